package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Menubars, context menus and console actions of TestAppDriver's Main panel, through the real servlets.
 */
public class ActionPanelTest
{
	static String refreshed(String page)
	{
		Matcher m = Pattern.compile(">Refreshed</td><td[^>]*>(\\d+)").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void headerHoldsTheMenubarsWithGoAndTheConsoleActions() throws Exception
	{
		String page = new Browser().login("tom");
		// both menubars joined in one select list of the data group, in the header table
		int header = page.indexOf("bgcolor=\"#D6DFEB\"");
		int select = page.indexOf("<select  name=\"Main\"");
		assertTrue(page, header > 0 && select > header && select < page.indexOf("name=\"name\""));
		for (String action : new String[] {"openWizard", "openPropertySheet", "openTree", "openTable", "openChoices", "windowSecond", "apply", "refresh"})
			assertTrue(action, page.indexOf("<option value=\"" + action + "\"", select) > 0);
		Browser.go(page, "Main");
		assertTrue(page, page.contains(">Debug</a>"));
		assertTrue(page, page.contains("?WnLogout.x=selected\">Logout</a>"));
		assertTrue(page, page.contains("<a href=\"WnHelpServlet/RAW_DATA/com/ibm/webnav/ui/WebHelp.html\" target=\"_blank\">Help</a>"));
	}

	@Test
	public void goSendsTheChosenActionToTheApplication() throws Exception
	{
		Browser b = new Browser();
		String page = b.login("tom");
		page = b.choose(page, "Main", "refresh");
		assertEquals("1", refreshed(page));
		// the context menu of a field: its own select list and Go button
		page = b.choose(page, "refreshedMenu", "refresh");
		assertEquals("2", refreshed(page));
		// an action that replaces the panel
		page = b.choose(page, "Main", "openPropertySheet");
		assertTrue(page, page.contains("<title>Properties</title>"));
	}

	@Test
	public void goFiresNothingWithoutAnActionOrOnAnInvalidPage() throws Exception
	{
		Browser b = new Browser();
		String page = b.login("tom");
		// the menu's caption is chosen: no action
		page = b.choose(page, "Main", "");
		assertEquals("0", refreshed(page));
		// a value the page refuses stops the action, and the field shows why
		page = b.choose(page, "Main", "refresh", "age", "999");
		assertEquals("0", refreshed(page));
		assertTrue(page, page.contains("value=\"999\""));
		assertTrue(page, page.contains("WnInvalid.gif"));
	}
}
