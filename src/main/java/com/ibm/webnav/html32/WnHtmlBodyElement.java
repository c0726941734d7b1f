package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * The body of a page: writes &lt;body&gt;, its children and &lt;/body&gt;. When the page's data
 * group has a REFRESHINTERVAL and the head wrote the polling timer, the body starts it on load.
 */
public class WnHtmlBodyElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public WnHtmlBodyElement()
	{
		super();
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, null, "WnHtmlBodyElement.out");
		if (!isShown())
			return;
		indent(sbPage, level);
		sbPage.append("<body");
		appendAttribute(sbPage, "class", getCssClass());
		boolean bTimer = startsRefreshTimer();
		if (bTimer)
			sbPage.append(" onload=\"init();\"");
		sbPage.append(">");
		// the element whose WebService behaviour (the browser maker's webservice.htc) checkRefresh calls
		if (bTimer)
			sbPage.append("<div id=\"service\" style=\"behavior:url(html/webservice.htc)\"></div>");
		outChildren(sbPage, level + 1);
		indent(sbPage, level);
		sbPage.append("</body>");
	}

	/**
	 * True when the head (WnHtmlHeadElement) wrote the init function of the refresh timer: the
	 * page's data group has a REFRESHINTERVAL and the browser is MSIE_BROWSER from version 5.0.
	 */
	private boolean startsRefreshTimer()
	{
		if (!(getParent() instanceof WnHtmlElement))
			return false;
		CmDataElement de = ((WnHtmlElement) getParent()).getDataElement();
		if (null == de || !(de.getRenderer() instanceof WnWebRenderer))
			return false;
		WnWebRenderer r = (WnWebRenderer) de.getRenderer();
		CmDataElement dg = (CmDataElement) r.getDataGroupElement();
		if (null == dg || null == dg.getStyleProperty("REFRESHINTERVAL"))
			return false;
		WnUser user = (WnUser) de.getUser();
		return (null != user) && (user.getClientBrowserType() == WnUser.MSIE_BROWSER)
			&& (user.getClientBrowserVersion() >= 5.0);
	}

	public boolean autoAssignId()
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_BODY;
	}
}
