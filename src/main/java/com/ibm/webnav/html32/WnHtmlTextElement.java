/*
 * Writes a fixed piece of markup into the page exactly as given, with no indentation and no
 * escaping. It is a leaf that accepts no children and gets no automatic id.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Markup text written as it is, such as "&amp;nbsp;" or "&lt;br /&gt;".
 */
public class WnHtmlTextElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sText = null;

	public WnHtmlTextElement(WnWebHelper helper, CmDataElement dataElement, String sText)
	{
		super(helper, dataElement);
		this.sText = sText;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		// A null text writes nothing. Any other text is appended unescaped, so it must already be
		// valid markup.
		if (null != sText)
			sbPage.append(sText);
	}

	public boolean isTextContent()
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
		return WnHtmlQuickRefTable.HTML_TEXT;
	}
}
