/*
 * Writes the page title, escaped, inside title tags at the given indent. It counts as head
 * content, takes no children and gets no automatic id.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * The title of a page, written escaped between &lt;title&gt; and &lt;/title&gt;.
 */
public class WnHtmlTitleElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sText = null;

	public WnHtmlTitleElement(WnWebHelper helper, CmDataElement dataElement, String sText)
	{
		super(helper, dataElement);
		this.sText = sText;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		indent(sbPage, level);
		// The text is escaped first and deNull is applied to the result, so a null result from the
		// escape writes an empty title element rather than stray text.
		sbPage.append("<title>").append(WnWebUtils.deNull(htmlEscape(sText))).append("</title>");
	}

	public boolean isHeadContent()
	{
		return true;
	}

	public boolean autoAssignId()
	{
		return false;
	}

	/**
	 * A title holds only its text.
	 */
	protected boolean isChildAllowed(WnHtmlElement child)
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_TITLE;
	}
}
