package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnImageURLEncoder;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;

import java.awt.Color;

/**
 * An image or text button, or a plain image. With an image it is an image input
 * &lt;input type="image" name="nav_wn12" src=".."&gt; (the browser posts name.x and name.y);
 * with a text and no image a submit button &lt;input type="submit" name=".." value="Next"&gt;,
 * or, for users with server-side font support, an image input showing the text drawn by
 * WnImageURLEncoder. A button posts under its action name (the prefix of its action type and
 * its id). Without the submit action it is a plain image or text, linked to its anchor URL if
 * it has one; a disabled button is shown and posts nothing.
 * The action command tells the wizard and property-sheet buttons apart: 0 previous, 1 next,
 * 2 finish, 3 cancel, 4 property-sheet OK; a negative command (the default) is a plain image.
 * WnDatagroupBean.update keeps the command of the pressed button in the WnGuiContext.
 */
public class WnMetaHtmlImageElement extends WnHtmlImageElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected WnUser user = null;
	protected String sImage = null;
	protected String sBase = null;
	protected String sText = null;
	protected String sAnchor = null;
	protected boolean bSubmitAction = true;
	protected boolean bDisabled = false;
	protected boolean bDefaultAction = false;
	protected boolean bSpecialEventHandling = false;
	protected boolean bUseGrid = true;
	protected int iActionType = 0;
	protected int iActionCommand = -1;
	/** 0 left, 1 centre, 2 right: the alignment of a text button's text. */
	protected int iTextAlignment = 0;
	protected Color color = null;
	protected Color bgColor = null;

	public WnMetaHtmlImageElement(WnUser user, WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
		this.user = user;
	}

	/**
	 * Sets the image, a path relative to the base (or to the web application without one).
	 */
	public void setImage(String sImage)
	{
		this.sImage = sImage;
	}

	public String getImage()
	{
		return sImage;
	}

	/**
	 * Sets the directory of the image, such as "media".
	 */
	public void setBase(String sBase)
	{
		this.sBase = sBase;
	}

	public void setText(String sText)
	{
		this.sText = sText;
	}

	/**
	 * Returns the button's text, "" without one.
	 */
	public String getText()
	{
		return WnWebUtils.deNull(sText);
	}

	/**
	 * False makes it a plain image or text that posts nothing.
	 */
	public void setSubmitAction(boolean bSubmitAction)
	{
		this.bSubmitAction = bSubmitAction;
	}

	public void setDisabled(boolean bDisabled)
	{
		this.bDisabled = bDisabled;
	}

	public void setActionType(int iActionType)
	{
		this.iActionType = iActionType;
	}

	public int getActionType()
	{
		return iActionType;
	}

	public void setActionCommand(int iActionCommand)
	{
		this.iActionCommand = iActionCommand;
	}

	public int getActionCommand()
	{
		return iActionCommand;
	}

	/**
	 * Marks the button the browser should press for the Enter key (the wizard's Next, or Finish
	 * on the last page); recorded only, since HTML 3.2 takes the first button of the form.
	 */
	public void setDefaultAction(boolean bDefaultAction)
	{
		this.bDefaultAction = bDefaultAction;
	}

	/**
	 * Marks a button whose event the bean handles itself (the wizard's Back); recorded only.
	 */
	public void setSpecialEventHandling(boolean bSpecialEventHandling)
	{
		this.bSpecialEventHandling = bSpecialEventHandling;
	}

	/**
	 * False for spacer images sized by their width and height rather than the layout grid;
	 * recorded only, this renderer draws no grid.
	 */
	public void setUseGrid(boolean bUseGrid)
	{
		this.bUseGrid = bUseGrid;
	}

	/**
	 * Sets a URL the plain image or text links to, opened in a new window.
	 */
	public void setAnchor(String sAnchor)
	{
		this.sAnchor = sAnchor;
	}

	public void setTextAlignment(int iTextAlignment)
	{
		this.iTextAlignment = iTextAlignment;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public void setBgColor(Color bgColor)
	{
		this.bgColor = bgColor;
	}

	/**
	 * A button posts under its own name, else its id, because buttons share a data element
	 * (the wizard's Back, Next, Finish and Cancel belong to the data group).
	 */
	public String getName()
	{
		if (null != sName)
			return sName;
		if (null != sId)
			return sId;
		return super.getName();
	}

	/**
	 * A button posts; a plain or disabled image does not.
	 */
	public boolean isPosting()
	{
		return bSubmitAction && !bDisabled;
	}

	/**
	 * Returns the source of the image: the image under its base, the text drawn as an image for
	 * users with server-side font support, or null for a text button.
	 */
	protected String getImageSrc()
	{
		if (null != sImage)
			return (null != sBase) ? sBase + "/" + sImage : sImage;
		if ((null != sText) && (null != user) && user.hasServerSideFontSupport())
		{
			WnImageURLEncoder encoder = new WnImageURLEncoder(user);
			encoder.setText(sText);
			encoder.setColor(color);
			encoder.setBgColor(bgColor);
			return encoder.encode();
		}
		return null;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, user, "WnMetaHtmlImageElement.out image=" + sImage + " text=" + sText
				+ " command=" + iActionCommand);
		if (!isShown())
			return;
		String sSrc = getImageSrc();
		boolean bPosts = bSubmitAction && !bDisabled;

		if (null == sSrc)
		{
			outText(sbPage, bPosts);
			return;
		}
		if (bPosts)
		{
			sbPage.append("<input type=\"image\"");
			appendAttribute(sbPage, "name", getActionName());
			appendAttribute(sbPage, "src", sSrc);
			appendAttribute(sbPage, "alt", WnWebUtils.deNull((null != sAltText) ? sAltText : sText));
			sbPage.append(" border=\"").append(iBorder).append("\"");
			appendAttribute(sbPage, "align", sAlign);
			appendAttribute(sbPage, "width", sWidth);
			appendAttribute(sbPage, "height", sHeight);
			appendAttribute(sbPage, "title", getTooltip());
			sbPage.append(" />");
			return;
		}
		if (null != sAnchor)
		{
			sbPage.append("<a");
			appendAttribute(sbPage, "href", sAnchor);
			sbPage.append(" target=\"_blank\">");
			outImage(sbPage, sSrc);
			sbPage.append("</a>");
		}
		else
			outImage(sbPage, sSrc);
	}

	/**
	 * Writes a text button, a disabled one, or the plain text (linked to the anchor URL).
	 */
	protected void outText(StringBuffer sbPage, boolean bPosts)
	{
		String sLabel = WnWebUtils.deNull((null != sText) ? sText : sAltText);
		if (bPosts || bDisabled)
		{
			sbPage.append("<input type=\"submit\"");
			if (bPosts)
				appendAttribute(sbPage, "name", getActionName());
			appendAttribute(sbPage, "value", sLabel);
			appendAttribute(sbPage, "style", getStyle());
			appendAttribute(sbPage, "title", getTooltip());
			if (bDisabled)
				sbPage.append(" disabled");
			sbPage.append(" />");
			return;
		}
		if (null != sAnchor)
		{
			sbPage.append("<a");
			appendAttribute(sbPage, "href", sAnchor);
			sbPage.append(" target=\"_blank\"");
			appendAttribute(sbPage, "title", getTooltip());
			sbPage.append(">").append(htmlEscape(sLabel)).append("</a>");
		}
		else
			sbPage.append(htmlEscape(sLabel));
	}

	/**
	 * Returns the style of a text button from its colours and text alignment, or null.
	 */
	protected String getStyle()
	{
		StringBuffer sb = new StringBuffer();
		if (null != color)
			sb.append("color: ").append(toHtmlColor(color)).append("; ");
		if (null != bgColor)
			sb.append("background-color: ").append(toHtmlColor(bgColor)).append("; ");
		if (1 == iTextAlignment)
			sb.append("text-align: center; ");
		else if (2 == iTextAlignment)
			sb.append("text-align: right; ");
		return (0 == sb.length()) ? null : sb.toString().trim();
	}

	/**
	 * Returns a colour as #rrggbb.
	 */
	protected static String toHtmlColor(Color c)
	{
		String s = Integer.toHexString(c.getRGB() & 0xFFFFFF);
		while (s.length() < 6)
			s = "0" + s;
		return "#" + s;
	}

	public boolean autoAssignId()
	{
		return true;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_META_IMAGE_INPUT;
	}
}
