package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * A one-line text field: &lt;input type="TEXT" name=".." value=".." size=".." maxlength=".."
 * [title] /&gt;, the value escaped. A posted value becomes the field's value, so that a page
 * written again from the same tree shows what was typed. Inside an open enumeration or a date
 * or time control the post goes on to that control.
 */
public class WnHtmlTextInputElement extends WnHtmlInputElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/**
	 * @param iSize the width in characters (none written when not positive)
	 * @param iMaxLength the most characters accepted (none written when not positive)
	 * @param sValue the value shown
	 */
	public WnHtmlTextInputElement(WnWebHelper helper, CmDataElement dataElement, int iSize, int iMaxLength, String sValue)
	{
		super(helper, dataElement);
		setType(TYPE_TEXT);
		setSize(iSize);
		setMaxlength(iMaxLength);
		setValue(sValue);
	}

	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, (null != oRenderer) ? oRenderer.getUser() : null,
				"WnHtmlTextInputElement.updateState " + getName() + "=" + sNewState);
		if ((SYNC == iActionID) && (null != sNewState))
			setValue(sNewState);
		WnWebElement parent = (WnWebElement) getParent();
		if (parent instanceof WnMetaOpenEnum)
		{
			((WnMetaOpenEnum) parent).setListUpdate(false);
			return parent.updateState(oRenderer, sNewState, iActionID);
		}
		if (parent instanceof WnMetaDate)
		{
			((WnMetaDate) parent).setYearUpdate(true);
			return parent.updateState(oRenderer, sNewState, iActionID);
		}
		return commonUpdate(oRenderer, sNewState, iActionID);
	}

	public void out(StringBuffer sbOut, int iIndentLevel)
	{
		if (!isShown())
			return;
		indent(sbOut, iIndentLevel);
		sbOut.append(saHtmlTag[INPUT_TAG_START]);
		sbOut.append(saHtmlTag[INPUT_TAG_TYPE]).append("\"").append(getType()).append("\" ");
		sbOut.append(saHtmlTag[INPUT_TAG_NAME]).append("\"").append(htmlEscape(WnWebUtils.deNull(getName()))).append("\" ");
		sbOut.append(saHtmlTag[INPUT_TAG_VALUE]).append("\"").append(htmlEscape(WnWebUtils.deNull(getValue()))).append("\" ");
		if (0 < getSize())
			sbOut.append(saHtmlTag[INPUT_TAG_SIZE]).append("\"").append(getSize()).append("\" ");
		if (0 < getMaxlength())
			sbOut.append(saHtmlTag[INPUT_TAG_MAXLENGTH]).append("\"").append(getMaxlength()).append("\" ");
		if (null != getTooltip())
			sbOut.append(saHtmlTag[INPUT_TAG_TITLE]).append("\"").append(htmlEscape(getTooltip())).append("\" ");
		sbOut.append(saHtmlTag[INPUT_TAG_END]);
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
		return WnHtmlQuickRefTable.HTML_TEXT_INPUT;
	}
}
