/*
 * Writes one link tag on its own indented line, with rel, href and type, skipping any of them left
 * null. It has no closing tag, accepts no children and takes no id.
 */
package com.ibm.webnav.html32;

/**
 * A &lt;link&gt; in the head, such as the page's style sheet:
 * &lt;link rel="stylesheet" href="guicomponents/WnGui.css" type="text/css"&gt;.
 */
public class WnHtmlLinkElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sHref = null;
	protected String sRel = null;
	protected String sType = null;

	public WnHtmlLinkElement()
	{
		super();
	}

	public void setHref(String sHref)
	{
		this.sHref = sHref;
	}

	public void setRel(String sRel)
	{
		this.sRel = sRel;
	}

	public void setType(String sType)
	{
		this.sType = sType;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		indent(sbPage, level);
		sbPage.append("<link");
		appendAttribute(sbPage, "rel", sRel);
		appendAttribute(sbPage, "href", sHref);
		appendAttribute(sbPage, "type", sType);
		sbPage.append(">");
	}

	public boolean isHeadMiscContent()
	{
		return true;
	}

	public boolean autoAssignId()
	{
		return false;
	}

	protected boolean isChildAllowed(WnHtmlElement child)
	{
		// add still appends a rejected child and logs a warning, but out never writes it.
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_LINK;
	}
}
