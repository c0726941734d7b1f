package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagLayoutMediator;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

import java.util.Vector;

/******************************************************************
 * The tag mediator of the HTML 3.2 pages, named for every tag in
 * xml/TagMediators.properties. An element whose tag has a bean is
 * built by that bean (with its caption apart when the hint asks for
 * it). A kind without a bean is built here as a stub holding its
 * children, with a helper of its own that takes their posts as
 * WnHtml32Helper does.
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
			WnDebug.wnLog(LDIAG, e.getUser(), "WnHtmlTagMediator.build " + e.getTagName() + "." + e.getName());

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
	 * Builds an element of a kind that has no bean: a stub holding its children.
	 */
	protected WnWebElement buildKind(CmDataElement e, WnWebHelper helper)
	{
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
}
