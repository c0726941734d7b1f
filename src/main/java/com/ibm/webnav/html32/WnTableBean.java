package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Renders a TABLE as an HTML table: its caption row, a header row with the captions of the
 * columns (the items of its first row), and one row per ROW, drawn by WnRowBean with a radio
 * button (single selection) or a checkbox (multiple selection) in front of its cells. The
 * result is a collection whose child 0 is the table itself, which the containers place.
 */
public class WnTableBean extends WnHtml32Helper
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public WnTableBean()
	{
	}

	public WnWebElement create(CmDataElement e, WnWebHelper helper)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, e.getUser(), "\tWnTableBean.create " + ((CmElement) e).getName());

		CmTableElement tableElement = null;
		try
		{
			tableElement = (CmTableElement) e;
		}
		catch (Exception ex)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, e.getUser(), "\tWnTableBean.create could not cast tag " + ((CmElement) e).getType() + " to " + getClass(), ex);
			return new WnHtmlStubElement(helper, e, ((CmElement) e).getTagName(), ((CmElement) e).getName());
		}
		WnContextInfo info = getInfo(tableElement);
		WnWebUtils.setCaptionFormatInfo(tableElement, info);
		setIndent(tableElement, info);

		WnHtmlTableElement table = new WnHtmlTableElement(helper, tableElement, "");
		table.setBorder(1);
		table.setCellPadding(2);
		table.setCellSpacing(0);
		table.setTooltip(tableElement.getHintText());
		if (null != tableElement.getCaptionText())
			table.add(WnWebUtils.createCaptionRow(tableElement, helper, false, false));

		CmElement[] rows = ((CmElement) tableElement).getChildElements();
		boolean header = false;
		for (int i = 0; null != rows && i < rows.length; i++)
		{
			if (!isCore(rows[i]) || !rows[i].isOfType(19))
				continue;
			CmDataElement row = (CmDataElement) rows[i];
			WnWebElement built = WnTagMediator.buildElement(row, null);
			if (!isReal(row, built))
				continue;
			if (!header)
			{
				table.add(createHeaderRow(helper, tableElement, row));
				header = true;
			}
			table.add(built);
		}

		WnMetaCollectionElement result = new WnMetaCollectionElement(helper, tableElement);
		result.add(table);
		WnWebUtils.setHtmlTarget(tableElement, table);
		return result;
	}

	/**
	 * The row of column captions: an empty cell above the selection buttons, when the table
	 * has them, then the caption of each item of the first row whose column is shown.
	 */
	protected WnHtmlTableRowElement createHeaderRow(WnWebHelper helper, CmTableElement table, CmDataElement firstRow)
	{
		WnHtmlTableRowElement header = new WnHtmlTableRowElement(helper, table);
		int policy = table.getSelectionPolicy();
		if (0 <= policy && policy <= 2)
			header.add(new WnHtmlTableCellElement(helper, table, "&nbsp;"));
		CmElement[] items = ((CmElement) firstRow).getChildElements();
		for (int i = 0; null != items && i < items.length; i++)
		{
			if (!isCore(items[i]))
				continue;
			CmDataElement item = (CmDataElement) items[i];
			WnContextInfo itemInfo = new WnContextInfo();
			setIndent(item, itemInfo);
			if (itemInfo.isThisAHiddenCell)
				continue;
			WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, item, "");
			cell.setNowrap(true);
			cell.setTitle(item.getHintText());
			WnHtmlFontElement caption = new WnHtmlFontElement(helper, item, WnWebUtils.deNull(item.getCaptionTextInHTML()));
			caption.setCssClass("BOLD");
			cell.add(caption);
			header.add(cell);
		}
		return header;
	}
}
