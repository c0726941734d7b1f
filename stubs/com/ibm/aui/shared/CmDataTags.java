// Stand-in for the UI framework's tag and attribute table (not this project's code).
package com.ibm.aui.shared;

import java.util.Hashtable;

/**
 * The tags of a panel definition, the element type code of each, and the attributes an
 * element reads with their defaults. Flags are the texts "TRUE" and "FALSE".
 */
public class CmDataTags
{
	/** Tag names in the XML panel definition. */
	public static final String DATA_GROUP = "DATA-GROUP";
	public static final String GROUP = "GROUP";
	public static final String CHOICE = "CHOICE";
	public static final String TABLE = "TABLE";
	public static final String ROW = "ROW";
	public static final String TREE = "TREE";
	public static final String NODE = "NODE";
	public static final String ACTION_GROUP = "ACTION-GROUP";
	public static final String ACTION = "ACTION";
	public static final String STRING = "STRING";
	public static final String NUMBER = "NUMBER";
	public static final String DATE = "DATE";
	public static final String TIME = "TIME";
	public static final String BOOLEAN = "BOOLEAN";
	public static final String IMAGE = "IMAGE";
	public static final String AUDIO = "AUDIO";
	public static final String HELP = "HELP";
	public static final String STYLE_PROPERTY = "STYLE-PROPERTY";

	/** Type codes of any data item and of any list, for isOfType. */
	public static final int ANY_DATA_ITEM = 200;
	public static final int ANY_LIST = 201;

	private static final Object[][] TAGS =
	{
		{ DATA_GROUP, new Integer(14) },
		{ GROUP, new Integer(15) },
		{ CHOICE, new Integer(16) },
		{ TABLE, new Integer(17) },
		{ ROW, new Integer(19) },
		{ TREE, new Integer(20) },
		{ NODE, new Integer(21) },
		{ ACTION_GROUP, new Integer(22) },
		{ ACTION, new Integer(23) },
		{ STRING, new Integer(25) },
		{ NUMBER, new Integer(26) },
		{ DATE, new Integer(27) },
		{ TIME, new Integer(28) },
		{ BOOLEAN, new Integer(29) },
		{ IMAGE, new Integer(30) },
		{ AUDIO, new Integer(31) },
	};

	private static Hashtable types = new Hashtable();

	static
	{
		for (int i = 0; i < TAGS.length; i++)
		{
			types.put(TAGS[i][0], TAGS[i][1]);
		}
	}

	/**
	 * Attribute names read by index with getAttribute(int): 4 is SHOWN and 5 is ENABLED.
	 */
	static final String[] ATTRIBUTES =
	{
		"NAME", "CAPTION", "HINT", "VALUE", "SHOWN", "ENABLED", "SELECTED", "MANDATORY", "READ-ONLY"
	};

	/** Attributes that have a value when the definition gives none. */
	private static final String[][] DEFAULTS =
	{
		{ "SHOWN", "TRUE" },
		{ "ENABLED", "TRUE" },
		{ "SELECTED", "FALSE" },
		{ "MANDATORY", "FALSE" },
		{ "READ-ONLY", "FALSE" },
		{ "VALID", "TRUE" },
		{ "OBSCURED", "FALSE" },
		{ "NOTIFY-SELECTION", "FALSE" },
		{ "NOTIFY-COMPLETE", "FALSE" },
		{ "OPEN", "FALSE" },
	};

	/** Names of the STYLE codes: data groups, groups and action groups. */
	static final Object[][] STYLES =
	{
		{ "PLAIN", new Integer(0) },
		{ "BORDER", new Integer(1) },
		{ "WIZARD", new Integer(2) },
		{ "PROPERTY-SHEET", new Integer(3) },
		{ "MENUBAR", new Integer(4) },
		{ "TOOLBAR", new Integer(5) },
	};

	/** Names of the SELECTION-POLICY codes of lists. */
	static final Object[][] POLICIES =
	{
		{ "NONE", new Integer(-1) },
		{ "SINGLE", new Integer(0) },
		{ "SINGLE-INTERVAL", new Integer(1) },
		{ "MULTIPLE", new Integer(2) },
	};

	/** Names of the STATE codes of nodes. */
	static final Object[][] STATES =
	{
		{ "CLOSED", new Integer(0) },
		{ "OPEN", new Integer(1) },
	};

	/**
	 * Reads a coded attribute given as a number or as one of the names of a table.
	 *
	 * @return the code, or defaultCode for a missing or unknown value
	 */
	static int getCode(String value, Object[][] names, int defaultCode)
	{
		if (value == null)
		{
			return defaultCode;
		}
		String v = value.trim().toUpperCase();
		for (int i = 0; i < names.length; i++)
		{
			if (names[i][0].equals(v))
			{
				return ((Integer)names[i][1]).intValue();
			}
		}
		try
		{
			return Integer.parseInt(v);
		}
		catch (NumberFormatException e)
		{
			return defaultCode;
		}
	}

	/**
	 * @return the type code of a tag, or -1 for a tag that is no element.
	 */
	static int getType(String tagName)
	{
		Integer type = (Integer)types.get(tagName);
		return (type == null) ? -1 : type.intValue();
	}

	/**
	 * @return the default of an attribute, or null when it has none.
	 */
	static String getDefault(String attributeName)
	{
		for (int i = 0; i < DEFAULTS.length; i++)
		{
			if (DEFAULTS[i][0].equals(attributeName))
			{
				return DEFAULTS[i][1];
			}
		}
		return null;
	}

	/**
	 * Reads a flag attribute.
	 *
	 * @param value the attribute's text, "TRUE" or "FALSE" in any case
	 * @param defaultValue the answer for a null value
	 */
	public static boolean isAttributeTrue(String value, boolean defaultValue)
	{
		if (value == null)
		{
			return defaultValue;
		}
		return value.trim().equalsIgnoreCase("TRUE");
	}
}
