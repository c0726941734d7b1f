package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * An option of a select list: &lt;option value=".." [selected]&gt;text&lt;/option&gt;, value and
 * text escaped. The select list keeps the selection of its options.
 */
public class WnHtmlOptionElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sValue = null;
	protected String sText = null;
	protected boolean bSelected = false;

	/**
	 * @param dataElement the element the option chooses (a choice of an enumeration), or the
	 *        element of the list
	 * @param sValue the value posted when the option is chosen
	 * @param sText the text shown
	 * @param bSelected whether the option is chosen
	 */
	public WnHtmlOptionElement(WnWebHelper helper, CmDataElement dataElement, String sValue, String sText, boolean bSelected)
	{
		super(helper, dataElement);
		this.sValue = sValue;
		this.sText = sText;
		this.bSelected = bSelected;
	}

	public String getValue()
	{
		return sValue;
	}

	public String getText()
	{
		return sText;
	}

	public void setSelected(boolean bSelected)
	{
		this.bSelected = bSelected;
	}

	public boolean isSelected()
	{
		return bSelected;
	}

	/**
	 * True while the option is shown; a hidden option keeps its selection.
	 */
	public boolean isVisible()
	{
		return isShown();
	}

	public void out(StringBuffer sbOut, int iIndentLevel)
	{
		if (!isShown())
			return;
		indent(sbOut, iIndentLevel);
		sbOut.append("<option");
		appendAttribute(sbOut, "value", WnWebUtils.deNull(sValue));
		if (bSelected)
			sbOut.append(" selected");
		sbOut.append(">").append(htmlEscape(WnWebUtils.deNull(sText))).append("</option>");
	}

	public boolean autoAssignId()
	{
		return false;
	}

	protected boolean isChildAllowed(WnHtmlElement child)
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_OPTION;
	}
}
