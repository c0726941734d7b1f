package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Enumeration;

/**
 * A table: &lt;table [border] [cellpadding] [cellspacing] [width] [height] [bgcolor] [class]
 * [title]&gt; with its rows. Attributes that are not set are not written.
 */
public class WnHtmlTableElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/** -1 leaves border, cellpadding and cellspacing to the browser. */
	protected int iBorder = -1;
	protected int iCellPadding = -1;
	protected int iCellSpacing = -1;
	protected String sWidth = null;
	protected String sHeight = null;
	protected String sBgcolor = null;

	/** Set by WnArrayContainer: write the cells one after another instead of as a table. */
	boolean bFlat = false;

	/**
	 * @param sName the table's name; an empty name leaves the data element's name
	 */
	public WnHtmlTableElement(WnWebHelper helper, CmDataElement dataElement, String sName)
	{
		super(helper, dataElement);
		if ((null != sName) && (0 < sName.length()))
			setName(sName);
	}

	public void setBorder(int iBorder)
	{
		this.iBorder = iBorder;
	}

	public void setCellPadding(int iCellPadding)
	{
		this.iCellPadding = iCellPadding;
	}

	public void setCellSpacing(int iCellSpacing)
	{
		this.iCellSpacing = iCellSpacing;
	}

	public void setWidth(String sWidth)
	{
		this.sWidth = sWidth;
	}

	public void setHeight(String sHeight)
	{
		this.sHeight = sHeight;
	}

	/**
	 * Sets the background colour; a leading '#' is added when missing, as table cells do.
	 */
	public void setBgcolor(String sBgcolor)
	{
		this.sBgcolor = sBgcolor;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		if (bFlat)
		{
			outFlat(sbPage, level);
			return;
		}
		indent(sbPage, level);
		sbPage.append("<table");
		if (0 <= iBorder)
			sbPage.append(" border=\"").append(iBorder).append("\"");
		if (0 <= iCellPadding)
			sbPage.append(" cellpadding=\"").append(iCellPadding).append("\"");
		if (0 <= iCellSpacing)
			sbPage.append(" cellspacing=\"").append(iCellSpacing).append("\"");
		appendAttribute(sbPage, "width", sWidth);
		appendAttribute(sbPage, "height", sHeight);
		if (null != sBgcolor)
			appendAttribute(sbPage, "bgcolor", sBgcolor.startsWith("#") ? sBgcolor : "#" + sBgcolor);
		appendAttribute(sbPage, "class", getCssClass());
		appendAttribute(sbPage, "title", getTooltip());
		sbPage.append(">");
		outChildren(sbPage, level + 1);
		indent(sbPage, level);
		sbPage.append("</table>");
	}

	/**
	 * Writes the content of each shown cell of each row followed by a line break, and any other
	 * child as it is.
	 */
	protected void outFlat(StringBuffer sbPage, int level)
	{
		Enumeration rows = getChildrenEnum();
		while (rows.hasMoreElements())
		{
			WnWebElement row = (WnWebElement) rows.nextElement();
			if (!(row instanceof WnHtmlTableRowElement))
			{
				row.out(sbPage, level);
				continue;
			}
			if (!row.isShown())
				continue;
			Enumeration cells = row.getChildrenEnum();
			while (cells.hasMoreElements())
			{
				WnWebElement cell = (WnWebElement) cells.nextElement();
				if (!cell.isShown())
					continue;
				if (cell instanceof WnHtmlTableCellElement)
				{
					sbPage.append(WnWebUtils.deNull(((WnHtmlTableCellElement) cell).getContent()));
					((WnHtmlTableCellElement) cell).outChildren(sbPage, level + 1);
				}
				else
					cell.out(sbPage, level + 1);
				sbPage.append("<br />");
			}
		}
	}

	public boolean isBlockContent()
	{
		return true;
	}

	/**
	 * Rows (and the general kinds, such as templates and collections of rows).
	 */
	protected boolean isChildAllowed(WnHtmlElement child)
	{
		if (WnHtmlQuickRefTable.HTML_TR == child.getClassType())
			return true;
		return generalHtmlElementsAllowed(child.getClassType());
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_TABLE;
	}
}
