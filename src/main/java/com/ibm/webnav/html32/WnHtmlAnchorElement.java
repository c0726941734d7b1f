package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * An anchor: a link &lt;a href=".." [target] [class] [title]&gt;text and children&lt;/a&gt;, or a
 * jump target &lt;a name=".."&gt;. A link with an action type other than none and help is an
 * event of the page: its link to the servlet gets the action name (prefix and the anchor's name)
 * and the page's routing keys as query, so that clicking it posts the event like a button.
 */
public class WnHtmlAnchorElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/** The servlet the page posts to; links to it are encoded with the response. */
	protected static final String SERVLET_NAME = "WnServlet";

	protected String sHref = null;
	protected String sText = null;
	protected String sTarget = null;
	protected String sJumpName = null;
	protected int iActionType = 0;

	/**
	 * Creates a jump target, written as &lt;a name="sJumpName"&gt;.
	 */
	public WnHtmlAnchorElement(String sJumpName)
	{
		super();
		this.sJumpName = sJumpName;
	}

	/**
	 * Creates a link.
	 * @param sHref the link
	 * @param sText the markup shown as the link, before the children
	 */
	public WnHtmlAnchorElement(WnWebHelper helper, CmDataElement dataElement, String sHref, String sText)
	{
		super(helper, dataElement);
		this.sHref = sHref;
		this.sText = sText;
	}

	public void setHref(String sHref)
	{
		this.sHref = sHref;
	}

	public void setText(String sText)
	{
		this.sText = sText;
	}

	/**
	 * Sets the window the link opens in, such as "_blank"; null for the page's own.
	 */
	public void setTarget(String sTarget)
	{
		this.sTarget = sTarget;
	}

	public void setActionType(int iActionType)
	{
		this.iActionType = iActionType;
	}

	public int getActionType()
	{
		return iActionType;
	}

	/**
	 * An action link posts under its own name, else its id, so that links sharing a data element
	 * stay apart.
	 */
	public String getName()
	{
		if (null != sName)
			return sName;
		if (isEvent() && (null != sId))
			return sId;
		return super.getName();
	}

	public boolean isPosting()
	{
		return isEvent();
	}

	/**
	 * True when clicking the link is an event of the page.
	 */
	protected boolean isEvent()
	{
		return (NO_ACTION != iActionType) && (HELP_ACTION != iActionType) && (null == sJumpName);
	}

	/**
	 * Returns the link as written: an event link gets its action name and the routing keys, and
	 * links to the servlet are encoded with the response (session id).
	 */
	protected String getOutHref()
	{
		String sUrl = sHref;
		if (null == sUrl)
			return null;
		WnHtmlDoctypeElement page = WnHtmlDoctypeElement.getPage(this);
		if (isEvent())
		{
			sUrl = sUrl + ((-1 == sUrl.indexOf('?')) ? "?" : ";") + getActionName() + "=selected";
			if (null != page)
				sUrl = sUrl + page.getRoutingQuery();
		}
		if ((null != page) && sUrl.startsWith(SERVLET_NAME))
			sUrl = page.encodeURL(sUrl);
		return sUrl;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null,
				"WnHtmlAnchorElement.out " + sHref);
		if (!isShown())
			return;
		sbPage.append("<a");
		if (null != sJumpName)
			appendAttribute(sbPage, "name", sJumpName);
		else
			appendAttribute(sbPage, "href", getOutHref());
		appendAttribute(sbPage, "target", sTarget);
		appendAttribute(sbPage, "class", getCssClass());
		appendAttribute(sbPage, "title", getTooltip());
		sbPage.append(">");
		if (null != sText)
			sbPage.append(sText);
		outChildren(sbPage, level + 1);
		sbPage.append("</a>");
	}

	public boolean isTextContent()
	{
		return true;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_ANCHOR;
	}
}
