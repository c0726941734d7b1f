package com.ibm.webnav.html32;

import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * The Refresh button of a progress bar: a submit button that asks the application for the
 * number's current value (a value-needed event) and shows the new percentage in the progress
 * text beside it. Its label is the user's WnHtml32MRI 028.
 */
public class WnHtmlRefreshButton extends WnHtmlSubmitInputElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected WnUser user = null;
	protected WnHtmlFontElement progressFont = null;

	public WnHtmlRefreshButton(WnUser user, WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement, user.getString(WnHtml32Helper.MRI, "028"));
		this.user = user;
		setActionType(SUBMIT_ACTION);
	}

	/**
	 * Sets the text element that shows the progress percentage.
	 */
	public void setProgressFontElement(WnHtmlFontElement progressFont)
	{
		this.progressFont = progressFont;
	}

	/**
	 * The button posts under its own name, else its id (the number element's field may post
	 * under the element's name).
	 */
	public String getName()
	{
		if (null != sName)
			return sName;
		if (null != sId)
			return sId;
		return super.getName();
	}

	/**
	 * SYNC asks the application for the current value and updates the percentage; FIRE_EVENT
	 * goes to the helper like any button.
	 */
	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (SYNC != iActionID)
			return commonUpdate(oRenderer, sNewState, iActionID);
		if ((null == oRenderer) || !(dataElement instanceof CmDataItemElement))
			return false;
		try
		{
			oRenderer.fireValueNeededEvent(new RendererDataEvent(oRenderer, dataElement,
				((CmDataItemElement) dataElement).getBinding(), ((CmDataItemElement) dataElement).getValue()));
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, user, "WnHtmlRefreshButton.updateState could not get the value of "
					+ dataElement.getName(), e);
			return false;
		}
		if ((null != progressFont) && (helper instanceof WnNumberBean)
			&& (dataElement instanceof CmNumberElement))
			progressFont.setText(((WnNumberBean) helper).calculateProgressPercentage((CmNumberElement) dataElement));
		return true;
	}

	public void out(StringBuffer sbOut, int iIndentLevel)
	{
		if (!isShown())
			return;
		indent(sbOut, iIndentLevel);
		sbOut.append("<input type=\"submit\"");
		appendAttribute(sbOut, "name", getActionName());
		appendAttribute(sbOut, "value", getValue());
		appendAttribute(sbOut, "title", getTooltip());
		sbOut.append(" />");
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_SUBMIT;
	}
}
