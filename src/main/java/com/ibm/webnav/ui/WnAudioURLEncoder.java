package com.ibm.webnav.ui;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.StringTokenizer;

/******************************************************************
 * Builds the URL of a sound for WnAudioServlet, and reads it back from
 * the servlet's query string. The query names the user, the base (the
 * resource package of the panel, dots or slashes) and the sound file:
 * WnAudioServlet?WnAudioUser=u;WnAudioBase=b;WnAudioFile=f
 ******************************************************************/
public class WnAudioURLEncoder
{
	private static final String USER = "WnAudioUser";
	private static final String BASE = "WnAudioBase";
	private static final String FILE = "WnAudioFile";

	protected String sUser = null;
	protected String sBase = null;
	protected String sFile = null;

	/**
	 * Set the id of the user the sound is played for, as given to WnAudioServlet.associateUser.
	 */
	public void setUser(String sUser)
	{
		this.sUser = sUser;
	}

	/**
	 * @return the id of the user the sound is played for
	 */
	public String getUser()
	{
		return sUser;
	}

	public void setBase(String sBase)
	{
		this.sBase = sBase;
	}

	/**
	 * @return the base the sound file is found under, or null
	 */
	public String getBase()
	{
		return sBase;
	}

	public void setFile(String sFile)
	{
		this.sFile = sFile;
	}

	/**
	 * @return the sound file, or null
	 */
	public String getFile()
	{
		return sFile;
	}

	/**
	 * Builds the URL of the sound. The caller makes the user known to
	 * WnAudioServlet (associateUser), which serves sounds only to the users it knows.
	 * @param servletPath the URL of WnAudioServlet, e.g. "WnAudioServlet"
	 */
	public String encode(String servletPath)
	{
		StringBuffer sb = new StringBuffer(servletPath);
		char sep = '?';
		try
		{
			if (sUser != null)
			{
				sb.append(sep).append(USER).append('=').append(URLEncoder.encode(sUser, "UTF-8"));
				sep = ';';
			}
			if (sBase != null)
			{
				sb.append(sep).append(BASE).append('=').append(URLEncoder.encode(sBase, "UTF-8"));
				sep = ';';
			}
			if (sFile != null)
				sb.append(sep).append(FILE).append('=').append(URLEncoder.encode(sFile, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported
		}
		return sb.toString();
	}

	/**
	 * Reads user, base and file from the query string of a sound request.
	 */
	public void decode(String query) throws UnsupportedEncodingException
	{
		StringTokenizer st = new StringTokenizer(query, ";&");
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			int idx = token.indexOf('=');
			if (idx == -1)
				continue;
			String key = token.substring(0, idx);
			String value = URLDecoder.decode(token.substring(idx + 1), "UTF-8");
			if (key.equals(USER))
				sUser = value;
			else if (key.equals(BASE))
				sBase = value;
			else if (key.equals(FILE))
				sFile = value;
		}
	}
}
