/*
 * Writes one img tag from its source, alt text, border, size, alignment, css class and tooltip.
 * out takes the source from getSrc and hands it to outImage, which a subclass can call with
 * another source. The element writes no children and takes no id of its own.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * An image: &lt;img src=".." alt=".." border=".." [align] [width] [height] [title]&gt;.
 */
public class WnHtmlImageElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sSrc = null;
	protected String sAltText = null;
	protected String sAlign = null;
	protected String sWidth = null;
	protected String sHeight = null;
	/** 0 by default, so that an image in a link gets no frame. */
	protected int iBorder = 0;

	public WnHtmlImageElement()
	{
		super();
	}

	public WnHtmlImageElement(WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
	}

	public void setSrc(String sSrc)
	{
		this.sSrc = sSrc;
	}

	public String getSrc()
	{
		return sSrc;
	}

	public void setAltText(String sAltText)
	{
		this.sAltText = sAltText;
	}

	public void setAlign(String sAlign)
	{
		this.sAlign = sAlign;
	}

	public void setBorder(int iBorder)
	{
		this.iBorder = iBorder;
	}

	public void setWidth(String sWidth)
	{
		this.sWidth = sWidth;
	}

	public void setHeight(String sHeight)
	{
		this.sHeight = sHeight;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		// Children are never written here, so any child added despite isChildAllowed is left out
		// of the page.
		outImage(sbPage, getSrc());
	}

	/**
	 * Writes the img tag for the given source.
	 */
	protected void outImage(StringBuffer sbPage, String sSource)
	{
		sbPage.append("<img");
		appendAttribute(sbPage, "src", sSource);
		// Alt goes through WnWebUtils.deNull before appendAttribute, which skips only a null
		// value.
		appendAttribute(sbPage, "alt", WnWebUtils.deNull(sAltText));
		// Border is always written, unlike the other attributes, so the default 0 gives
		// border="0". As a number it needs no escaping.
		sbPage.append(" border=\"").append(iBorder).append("\"");
		appendAttribute(sbPage, "align", sAlign);
		appendAttribute(sbPage, "width", sWidth);
		appendAttribute(sbPage, "height", sHeight);
		appendAttribute(sbPage, "class", getCssClass());
		appendAttribute(sbPage, "title", getTooltip());
		sbPage.append(">");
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
		return WnHtmlQuickRefTable.HTML_IMAGE;
	}
}
