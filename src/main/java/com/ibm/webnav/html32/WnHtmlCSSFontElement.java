package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebHelper;

/**
 * A &lt;style&gt; block in the head that sets the page's fonts. Inside a portal page (inside PS)
 * the host page's fonts stay and only the BOLD class the beans use is defined.
 */
public class WnHtmlCSSFontElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected boolean bInsidePS = false;

	public WnHtmlCSSFontElement(WnWebHelper helper, boolean bInsidePS)
	{
		super(helper, null);
		this.bInsidePS = bInsidePS;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		indent(sbPage, level);
		sbPage.append("<style type=\"text/css\"><!--");
		if (!bInsidePS)
			sbPage.append(" body, td, th, input, select, textarea"
				+ " { font-family: Arial, Helvetica, sans-serif; font-size: 10pt; }");
		sbPage.append(" .BOLD { font-weight: bold; }");
		sbPage.append(" --></style>");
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
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_CSS_FONT;
	}
}
