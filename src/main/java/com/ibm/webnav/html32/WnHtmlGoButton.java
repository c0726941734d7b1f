package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * The Go button beside a menu select list: a submit button with an id of its own, which the
 * select list can press when its choice changes (WnHtmlSelectElement.setGoButtonId). It posts
 * under its action name (act_ and its id), so that pressing it fires the event of its data
 * element after the select list's choice was taken. Its label is the user's WnHtml32MRI 027.
 */
public class WnHtmlGoButton extends WnHtmlSubmitInputElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/** Numbers the ids of the Go buttons. */
	private static int iCounter = 0;

	public WnHtmlGoButton(WnUser user, WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement, user.getString(WnHtml32Helper.MRI, "027"));
		setActionType(ACTION_ACTION);
		setId("WnGo" + nextNumber());
	}

	private static synchronized int nextNumber()
	{
		return ++iCounter;
	}

	/**
	 * The button posts under its own name, else its id.
	 */
	public String getName()
	{
		return (null != sName) ? sName : getId();
	}

	public void out(StringBuffer sbOut, int iIndentLevel)
	{
		if (!isShown())
			return;
		indent(sbOut, iIndentLevel);
		sbOut.append("<input type=\"submit\"");
		appendAttribute(sbOut, "id", getId());
		appendAttribute(sbOut, "name", getActionName());
		appendAttribute(sbOut, "value", getValue());
		appendAttribute(sbOut, "title", getTooltip());
		if (!bEnabled)
			sbOut.append(" disabled");
		sbOut.append(" />");
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_SUBMIT;
	}
}
