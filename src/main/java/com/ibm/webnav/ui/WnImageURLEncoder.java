package com.ibm.webnav.ui;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

/******************************************************************
 * Builds the URL of an image that shows a text in a colour on a
 * background colour, for users with server-side font support. No
 * servlet of this web application draws such images, so the URL names
 * the blank placeholder image, media/WnBlank.gif, with the text and the
 * colours in its query; the element shows the text as its alt text.
 ******************************************************************/
public class WnImageURLEncoder
{
	private static final String IMAGE = "media/WnBlank.gif";

	protected String sText = null;
	protected Color color = null;
	protected Color bgColor = null;
	protected HttpServletResponse servletResponse = null;

	/**
	 * @param user the user the image is shown to (the placeholder is the same for all)
	 */
	public WnImageURLEncoder(WnUser user)
	{
	}

	public void setText(String sText)
	{
		this.sText = sText;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	public void setBgColor(Color bgColor)
	{
		this.bgColor = bgColor;
	}

	/**
	 * Set the response whose encodeURL adds the session to the URL.
	 */
	public void setServletResponse(HttpServletResponse servletResponse)
	{
		this.servletResponse = servletResponse;
	}

	/**
	 * @return the URL of the image
	 */
	public String encode()
	{
		StringBuffer sb = new StringBuffer(IMAGE);
		char sep = '?';
		try
		{
			if (sText != null)
			{
				sb.append(sep).append("WnText=").append(URLEncoder.encode(sText, "UTF-8"));
				sep = '&';
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported
		}
		if (color != null)
		{
			sb.append(sep).append("WnColor=").append(toHex(color));
			sep = '&';
		}
		if (bgColor != null)
			sb.append(sep).append("WnBgColor=").append(toHex(bgColor));

		String url = sb.toString();
		return (servletResponse == null) ? url : servletResponse.encodeURL(url);
	}

	private static String toHex(Color c)
	{
		String hex = Integer.toHexString(c.getRGB() & 0xFFFFFF);
		while (hex.length() < 6)
			hex = "0" + hex;
		return hex;
	}
}
