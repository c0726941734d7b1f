package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Markup text in a &lt;font&gt; tag with a colour, css class or title; the text is markup
 * already (captions, "&amp;nbsp;", "&lt;b&gt;..&lt;/b&gt;") and is written as it is, followed by
 * the children (legend images, help anchors). Without colour, class and title the text is written
 * without a tag.
 */
public class WnHtmlFontElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sText = null;
	protected String sColor = null;

	public WnHtmlFontElement(WnWebHelper helper, CmDataElement dataElement, String sText)
	{
		super(helper, dataElement);
		this.sText = sText;
	}

	/**
	 * Replaces the text (the Refresh button of a progress bar shows the new percentage).
	 */
	public void setText(String sText)
	{
		this.sText = sText;
	}

	/**
	 * Sets the colour, such as "#FF0000" or "red"; null writes none.
	 */
	public void setColor(String sColor)
	{
		this.sColor = sColor;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		boolean bTag = (null != sColor) || (null != getCssClass()) || (null != getTooltip());
		if (bTag)
		{
			sbPage.append("<font");
			appendAttribute(sbPage, "color", sColor);
			appendAttribute(sbPage, "class", getCssClass());
			appendAttribute(sbPage, "title", getTooltip());
			sbPage.append(">");
		}
		if (null != sText)
			sbPage.append(sText);
		outChildren(sbPage, level + 1);
		if (bTag)
			sbPage.append("</font>");
	}

	public boolean isTextContent()
	{
		return true;
	}

	public boolean autoAssignId()
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_FONT;
	}
}
