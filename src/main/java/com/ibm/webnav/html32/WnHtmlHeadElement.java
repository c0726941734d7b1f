/*
 * Renders the head element: the opening tag, any refresh script, the children at one level deeper,
 * and the closing tag. The two tags come from a static table that init fills once under a class
 * lock. out assumes the parent is a WnHtmlElement whose data element, user, renderer and data
 * group all exist. When the data group has a REFRESHINTERVAL, the scripts emitted here submit the
 * first form after setting its hidden WnCliRefresh field to 'true'.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRendererContainer;

import java.util.Enumeration;

public class WnHtmlHeadElement extends WnHtmlElement {

	private static String getCopyright() 
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/**
	 * Shared by all instances and filled by the first init; out reads it directly.
	 */
	protected static String[] saHtmlTag = null; // HTML tokens
	protected static final int HEAD_TAG_START = 0;
	protected static final int HEAD_TAG_END = 1;
	protected static final int HEAD_TAG_LENGTH = 2;

public WnHtmlHeadElement() {
    super();
	init();
}

public WnHtmlHeadElement(WnWebHelper wnWebHelper, CmDataElement dataElement) {
	super(wnWebHelper, dataElement);
	init();
}

public void init() 
{
	if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog(
			LDIAG,
			(null != dataElement ? dataElement.getUser() : null),
			"\tWnHtmlHead.init");
	// Initialize Static Information
	synchronized (WnHtmlHeadElement.class) {
	if (null == saHtmlTag) {			
		saHtmlTag = new String[HEAD_TAG_LENGTH];
		saHtmlTag[HEAD_TAG_START] = "<head>";
		saHtmlTag[HEAD_TAG_END] = "</head>";
	}
	}
}

public void out(StringBuffer sbPage, int level) 
{

	if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog(
			LDIAG,
			(null != dataElement ? dataElement.getUser() : null),
			"WnHtmlHeadElement.out");
	indent(sbPage,level);
	sbPage.append(saHtmlTag[HEAD_TAG_START]).append("");

	/*
	 * If the parent's data group has a refresh interval set,
	 * then inject the javascript needed (and logic) to get it refreshing
	 */
	CmDataElement de = ((WnHtmlElement)getParent()).getDataElement();
	// There are no null checks on this chain, so a parent without a data element or renderer fails
	// here.
	WnUser user = (WnUser)((WnHtmlElement)getParent()).getDataElement().getUser();
	WnWebRenderer r = (WnWebRenderer)de.getRenderer();
	// The property is read as seconds; a null value means no refresh script is written.
	String s = ((CmDataElement) r.getDataGroupElement()).getStyleProperty("REFRESHINTERVAL");
	if(null != s)
	{							
		String interval;
		try
		{
			// Example: "30" gives 30000, and any result below MIN_REFRESHINTERVAL is raised to
			// that minimum. Text such as "abc" falls to DEFAULT_REFRESHINTERVAL. Inputs above
			// Long.MAX_VALUE / 1000 wrap in the multiply.
			long time = Long.parseLong(s);   
			time = time * 1000;
			if(time < MIN_REFRESHINTERVAL)
			   interval = Long.toString(MIN_REFRESHINTERVAL);
			else interval = Long.toString(time);            	
		}
		catch(NumberFormatException nfe)
		{
			interval = Long.toString(DEFAULT_REFRESHINTERVAL);
		}         
		// MSIE_BROWSER from version 5.0 gets a timer that calls checkRefresh every interval.
		// Type 10 from version 4.0 gets only refreshPage with no timer, and other browsers get no
		// script.
		if ((user.getClientBrowserType() == WnUser.MSIE_BROWSER) && 
			(user.getClientBrowserVersion() >= 5.0))
		{
			// The script defines init, which, when called, starts a timer that runs checkRefresh
			// every interval milliseconds. checkRefresh asks the svcPush service through a page
			// object named service, and the reply goes to refreshPage, which submits the form only
			// when the result is true.
			sbPage.append("<script language=\"JavaScript\">");
			sbPage.append("function init(){setInterval(\"checkRefresh();\",");   
			sbPage.append(interval);                   
			sbPage.append(");}");
			// Polls the server service to find out whether the page needs refreshing
			sbPage.append("function checkRefresh(){service.useService(\"html/ServerPoll.wsdl\",\"svcPush\")");
			sbPage.append(";service.svcPush.callService(refreshPage,\"refreshPage\",\"");
			// The request argument is the renderer container ID and the renderer ID joined by a
			// colon.
			sbPage.append((((WnWebRendererContainer)r.getRendererContainer())).getID());
			sbPage.append(":");
			sbPage.append(((WnWebRenderer)de.getRenderer()).getID());
			sbPage.append("\"); }");
			
			sbPage.append("function refreshPage(result){ if (result.value) {document.getElementById('");
			sbPage.append("WnCliRefresh");
			sbPage.append("').value='true'; document.forms[0].submit();} }");
			sbPage.append("</script>");
			
		}
        else if ((user.getClientBrowserType() == WnUser.NETSCAPE_BROWSER) && 
                 (user.getClientBrowserVersion() >= 4.0))
    {
        // This branch defines only refreshPage, with no timer and no service call.
        sbPage.append("<script language=\"JavaScript\">");

        sbPage.append("function refreshPage(result){ if (result.value) {document.getElementById('");
        sbPage.append("WnCliRefresh");
        sbPage.append("').value='true'; document.forms[0].submit();} }");
        sbPage.append("</script>");
        
    }
	}
	// The children are written at level plus one, inside the head tags.
	outChildren(sbPage, level);
	indent(sbPage,level);
	sbPage.append(saHtmlTag[HEAD_TAG_END]).append("");
}


public void destroy() 
{
	super.destroy();
}


public int getClassType() 
{
	return WnHtmlQuickRefTable.HTML_HEAD;
}

/**
 * Accepts head or head-misc content, plus whatever the shared general-element rule allows.
 */
protected boolean isChildAllowed(WnHtmlElement element) {
	int classType = element.getClassType();

	if ((element.isHeadContent()) ||
		(element.isHeadMiscContent()))
		return true;
	
	if (generalHtmlElementsAllowed(classType))
		return true;
	return false;
}


/**
 * The head element gets no automatically assigned id.
 */
public boolean
autoAssignId()
{
	return false;
}
/*
** Output the tags of head without any extra res.
** 
*/
public String outChildren()
{
	// Returns the children's markup without the head tags, starting from level 0, so the children
	// are written at level 1.
	StringBuffer sbPage = new StringBuffer();
	outChildren(sbPage, 0);
	return sbPage.toString();
}
	
/*
** Output the children of head only to StringBuffer.
** 
*/
public void outChildren(StringBuffer sbPage, int level)
{
	// Each child writes itself through its own out, in the order of the child list.
	Enumeration enu = getChildrenEnum();
	while (enu.hasMoreElements())
		((WnHtmlElement) enu.nextElement()).out(sbPage, level+1);
}
}
