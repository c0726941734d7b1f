package com.ibm.webnav.ui;

import java.util.Locale;

/******************************************************************
 * Chooses the character set of the pages sent to a user. A browser posts
 * a form in the character set of its page, and DrHttpRequestDecoder reads
 * every posted value back as UTF-8, so the pages are UTF-8 for every
 * locale: it holds the characters of all of them.
 ******************************************************************/
public class WnLocaleToCharset
{
	private static final String PAGE_CHARSET = "UTF-8";

	/**
	 * Builds the content type of a page for a user's locale,
	 * e.g. "text/html; charset=UTF-8".
	 * @param contentType the media type, e.g. "text/html"
	 * @param locale the user's locale
	 */
	public static String createLocalizedContentType(String contentType, Locale locale)
	{
		return contentType + "; charset=" + PAGE_CHARSET;
	}
}
