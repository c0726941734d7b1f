package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * A text area: &lt;textarea name=".." rows=".." cols=".." [title]&gt;value&lt;/textarea&gt;, the
 * value escaped and written without indentation, so that it comes back unchanged. A posted
 * value becomes the area's value.
 */
public class WnHtmlTextAreaElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected int iRows = 5;
	protected int iCols = 20;
	protected String sValue = null;

	/**
	 * @param iRows the number of lines shown
	 * @param iCols the width in characters (none written when not positive)
	 * @param sValue the text shown
	 */
	public WnHtmlTextAreaElement(WnWebHelper helper, CmDataElement dataElement, int iRows, int iCols, String sValue)
	{
		super(helper, dataElement);
		this.iRows = iRows;
		this.iCols = iCols;
		this.sValue = sValue;
	}

	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if ((SYNC == iActionID) && (null != sNewState))
			sValue = sNewState;
		return commonUpdate(oRenderer, sNewState, iActionID);
	}

	public void out(StringBuffer sbOut, int iIndentLevel)
	{
		if (!isShown())
			return;
		indent(sbOut, iIndentLevel);
		sbOut.append("<textarea");
		appendAttribute(sbOut, "name", WnWebUtils.deNull(getName()));
		if (0 < iRows)
			sbOut.append(" rows=\"").append(iRows).append("\"");
		if (0 < iCols)
			sbOut.append(" cols=\"").append(iCols).append("\"");
		appendAttribute(sbOut, "title", getTooltip());
		sbOut.append(">");
		sbOut.append(htmlEscape(WnWebUtils.deNull(sValue)));
		sbOut.append("</textarea>");
	}

	public boolean isFormContent()
	{
		return true;
	}

	public boolean isTextContent()
	{
		return true;
	}

	protected boolean isChildAllowed(WnHtmlElement child)
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_TEXTAREA;
	}
}
