package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

/**
 * The template of the header row of a page, read from WnHeaderGui.html: WN_TITLE_BAR with
 * WN_CAPTION, WN_STATUSBAR, WN_MENUBAR_CONTAINER with WN_MENUBAR, and
 * WN_CONSOLE_ACTION_CONTAINER with WN_CONSOLE_ACTION. It is a table of its own.
 */
public class WnHeaderGuiBuilder extends WnGuiBuilder
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public WnHeaderGuiBuilder()
	{
	}

	/**
	 * Returns the header template builder for the user's locale.
	 */
	public static WnGuiBuilder createBuilder(WnUser user)
	{
		return getBuilder(WnHeaderGuiBuilder.class, "WnHeaderGui.html", user);
	}
}
