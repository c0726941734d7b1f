/*
 * Renders an HTML form: the opening tag with action, method, enctype and optional title and name,
 * then the form's children, then the closing tag. Every constructor calls init, which fills a tag
 * table shared by all instances, stores the three attributes and takes the GUI context from the
 * data element's renderer. out relies on that table, so init must run first. For users without
 * server-side font support it adds two helper scripts. It adds a hidden refresh field when the
 * data group has a refresh interval, and a jump anchor when the GUI context has no target.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;

public class WnHtmlFormElement extends WnHtmlElement
{

	private static String getCopyright() 
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	/**
	 * Used by the no-argument and three-argument constructors.
	 */
	public static final String DEFAULT_METHOD = METHOD_POST;

	public static final String DEFAULT_ENC = "application/x-www-form-urlencoded";

	public static final String DEFAULT_ACTION = ""; // resolves to current page

	/**
	 * Built once by the first init and indexed by the FORM_TAG_* constants; out reads it without a
	 * null check.
	 */
	protected static String[] saHtmlTag = null;
	protected String sMethod = DEFAULT_METHOD;
	protected String sEnc = DEFAULT_ENC;
	protected String sAction = DEFAULT_ACTION;
	protected static final int FORM_TAG_OPEN_START = 0;
	protected static final int FORM_TAG_OPEN_ACTION = 1;
	protected static final int FORM_TAG_OPEN_METHOD = 2;
	protected static final int FORM_TAG_OPEN_ENC = 3;
	protected static final int FORM_TAG_OPEN_TITLE = 4;
	protected static final int FORM_TAG_NAME = 5;
	protected static final int FORM_TAG_OPEN_END = 6;
	protected static final int FORM_TAG_CLOSE = 7;
	/**
	 * Sizes saHtmlTag, so a new token needs an index below this value and a larger length.
	 */
	protected static final int FORM_TAG_LENGTH = 8;

	/**
	 * Stays null when there is no data element or renderer; out then skips the jump anchor.
	 */
	private WnGuiContext guiContext = null;

    private static String jumpString = "#spot";

	/**
	 * Strips a leading '#', so "#spot" becomes "spot", which out uses as the anchor name.
	 */
	static
	{
		if(jumpString.startsWith("#"))
			jumpString = jumpString.substring(1);
	}

public WnHtmlFormElement()
{
    super();
	init("", DEFAULT_METHOD, DEFAULT_ENC);
}

public WnHtmlFormElement(
	WnWebHelper wnWebHelper,
	CmDataElement dataElement,
	String sAction,
	String sMethod,
	String sEnc)
{
	super(wnWebHelper, dataElement);
	init(sAction, sMethod, sEnc);
}

public WnHtmlFormElement(
    WnWebHelper wnWebHelper,
    CmDataElement dataElement,
    String sAction)
{
    super(wnWebHelper, dataElement);
	init(sAction, DEFAULT_METHOD, DEFAULT_ENC);
}

public void init(String sAction, String sMethod, String sEnc)
{
	if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog(
			LDIAG,
			(null != dataElement ? dataElement.getUser() : null),
			"\tWnHtmlFormElement.init action=" + sAction);
	// Initialize Static Information
	synchronized (WnHtmlFormElement.class)
	{
	// The check is inside the class lock, so only one thread allocates and fills the table.
	if (null == saHtmlTag)
	{
		saHtmlTag = new String[FORM_TAG_LENGTH];
		saHtmlTag[FORM_TAG_OPEN_START] = "<form ";
		saHtmlTag[FORM_TAG_OPEN_ACTION] = "action=";
		saHtmlTag[FORM_TAG_OPEN_METHOD] = "method=";
		saHtmlTag[FORM_TAG_OPEN_ENC] = "enctype=";
		saHtmlTag[FORM_TAG_OPEN_TITLE] = "title =";
		saHtmlTag[FORM_TAG_NAME] = "name=";
		saHtmlTag[FORM_TAG_OPEN_END] = ">";
		saHtmlTag[FORM_TAG_CLOSE] = "</form>";
	}
	}
	setAction(sAction);
	setMethod(sMethod);
	setEnc(sEnc);
	// With the no-argument constructor this can be null, and guiContext keeps its null value.
	CmDataElement de = getDataElement();
	if (de != null)
	{
		WnWebRenderer r = (WnWebRenderer) de.getRenderer();
		if (r != null)
					guiContext = (WnGuiContext) r.getGuiObject();
	}
}

public void out(StringBuffer sbPage, int level)
{

	if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog(
			LDIAG,
			(null != dataElement ? dataElement.getUser() : null),
			"WnHtmlFormElement.out");
	// A hidden form writes nothing, including its children.
	if (!isShown())
		return;
	indent(sbPage,level);

	// Without a data element or its user, the static user decides on the scripts.
	WnUser user = (null != dataElement) ? (WnUser)dataElement.getUser() : null;
	// This fallback keeps user non-null for the font check here and the browser checks in the
	// child loop.
	if (user == null) user = IDrDefines.wnStaticUser;
	// myclick sets the named field of the first form on the page to "2" and submits that form;
	// myOpenNewWindow opens the given URL in a new window.
	if (!user.hasServerSideFontSupport())
	{
		sbPage.append("<script>\r\n");
		sbPage.append("<!-- \r\n");
		sbPage.append("function myclick(oName){ \r\n");
		sbPage.append("   var oHidden = eval(\"document.forms[0].\"+oName); \r\n");
		sbPage.append("   oHidden.value = \"2\"; \r\n");
		sbPage.append("   document.forms[0].submit(); \r\n");
		sbPage.append("   return false; \r\n");
		sbPage.append("} \r\n\r\n");
		sbPage.append("function myOpenNewWindow(oURL){ \r\n");
		sbPage.append("   window.open(oURL); \r\n");
		sbPage.append("   return false; \r\n");
		sbPage.append("} \r\n");
		sbPage.append("//--> \r\n");
		sbPage.append("</script> \r\n");
	}

	// Values are appended unescaped, each in double quotes. For example, action "a.jsp" with the
	// defaults gives <form  action="a.jsp" method="POST"
	// enctype="application/x-www-form-urlencoded" with two spaces after form.
	sbPage
		.append(saHtmlTag[FORM_TAG_OPEN_START])
		.append(" ")
		.append(saHtmlTag[FORM_TAG_OPEN_ACTION])
		.append("\"")
		.append(getAction())
		.append("\" ")
		.append(saHtmlTag[FORM_TAG_OPEN_METHOD])
		.append("\"")
		.append(getMethod())
		.append("\" ")
		.append(saHtmlTag[FORM_TAG_OPEN_ENC])
		.append("\"")
		.append(getEnc())
		.append("\" ");
	// The title and name attributes are written only when their getters return non-null.
	if (null != getTooltip())
		sbPage
			.append(saHtmlTag[FORM_TAG_OPEN_TITLE])
			.append("\"")
			.append(getTooltip())
			.append("\" ");
	if (null != getName())
		sbPage
			.append(saHtmlTag[FORM_TAG_NAME])
			.append("\"")
			.append(getName())
			.append("\" ");
	sbPage.append(saHtmlTag[FORM_TAG_OPEN_END]).append("");
  
	/*
	 * If there is a refresh interval set on the data group,
	 * then add in an html field that can be used to test if the page is a refresh or an update.
	 */
	if(null != dataElement)
	{   
            
		// There is no null check on the renderer or on the data group, so both must exist whenever
		// dataElement is set.
		WnWebRenderer r = (WnWebRenderer)dataElement.getRenderer();           
		CmDataElement dg = (CmDataElement)r.getDataGroupElement();                        
		// The field starts as "false"; the head element's refreshPage script looks it up by id,
		// sets it to 'true' and submits the form.
		if(null != dg.getStyleProperty("REFRESHINTERVAL")) 
		{
			sbPage.append("<input type=\"hidden\" ");
			sbPage.append("name=\"");
			sbPage.append("WnCliRefresh");
			sbPage.append("\" ");
			sbPage.append("value=\"false\" ");
			sbPage.append("id=\"");
			sbPage.append("WnCliRefresh");
			sbPage.append("\" ");       
			sbPage.append("/>");
		}
	}

	// The anchor is written only when a GUI context exists and has no target data element.
	if (guiContext != null && guiContext.getTargetDataElement() == null) 
	{
		WnHtmlAnchorElement anch = new WnHtmlAnchorElement(jumpString);
		anch.setText("");
		anch.out(sbPage, level);
	}
           
           
	// -------------------------------------
	// Traverse thru the rest of the sub tree.
	// -------------------------------------
	Enumeration enum1 = getChildrenEnum();
	while (enum1.hasMoreElements())
	{
		WnHtmlElement element1 = (WnHtmlElement) enum1.nextElement();
		
		// For NETSCAPE_BROWSER below version 5.0, a table with too many nested tables
		// is converted to multiple arrays. Limit is 5.
		if (user.getClientBrowserType() == WnUser.NETSCAPE_BROWSER)
		{
			// Example: Netscape 4.7 with a nested table depth of 6 goes through WnArrayContainer,
			// while a depth of 5, or version 5.0, renders the child normally.
			if (user.getClientBrowserVersion() < 5.0 &&
				WnArrayContainer.isTable(element1, false, true) && 
				WnArrayContainer.tableDepth(element1) > 5)
			{
				WnArrayContainer container = 
					new WnArrayContainer(element1, 1);
				container.out(sbPage);
			}
			else
				element1.out(sbPage, level+1);
		}
		else
			element1.out(sbPage, level+1);
	}
	// -------------------------------------
	// Close the tag and wrap up.
	// -------------------------------------
	indent(sbPage, level);
	// The closing tag uses the same indent level as the opening tag, and the children use level
	// plus one.
	sbPage.append(saHtmlTag[FORM_TAG_CLOSE]).append("");
}

public void destroy()
{
	// The strings are cleared before the superclass releases the rest of the element.
	sAction = null;
	sMethod = null;
	sEnc = null;

	super.destroy();
}

public void setMethod(String s)
{
	sMethod = s;
}

public String getMethod()
{
	return sMethod;
}

public void setAction(String s)
{
	sAction = s;
}

public String getAction()
{
	return sAction;
}

public void setEnc(String s)
{
	sEnc = s;
}

public String getEnc()
{
	return sEnc;
}

public int getClassType()
{
	return WnHtmlQuickRefTable.HTML_FORM;
}

/**
 * Accepts block or text content, plus any class the shared general-element rule permits; all other
 * children are refused.
 */
protected boolean isChildAllowed(WnHtmlElement child)
{
	int childClass = child.getClassType();

	// Block and text content are always allowed.

	if (child.isBlockContent() || child.isTextContent())
		return true;
	
	if (generalHtmlElementsAllowed(childClass))
		return true;
	return false;
}

/**
 * Because a form counts as block content, one form's isChildAllowed also accepts another form.
 */
public boolean isBlockContent()
{
	return true;
}
}
