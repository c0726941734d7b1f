package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

/**
 * The template of a data field (string, number, date, time and the like), read from
 * WnDataTypeGui.html. It holds three variants, of which a bean uses one copy:
 * WN_LEFT_DATATYPE (caption left of the value, table rows), WN_TOP_DATATYPE (caption above the
 * value, table rows) and WN_ROW_DATATYPE (one table cell, for a table row). Each variant holds
 * the caption container (WN_CAPTION_CONTAINER: WN_INDENT_CAP_CONTAINER with WN_INDENT_CAP,
 * WN_SELECTABLE, WN_CAPTION, WN_CAP_CONTEXT_MENU) and the value container (WN_VALUE_CONTAINER:
 * WN_INDENT_VAL_CONTAINER with WN_INDENT_VAL, WN_VALUE, WN_MAND_INVAL, WN_VAL_CONTEXT_MENU and
 * WN_ERROR with WN_INDENT_ERR_CONTAINER and WN_ERROR_TEXT).
 */
public class WnDataTypeGuiBuilder extends WnGuiBuilder
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public WnDataTypeGuiBuilder()
	{
	}

	/**
	 * Returns the data field template builder for the user's locale.
	 */
	public static WnGuiBuilder createBuilder(WnUser user)
	{
		return getBuilder(WnDataTypeGuiBuilder.class, "WnDataTypeGui.html", user);
	}
}
