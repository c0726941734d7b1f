package com.ibm.webnav.html32;

/**
 * Stands for a data element that shows nothing (hidden items, hidden cells): writes nothing.
 */
public class WnHtmlEmptyElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public WnHtmlEmptyElement()
	{
		super();
	}

	public void out(StringBuffer sbPage, int level)
	{
	}

	public boolean autoAssignId()
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_EMPTY;
	}
}
