package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Vector;

/**
 * Renders an ACTION-GROUP (a menubar of a data group, or the context menu of an element) as two
 * table cells: a select list headed by the group's caption, with one option per shown and enabled
 * action (the options of a submenu joined in), and the Go button that the list presses when its
 * choice changes. The list and the button are kept in the group's context info (select, goB),
 * where a page that joins the lists of several groups, or places a context menu, finds them.
 * Pressing Go fires the action chosen in the list (WnHtml32Helper.fireEvents).
 */
public class WnActiongroupBean extends WnHtml32Helper
{
	public WnActiongroupBean()
	{
	}

	public WnWebElement create(CmDataElement group, WnWebHelper helper)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, group.getUser(), "\tWnActiongroupBean.create " + ((CmElement) group).getName());

		WnHtmlSelectElement select = new WnHtmlSelectElement(helper, group, 1, false);
		select.setTooltip(group.getHintText());
		select.add(new WnHtmlOptionElement(helper, group, "", WnWebUtils.deNull(group.getCaptionText()), false));
		Vector children = group.getLogicalChildren();
		for (int i = 0; null != children && i < children.size(); i++)
		{
			CmDataElement action = (CmDataElement) children.elementAt(i);
			if (!action.isShown() || !action.isEnabled())
				continue;
			if (((CmElement) action).isOfType(22))
			{
				// a submenu: its select list hands its options over to this one
				create(action, helper);
				select.add(getInfo(action).select);
			}
			else if (((CmElement) action).isOfType(23))
			{
				String text = action.getCaptionText();
				select.add(new WnHtmlOptionElement(helper, action, ((CmElement) action).getName(),
					(null != text) ? text : ((CmElement) action).getName(), false));
			}
		}

		WnHtmlGoButton go = new WnHtmlGoButton((WnUser) group.getUser(), helper, group);
		select.setOnChange(true);
		select.setGoButtonId(go.getId());
		WnContextInfo info = getInfo(group);
		info.select = select;
		info.goB = go;

		WnMetaCollectionElement cells = new WnMetaCollectionElement(helper, group);
		cells.add(cell(helper, group, select));
		cells.add(cell(helper, group, go));
		return cells;
	}

	private static WnHtmlTableCellElement cell(WnWebHelper helper, CmDataElement group, WnHtmlElement content)
	{
		WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, group, "");
		cell.setNowrap(true);
		cell.setValign("middle");
		cell.add(content);
		return cell;
	}
}
