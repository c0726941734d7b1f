package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * A checkbox: &lt;input type="CHECKBOX" name=".." value=".." [checked] /&gt;. A browser posts
 * nothing for an unchecked box, so a lone checkbox is preceded by a hidden field of the same
 * name and an empty value: the post is then "" when unchecked and ",value" when checked. Inside
 * a checkbox group the box takes the group's name and the group writes that hidden field.
 */
public class WnHtmlCheckboxElement extends WnHtmlInputElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/**
	 * @param sValue the value posted when checked (the name of the element it selects)
	 * @param bChecked whether it is checked
	 */
	public WnHtmlCheckboxElement(WnWebHelper helper, CmDataElement dataElement, String sValue, boolean bChecked)
	{
		super(helper, dataElement);
		setType(TYPE_CHECKBOX);
		setValue(sValue);
		setChecked(bChecked);
	}

	/**
	 * The name set with setName, else the name of the enclosing checkbox group, else the data
	 * element's name.
	 */
	public String getName()
	{
		if ((null == sName) && (null != getGroup()))
			return getGroup().getName();
		return super.getName();
	}

	/**
	 * Returns the checkbox group holding this box, or null.
	 */
	protected WnHtmlCheckboxGroupElement getGroup()
	{
		for (WnTreeNode p = getParent(); null != p; p = p.getParent())
		{
			if (p instanceof WnHtmlCheckboxGroupElement)
				return (WnHtmlCheckboxGroupElement) p;
		}
		return null;
	}

	/**
	 * A post checks the box unless it is empty, FALSE or off.
	 */
	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (SYNC == iActionID)
			setChecked((null != sNewState) && (0 < sNewState.length())
				&& !sNewState.equalsIgnoreCase(FALSE) && !sNewState.equalsIgnoreCase("off"));
		return commonUpdate(oRenderer, sNewState, iActionID);
	}

	public void out(StringBuffer sbOut, int iIndentLevel)
	{
		if (!isShown())
			return;
		String sNm = htmlEscape(WnWebUtils.deNull(getName()));
		indent(sbOut, iIndentLevel);
		if (null == getGroup())
			sbOut.append("<input type=\"hidden\" name=\"").append(sNm).append("\" value=\"\" />");
		sbOut.append(saHtmlTag[INPUT_TAG_START]);
		sbOut.append(saHtmlTag[INPUT_TAG_TYPE]).append("\"").append(getType()).append("\" ");
		sbOut.append(saHtmlTag[INPUT_TAG_NAME]).append("\"").append(sNm).append("\" ");
		sbOut.append(saHtmlTag[INPUT_TAG_VALUE]).append("\"").append(htmlEscape(WnWebUtils.deNull(getValue()))).append("\" ");
		if (null != getTooltip())
			sbOut.append(saHtmlTag[INPUT_TAG_TITLE]).append("\"").append(htmlEscape(getTooltip())).append("\" ");
		if (isChecked())
			sbOut.append(saHtmlTag[INPUT_TAG_CHECKED]).append(" ");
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
		return WnHtmlQuickRefTable.HTML_CHECKBOX;
	}
}
