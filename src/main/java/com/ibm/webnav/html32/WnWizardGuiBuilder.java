package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

/**
 * The template of a wizard page, read from WnWizardGui.html: WN_META_IMAGE, WN_CAPTION_CONTAINER
 * with WN_CAPTION, WN_HINT_CONTAINER with WN_HINT, WN_CHILDREN (the page) and WN_ACTIONS (the
 * Back, Next, Finish, Cancel and Help buttons). It is a table of its own.
 */
public class WnWizardGuiBuilder extends WnGuiBuilder
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public WnWizardGuiBuilder()
	{
	}

	/**
	 * Returns the wizard template builder for the user's locale.
	 */
	public static WnGuiBuilder createBuilder(WnUser user)
	{
		return getBuilder(WnWizardGuiBuilder.class, "WnWizardGui.html", user);
	}
}
