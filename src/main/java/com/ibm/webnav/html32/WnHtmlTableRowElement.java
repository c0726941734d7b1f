package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * A table row: &lt;tr [valign] [class] [title]&gt; with its cells. The title is the one set with
 * setTitle, else the tooltip.
 */
public class WnHtmlTableRowElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sValign = null;
	protected String sTitle = null;

	public WnHtmlTableRowElement(WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
	}

	public void setValign(String sValign)
	{
		this.sValign = sValign;
	}

	public void setTitle(String sTitle)
	{
		this.sTitle = sTitle;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		indent(sbPage, level);
		sbPage.append("<tr");
		appendAttribute(sbPage, "valign", sValign);
		appendAttribute(sbPage, "class", getCssClass());
		appendAttribute(sbPage, "title", (null != sTitle) ? sTitle : getTooltip());
		sbPage.append(">");
		outChildren(sbPage, level + 1);
		indent(sbPage, level);
		sbPage.append("</tr>");
	}

	/**
	 * Cells (and the general kinds, such as collections of cells).
	 */
	protected boolean isChildAllowed(WnHtmlElement child)
	{
		if (WnHtmlQuickRefTable.HTML_TD == child.getClassType())
			return true;
		return generalHtmlElementsAllowed(child.getClassType());
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_TR;
	}
}
