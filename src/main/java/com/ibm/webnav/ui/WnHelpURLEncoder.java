package com.ibm.webnav.ui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.StringTokenizer;

/******************************************************************
 * Encodes a help request into the path of a WnHelpServlet URL, and decodes
 * it from the servlet's path info. The path is /TYPE/data, where the type is
 * <ul>
 * <li>RAW_DATA: data is the resource path of a help page, sent as HTML;</li>
 * <li>REL_DATA: data is the resource path of a file a help page refers to
 * (its directory and, with setFile, its name), so that the relative links of
 * a help page resolve to further REL_DATA paths;</li>
 * <li>ABS_DATA: data is the help text itself (URL-safe Base64 of its UTF-8);</li>
 * <li>ERROR_DATA: no data; the element's help could not be found.</li>
 * </ul>
 ******************************************************************/
public class WnHelpURLEncoder
{
	protected String sType = null;
	protected String sData = null;
	protected String sFile = null;

	public void setType(String sType)
	{
		this.sType = sType;
	}

	/**
	 * @return the type of the request: RAW_DATA, REL_DATA, ABS_DATA or ERROR_DATA
	 */
	public String getType()
	{
		return sType;
	}

	public void setData(String sData)
	{
		this.sData = sData;
	}

	/**
	 * @return the resource path of the request (with its file name), or the help text of ABS_DATA
	 */
	public String getData()
	{
		return sData;
	}

	/**
	 * Set the file name that follows the directory given as data.
	 */
	public void setFile(String sFile)
	{
		this.sFile = sFile;
	}

	/**
	 * Builds the URL of the request.
	 * @param servletPath the URL of WnHelpServlet, e.g. "WnHelpServlet"
	 */
	public String encode(String servletPath) throws UnsupportedEncodingException
	{
		StringBuffer sb = new StringBuffer(servletPath);
		sb.append('/').append(sType);
		if ("ABS_DATA".equals(sType))
		{
			sb.append('/').append(Base64.getUrlEncoder().withoutPadding().encodeToString(sData.getBytes("UTF-8")));
		}
		else if (!"ERROR_DATA".equals(sType))
		{
			sb.append('/').append(encodePath(sData));
			if (sFile != null)
				sb.append('/').append(encodePath(sFile));
		}
		return sb.toString();
	}

	/**
	 * Reads the request from the servlet's path info, e.g. "/RAW_DATA/com/x/Help.html".
	 */
	public void decode(String pathInfo) throws UnsupportedEncodingException
	{
		String path = pathInfo.startsWith("/") ? pathInfo.substring(1) : pathInfo;
		int idx = path.indexOf('/');
		sType = (idx == -1) ? path : path.substring(0, idx);
		sData = (idx == -1) ? null : path.substring(idx + 1);
		sFile = null;
		if ("ABS_DATA".equals(sType) && sData != null)
			sData = new String(Base64.getUrlDecoder().decode(sData), "UTF-8");
	}

	/**
	 * Encodes each segment of a resource path for a URL, keeping the slashes.
	 */
	private static String encodePath(String path) throws UnsupportedEncodingException
	{
		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(path, "/", true);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.equals("/"))
				sb.append(token);
			else
				sb.append(URLEncoder.encode(token, "UTF-8").replace("+", "%20"));
		}
		return sb.toString();
	}
}
