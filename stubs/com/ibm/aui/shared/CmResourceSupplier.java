// Stand-in for the UI framework's resource lookup (not this project's code).
package com.ibm.aui.shared;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Finds resources on the class path, preferring the variant of a locale.
 */
public class CmResourceSupplier
{
	private CmResourceSupplier()
	{
	}

	/**
	 * Returns the URL of a class-path resource for a locale: for name base.ext and locale
	 * de_DE it tries base_de_DE.ext, then base_de.ext, then base.ext.
	 * @param name the resource path, e.g. "xml/TagMediators.properties"
	 * @param locale the locale, or null for the plain name only
	 * @exception MissingResourceException when none of them exists
	 */
	public static URL getResource(String name, Locale locale)
	{
		String sPath = name.startsWith("/") ? name.substring(1) : name;
		int iDot = sPath.lastIndexOf('.');
		if (iDot < sPath.lastIndexOf('/') + 1)
			iDot = -1;
		String sBase = (iDot < 0) ? sPath : sPath.substring(0, iDot);
		String sExt = (iDot < 0) ? "" : sPath.substring(iDot);

		ClassLoader loader = CmResourceSupplier.class.getClassLoader();
		URL url = null;
		if (locale != null)
		{
			String sLang = locale.getLanguage();
			String sCountry = locale.getCountry();
			if (sLang.length() > 0 && sCountry.length() > 0)
				url = loader.getResource(sBase + "_" + sLang + "_" + sCountry + sExt);
			if (url == null && sLang.length() > 0)
				url = loader.getResource(sBase + "_" + sLang + sExt);
		}
		if (url == null)
			url = loader.getResource(sPath);
		if (url == null)
			throw new MissingResourceException("Resource not found: " + name, CmResourceSupplier.class.getName(), name);
		return url;
	}
}
