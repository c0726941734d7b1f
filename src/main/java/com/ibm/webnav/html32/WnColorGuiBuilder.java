package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.webnav.ui.WnUser;

import java.awt.Color;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The colours of the pages, read from WnColors.properties (name = #RRGGBB), e.g.
 * ERROR_TEXT_COLOR or WIZARD_ACTIONS_BGCOLOR. A colour the file does not name is black.
 */
public class WnColorGuiBuilder extends WnGuiBuilder
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	private Properties colors = new Properties();

	public WnColorGuiBuilder()
	{
	}

	/**
	 * Returns the colour builder for the user's locale.
	 */
	public static WnGuiBuilder createBuilder(WnUser user)
	{
		return getBuilder(WnColorGuiBuilder.class, "WnColors.properties", user);
	}

	/**
	 * Reads the colour file instead of a template.
	 */
	protected void load(String resourceName, Locale locale) throws Exception
	{
		InputStream in = CmResourceSupplier.getResource(resourceName, locale).openStream();
		try
		{
			colors.load(in);
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Returns the named colour as an HTML colour, e.g. "#CC0000".
	 */
	public String getColorString(String name)
	{
		return colors.getProperty(name, "#000000").trim();
	}

	/**
	 * Returns the named colour.
	 */
	public Color getColor(String name)
	{
		return Color.decode(getColorString(name));
	}
}
