package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagLayoutMediator;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

import java.util.Vector;

/******************************************************************
 * The tag mediator of the HTML 3.2 pages, named for every tag in
 * xml/TagMediators.properties. An element whose tag has a bean is
 * built by that bean (with its caption apart when the hint asks for
 * it). The kinds without a bean are built here, with a helper of
 * their own that takes their posts as WnHtml32Helper does: an action
 * group becomes a select list of its actions with a Go button, an
 * action a button; any other kind a stub holding its children.
 ******************************************************************/
public class WnHtmlTagMediator extends WnTagLayoutMediator
{
	/**
	 * The helper of the elements built here; its create builds through this mediator.
	 */
	protected static class WnKindHelper extends WnHtml32Helper
	{
		protected WnHtmlTagMediator mediator = null;

		protected WnKindHelper(WnHtmlTagMediator mediator)
		{
			this.mediator = mediator;
		}

		public WnWebElement create(CmDataElement e, WnWebHelper helper)
		{
			return mediator.buildKind(e, helper);
		}
	}

	protected WnKindHelper kindHelper = new WnKindHelper(this);

	/**
	 * Builds the web element of a data element.
	 * @param e the data element
	 * @param webHelp the bean of its tag, or null when the tag has none
	 * @param hint null, or a WnHtmlRenderingHint whose KEY_CAPTION says how to place the caption
	 */
	public WnWebElement build(CmDataElement e, WnWebHelper webHelp, WnWebRenderingHint hint)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(2, e.getUser(), "WnHtmlTagMediator.build " + e.getTagName() + "." + e.getName());

		if (webHelp == null)
			return buildKind(e, kindHelper);

		// the bean puts the caption and the value apart into the collection, at 0 and 1
		if (hint != null
			&& WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE.equals(hint.getHint(WnHtmlRenderingHint.KEY_CAPTION))
			&& webHelp instanceof WnHtml32Helper)
		{
			return ((WnHtml32Helper) webHelp).createWithSeperateCaption(e, webHelp,
				new WnMetaCollectionElement(webHelp, e));
		}
		return webHelp.create(e, webHelp);
	}

	/**
	 * Builds an element of a kind that has no bean.
	 */
	protected WnWebElement buildKind(CmDataElement e, WnWebHelper helper)
	{
		if (((CmElement) e).isOfType(22))
			return buildActionGroup(e, helper);
		if (((CmElement) e).isOfType(23))
			return buildAction(e, helper);

		WnHtmlStubElement stub = new WnHtmlStubElement(helper, e, e.getTagName(), null);
		Vector children = e.getLogicalChildren();
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				if (!(children.elementAt(i) instanceof CmDataElement)) continue;
				CmDataElement child = (CmDataElement) children.elementAt(i);
				WnWebElement built = WnTagMediator.buildElement(child, null);
				if (WnHtml32Helper.isReal(child, built))
					stub.add(built);
			}
		}
		return stub;
	}

	/**
	 * Builds an action group (a menu) as two table cells: a select list headed by the group's
	 * caption, with one option per shown and enabled action (value = the action's name), and
	 * the Go button that the list presses when its choice changes. The list and the button are
	 * kept in the group's context info (select, goB), where a page that joins the lists of
	 * several groups finds them. Pressing Go fires the chosen option's action.
	 */
	protected WnWebElement buildActionGroup(CmDataElement group, WnWebHelper helper)
	{
		WnHtmlSelectElement select = new WnHtmlSelectElement(helper, group, 1, false);
		select.setTooltip(group.getHintText());
		select.add(new WnHtmlOptionElement(helper, group, "", WnWebUtils.deNull(group.getCaptionText()), false));
		Vector children = group.getLogicalChildren();
		for (int i = 0; children != null && i < children.size(); i++)
		{
			if (!(children.elementAt(i) instanceof CmDataElement)) continue;
			CmDataElement action = (CmDataElement) children.elementAt(i);
			if (!((CmElement) action).isOfType(23) || !action.isShown() || !action.isEnabled()) continue;
			String text = action.getCaptionText();
			select.add(new WnHtmlOptionElement(helper, action, ((CmElement) action).getName(),
				(text != null) ? text : ((CmElement) action).getName(), false));
		}

		WnHtmlGoButton go = new WnHtmlGoButton((WnUser) group.getUser(), helper, group);
		select.setOnChange(true);
		select.setGoButtonId(go.getId());
		WnContextInfo info = ((WnHtml32Helper) helper).getInfo(group);
		info.select = select;
		info.goB = go;

		WnMetaCollectionElement cells = new WnMetaCollectionElement(helper, group);
		WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, group, "");
		cell.setNowrap(true);
		cell.setValign("middle");
		cell.add(select);
		cells.add(cell);
		cell = new WnHtmlTableCellElement(helper, group, "");
		cell.setNowrap(true);
		cell.setValign("middle");
		cell.add(go);
		cells.add(cell);
		return cells;
	}

	/**
	 * Builds an action as a text button in a table row; pressing it fires the action.
	 */
	protected WnWebElement buildAction(CmDataElement action, WnWebHelper helper)
	{
		WnMetaHtmlImageElement button = new WnMetaHtmlImageElement((WnUser) action.getUser(), helper, action);
		String text = action.getCaptionText();
		button.setText((text != null) ? text : ((CmElement) action).getName());
		button.setTooltip(action.getHintText());
		button.setActionType(ACTION_ACTION);
		button.setDisabled(!action.isEnabled());

		WnHtmlTableRowElement row = new WnHtmlTableRowElement(helper, action);
		WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, action, "");
		cell.add(button);
		row.add(cell);
		return row;
	}
}
