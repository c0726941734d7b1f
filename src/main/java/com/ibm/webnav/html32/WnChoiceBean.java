package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Renders a CHOICE: a table of its caption row and the rows of its items, each item with a
 * radio button (single selection, the buttons post under the choice's name with the item's
 * name as value) or a checkbox (multiple selection, each box posts under its item's name). The
 * items draw their buttons themselves (WnWebUtils.getHtmlChoiceElement) and take their posts
 * (WnHtml32Helper.update selects the item, and a single selection drops the others).
 * The result is a collection whose child 0 is the table cell holding the choice, which the
 * containers put into a row of their own.
 */
public class WnChoiceBean extends WnGroupBean
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/** Column span of the cell that holds the choice. */
	private static final int FULL_SPAN = 10;

	public WnChoiceBean()
	{
	}

	public WnWebElement create(CmDataElement e, WnWebHelper helper)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, e.getUser(), "\tWnChoiceBean.create " + ((CmElement) e).getName());

		CmChoiceElement choice = null;
		try
		{
			choice = (CmChoiceElement) e;
		}
		catch (Exception ex)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, e.getUser(), "\tWnChoiceBean.create could not cast tag " + ((CmElement) e).getType() + " to " + getClass(), ex);
			return new WnHtmlStubElement(helper, e, ((CmElement) e).getTagName(), ((CmElement) e).getName());
		}
		WnContextInfo info = getInfo(choice);
		WnWebUtils.setCaptionFormatInfo(choice, info);
		setIndent(choice, info);

		WnHtmlTableElement table = new WnHtmlTableElement(helper, choice, "");
		table.setBorder(0);
		table.setCellPadding(0);
		table.setCellSpacing(4);
		if (null != choice.getCaptionText())
			table.add(WnWebUtils.createCaptionRow(choice, helper, false, false));
		writeChildren(helper, choice, table);

		WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, choice, "");
		cell.setColspan(FULL_SPAN);
		cell.add(table);
		WnMetaCollectionElement result = new WnMetaCollectionElement(helper, choice);
		result.add(cell);
		WnWebUtils.setHtmlTarget(choice, table);
		return result;
	}
}
