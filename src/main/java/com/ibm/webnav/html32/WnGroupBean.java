package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;
import java.util.Vector;

/**
 * Renders a GROUP: a caption row (not for the pages of a wizard or property sheet, whose
 * caption is shown by their tab or title) and its children, one or more table rows each. A group of style
 * 0 on a panel gives just these rows (its container puts them into a table), any other group and
 * every page of a wizard or property sheet gives a table of its own. Also draws the tabbed pane of
 * a property sheet (writeTabbedPane) and handles its tabs: a tab that is pressed makes its page
 * the selected one.
 */
public class WnGroupBean extends WnHtml32Helper
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/** Column span of cells that hold a whole child of a group. */
	private static final int FULL_SPAN = 10;

	public WnGroupBean()
	{
	}

	public WnWebElement create(CmDataElement e, WnWebHelper helper)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, e.getUser(), "\tWnGroupBean.create");

		CmGroupElement group = null;
		try
		{
			group = (CmGroupElement) e;
		}
		catch (Exception ex)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, e.getUser(), "\tWnGroupBean.create could not cast tag " + e.getType() + " to " + getClass(), ex);
			return new WnHtmlStubElement(helper, e, e.getTagName(), e.getName());
		}

		WnContextInfo info = getInfo(group);
		WnWebUtils.setCaptionFormatInfo(group, info);
		setIndent(group, info);

		WnHtmlElement rows = new WnMetaCollectionElement(helper, group);
		if (!isPage(group)
			&& (null != group.getCaptionText() || WnWebUtils.isPartOfChoice(group) || null != group.getActionGroup()))
			rows.add(WnWebUtils.createCaptionRow(group, helper, false, false));
		writeChildren(helper, group, rows);

		WnHtmlElement result = rows;
		if (!isOfStyle(group, 0) || isPage(group))
		{
			WnHtmlTableElement table = new WnHtmlTableElement(helper, group, "");
			table.setBorder(0);
			table.setCellPadding(0);
			table.setCellSpacing(4);
			table.add(rows);
			result = table;
		}
		WnWebUtils.setHtmlTarget(group, result);
		return result;
	}

	/**
	 * Adds the rows of the group's children: data items and groups of style 0 bring their own
	 * rows, a choice its cell, a table or tree its table, other groups their table. Action groups are drawn
	 * by their owners, as menus.
	 */
	protected void writeChildren(WnWebHelper helper, CmDataElement group, WnHtmlElement rows)
	{
		CmElement[] children = ((CmElement) group).getChildElements();
		for (int i = 0; null != children && i < children.length; i++)
		{
			try
			{
				if (!isCore(children[i]) || children[i].isOfType(22))
					continue;
				CmDataElement child = (CmDataElement) children[i];
				WnWebElement st = WnTagMediator.buildElement(child, null);
				if (!isReal(child, st))
					continue;
				if (child.isOfType(16))
				{
					WnHtmlTableRowElement row = new WnHtmlTableRowElement(helper, group);
					row.add((WnWebElement) st.getChildAt(0));
					rows.add(row);
				}
				else if (child.isOfType(17) || child.isOfType(20))
				{
					WnHtmlTableRowElement row = new WnHtmlTableRowElement(helper, group);
					WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, group, "");
					cell.setColspan(FULL_SPAN);
					row.add(cell);
					cell.add((WnWebElement) st.getChildAt(0));
					rows.add(row);
				}
				else if (child.isOfType(15) && !isOfStyle(child, 0))
				{
					WnHtmlTableRowElement row = new WnHtmlTableRowElement(helper, group);
					WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, group, "");
					cell.setColspan(FULL_SPAN);
					row.add(cell);
					cell.add(st);
					rows.add(row);
				}
				else
				{
					rows.add(st);
				}
			}
			catch (Exception ex)
			{
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(LWARN, group.getUser(), "WnGroupBean.writeChildren could not build "
						+ children[i].getTagName() + "." + children[i].getName(), ex);
			}
		}
	}

	/**
	 * True for a group that is a page of a wizard or property sheet.
	 */
	protected static boolean isPage(CmDataElement elt)
	{
		CmElement parent = ((CmElement) elt).getParentElement();
		return ((CmElement) elt).isOfType(15) && null != parent && parent.isOfType(14)
			&& (isOfStyle((CmDataElement) parent, 2) || isOfStyle((CmDataElement) parent, 3));
	}

	/**
	 * Draws the pages of parent as a tabbed pane, as table rows: a row of tabs (the selected
	 * page's caption, a button for each other page) ending with the console actions, the
	 * selected page, and with actions the OK, Cancel and Help buttons of a property sheet.
	 * @param actions true for the property sheet of a data group, which brings its console
	 *                actions and buttons
	 */
	public static WnWebElement writeTabbedPane(WnWebHelper helper, CmDataElement parent, boolean actions)
	{
		WnUser user = (WnUser) parent.getUser();
		WnHtmlElement rows = new WnMetaCollectionElement(helper, parent);
		Vector pages = WnUtilities.getPages(parent);
		if (0 == pages.size())
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, user, "\tWnGroupBean.writeTabbedPane found no page to show");
			return rows;
		}
		CmGroupElement selected = null;
		for (int i = 0; i < pages.size() && null == selected; i++)
			if (((CmGroupElement) pages.elementAt(i)).isSelected())
				selected = (CmGroupElement) pages.elementAt(i);
		if (null == selected)
		{
			selected = (CmGroupElement) pages.firstElement();
			selected.setSelected(true);
		}

		Color textColor = WnWebUtils.colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_TEXT");
		Color bgColor = WnWebUtils.colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_BGCOLOR");

		// the tabs, and the console actions at their right
		WnHtmlTableRowElement tabRow = new WnHtmlTableRowElement(helper, parent);
		WnHtmlTableCellElement tabCell = new WnHtmlTableCellElement(helper, parent, "");
		tabCell.setNowrap(true);
		tabCell.setValign("bottom");
		tabRow.add(tabCell);
		for (int i = 0; i < pages.size(); i++)
		{
			CmGroupElement page = (CmGroupElement) pages.elementAt(i);
			String caption = page.getCaptionText();
			if (null == caption)
				caption = ((CmUser) user).getString(MRI, "014");
			if (page == selected)
			{
				WnHtmlFontElement current = new WnHtmlFontElement(helper, page, "&nbsp;<b>" + caption + "</b>&nbsp;");
				current.setColor(WnWebUtils.colorBuilder.getColorString("CONTAINER_CAPTION_TEXT"));
				tabCell.add(current);
			}
			else
			{
				WnMetaHtmlImageElement tab = new WnMetaHtmlImageElement(user, helper, page);
				tab.setText(caption);
				tab.setTextAlignment(1);
				tab.setColor(textColor);
				tab.setBgColor(bgColor);
				tab.setBorder(1);
				tab.setActionType(NAV_ACTION);
				tab.setTooltip(page.getHintText());
				tabCell.add(tab);
			}
			tabCell.add(new WnHtmlTextElement(helper, page, "&nbsp;"));
		}
		if (actions)
			tabRow.add(WnWebUtils.createConsoleActions(parent, helper, user));
		rows.add(tabRow);

		// the selected page
		WnHtmlTableRowElement pageRow = new WnHtmlTableRowElement(helper, parent);
		WnHtmlTableCellElement pageCell = new WnHtmlTableCellElement(helper, parent, "");
		pageCell.setColspan(FULL_SPAN);
		pageCell.setBgColor(WnWebUtils.colorBuilder.getColorString("CONTAINER_BGCOLOR"));
		pageRow.add(pageCell);
		WnWebElement content = WnTagMediator.buildElement(selected, null);
		if (null != content)
			pageCell.add(content);
		rows.add(pageRow);

		if (actions)
			rows.add(createSheetActions(helper, parent, user, textColor, bgColor));
		return rows;
	}

	/**
	 * The row of the OK (command 4), Cancel (command 3) and Help buttons of a property sheet.
	 */
	private static WnHtmlTableRowElement createSheetActions(WnWebHelper helper, CmDataElement parent, WnUser user,
		Color textColor, Color bgColor)
	{
		WnHtmlTableRowElement row = new WnHtmlTableRowElement(helper, parent);
		WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, parent, "");
		cell.setColspan(FULL_SPAN);
		cell.setHalign("right");
		cell.setNowrap(true);
		row.add(cell);

		WnMetaHtmlImageElement ok = new WnMetaHtmlImageElement(user, helper, parent);
		ok.setActionCommand(4);
		ok.setText(((CmUser) user).getString(MRI, "026"));
		ok.setTextAlignment(1);
		ok.setColor(textColor);
		ok.setBgColor(bgColor);
		ok.setBorder(1);
		ok.setActionType(SUBMIT_ACTION);
		cell.add(ok);
		cell.add(new WnHtmlTextElement(helper, parent, "&nbsp;"));

		WnMetaHtmlImageElement cancel = new WnMetaHtmlImageElement(user, helper, parent);
		cancel.setActionCommand(3);
		cancel.setText(((CmUser) user).getString("com.ibm.webnav.ui.WnUiMRI", "004"));
		cancel.setTextAlignment(1);
		cancel.setColor(textColor);
		cancel.setBgColor(bgColor);
		cancel.setBorder(1);
		cancel.setActionType(CANCEL_ACTION);
		cell.add(cancel);

		if (!user.isInsidePS())
		{
			cell.add(new WnHtmlTextElement(helper, parent, "&nbsp;"));
			WnMetaHtmlImageElement help = new WnMetaHtmlImageElement(user, helper, parent);
			help.setText(((CmUser) user).getString(MRI, "010"));
			help.setTextAlignment(1);
			help.setColor(textColor);
			help.setBgColor(bgColor);
			help.setBorder(1);
			help.setActionType(HELP_ACTION);
			help.setSubmitAction(false);
			help.setAnchor(WnHtmlLegend.createHelpActionURL(parent, true));
			cell.add(help);
		}
		return row;
	}

	/**
	 * A pressed tab (an image button of a page) makes its page the selected one; every other
	 * post goes to WnHtml32Helper.update.
	 */
	public boolean update(WnWebRenderer renderer, CmDataElement node, WnWebElement state, String value)
		throws CmException
	{
		if (isPage(node) && (state instanceof WnHtmlElement) && WnHtmlQuickRefTable.HTML_META_IMAGE_INPUT == ((WnHtmlElement) state).getClassType())
		{
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(LDIAG, node.getUser(), "\tWnGroupBean.update selects page " + node.getName());
			Vector pages = WnUtilities.getPages((CmDataElement) ((CmElement) node).getParentElement());
			for (int i = 0; i < pages.size(); i++)
			{
				CmGroupElement page = (CmGroupElement) pages.elementAt(i);
				page.setSelected(page == node);
			}
			renderer.getStateManager().setBTreeNeedsRebuilt(true);
			return true;
		}
		return super.update(renderer, node, state, value);
	}

	/**
	 * A page that was switched to fires nothing: the values of a wizard or property sheet are
	 * stored by its own buttons. Anything else goes to WnHtml32Helper.fireEvents.
	 */
	public boolean fireEvents(WnWebRenderer renderer, CmDataElement elem, String rowNum) throws CmException
	{
		if (isPage(elem))
		{
			renderer.getStateManager().setBTreeNeedsRebuilt(true);
			return true;
		}
		return super.fireEvents(renderer, elem, rowNum);
	}
}
