// Stand-in for the UI framework's user context class (not this project's code).
package com.ibm.aui.shared;

import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A user: name, locale and renderer factory, with the user's texts from resource
 * bundles in the user's locale.
 */
public class CmUser implements UserContext
{
	private String sName = null;
	private Locale locale = null;
	private RendererFactory rendererFactory = null;

	/**
	 * Creates a user without a name, in the default locale.
	 */
	public CmUser()
	{
		this(null, null, null);
	}

	/**
	 * Creates a user; a null locale means the default locale.
	 */
	public CmUser(String name, Locale locale, RendererFactory rendererFactory)
	{
		this.sName = name;
		this.locale = (locale == null) ? Locale.getDefault() : locale;
		this.rendererFactory = rendererFactory;
	}

	public String getName()
	{
		return sName;
	}

	public void setName(String name)
	{
		this.sName = name;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public RendererFactory getRendererFactory()
	{
		return rendererFactory;
	}

	public void setRendererFactory(RendererFactory rendererFactory)
	{
		this.rendererFactory = rendererFactory;
	}

	/**
	 * Lets go of the renderer factory.
	 */
	public void destroy()
	{
		rendererFactory = null;
	}

	/**
	 * Returns the text of a key from the named resource bundle in the user's locale.
	 * @exception java.util.MissingResourceException if the bundle or key is missing
	 */
	public String getString(String bundleName, String key)
	{
		return ResourceBundle.getBundle(bundleName, locale).getString(key);
	}

	/**
	 * Returns the text of a key with its {0}, {1}... placeholders filled from args.
	 */
	public String getFormattedString(String bundleName, String key, Object[] args)
	{
		MessageFormat format = new MessageFormat(getString(bundleName, key), locale);
		return format.format(args);
	}

	/**
	 * Formats a date value (yyyy-MM-dd) in the medium style of the locale.
	 * @param locale the locale, or null for the default one
	 * @exception ParseException if the value is no such date
	 */
	public static String formatDate(String value, Locale locale) throws ParseException
	{
		if (locale == null)
			locale = Locale.getDefault();
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
		parser.setLenient(false);
		return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(parser.parse(value));
	}

	/**
	 * Formats a time value (HH:mm:ss) in the medium style of the locale.
	 * @param locale the locale, or null for the default one
	 * @exception ParseException if the value is no such time
	 */
	public static String formatTime(String value, Locale locale) throws ParseException
	{
		if (locale == null)
			locale = Locale.getDefault();
		SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
		parser.setLenient(false);
		return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(parser.parse(value));
	}

	/**
	 * Opens a resource of the class path by its name, or returns null when there is none.
	 */
	public InputStream getResourceAsStream(String name)
	{
		return CmUser.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
	}
}
