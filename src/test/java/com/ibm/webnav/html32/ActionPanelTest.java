package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Menubars, context menus and console actions of TestAppDriver's Main panel, through the real servlets.
 */
public class ActionPanelTest
{
	/** The page's routing fields followed by the given name, value pairs: what the browser posts. */
	static String[] form(String page, String... pairs)
	{
		ArrayList<String> l = new ArrayList<String>();
		Matcher m = Pattern.compile("type=\"hidden\" name=\"(Wn\\w+)\" value=\"([^\"]*)\"").matcher(page);
		while (m.find())
			l.addAll(Arrays.asList(m.group(1), m.group(2)));
		l.addAll(Arrays.asList(pairs));
		return l.toArray(new String[0]);
	}

	/** The posted name of the Go button that the select list of this name presses. */
	static String go(String page, String select)
	{
		Matcher m = Pattern.compile("name=\"" + select + "\"[^>]*goButtonId=\"(WnGo\\d+)\"").matcher(page);
		assertTrue(page, m.find());
		assertTrue(page, page.contains("name=\"act_" + m.group(1) + "\" value=\"Go\""));
		return "act_" + m.group(1);
	}

	static String refreshed(String page)
	{
		Matcher m = Pattern.compile(">Refreshed</td><td[^>]*>(\\d+)").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	static String login(Browser b) throws Exception
	{
		return b.post("WnServlet", "WnNewLogin", "true", "WnUserID", "tom", "WnLocale", "en_US");
	}

	@Test
	public void headerHoldsTheMenubarsWithGoAndTheConsoleActions() throws Exception
	{
		String page = login(new Browser());
		// both menubars joined in one select list of the data group, in the header table
		int header = page.indexOf("bgcolor=\"#D6DFEB\"");
		int select = page.indexOf("<select  name=\"Main\"");
		assertTrue(page, header > 0 && select > header && select < page.indexOf("name=\"name\""));
		for (String action : new String[] {"openWizard", "openPropertySheet", "openTree", "openTable", "openChoices", "windowSecond", "apply", "refresh"})
			assertTrue(action, page.indexOf("<option value=\"" + action + "\"", select) > 0);
		go(page, "Main");
		assertTrue(page, page.contains(">Debug</a>"));
		assertTrue(page, page.contains("?WnLogout.x=selected\">Logout</a>"));
		assertTrue(page, page.contains("<a href=\"WnHelpServlet/RAW_DATA/com/ibm/webnav/ui/WebHelp.html\" target=\"_blank\">Help</a>"));
	}

	@Test
	public void goSendsTheChosenActionToTheApplication() throws Exception
	{
		Browser b = new Browser();
		String page = login(b);
		page = b.post("WnServlet", form(page, "Main", "refresh", go(page, "Main"), "Go"));
		assertEquals("1", refreshed(page));
		// the context menu of a field: its own select list and Go button
		page = b.post("WnServlet", form(page, "refreshedMenu", "refresh", go(page, "refreshedMenu"), "Go"));
		assertEquals("2", refreshed(page));
		// an action that replaces the panel
		page = b.post("WnServlet", form(page, "Main", "openPropertySheet", go(page, "Main"), "Go"));
		assertTrue(page, page.contains("<title>Properties</title>"));
	}

	@Test
	public void aLoneMenubarGetsItsOwnSelectAndGo() throws Exception
	{
		Browser b = new Browser();
		String page = login(b);
		page = b.post("WnServlet", form(page, "Main", "openTable", go(page, "Main"), "Go"));
		page = b.post("WnServlet", form(page, "tableMenu", "close", go(page, "tableMenu"), "Go"));
		assertTrue(page, page.contains("<title>Test application</title>"));
	}

	@Test
	public void goFiresNothingWithoutAnActionOrOnAnInvalidPage() throws Exception
	{
		Browser b = new Browser();
		String page = login(b);
		// the menu's caption is chosen: no action
		page = b.post("WnServlet", form(page, "Main", "", go(page, "Main"), "Go"));
		assertEquals("0", refreshed(page));
		// a value the page refuses stops the action, and the field shows why
		page = b.post("WnServlet", form(page, "age", "999", "Main", "refresh", go(page, "Main"), "Go"));
		assertEquals("0", refreshed(page));
		assertTrue(page, page.contains("value=\"999\""));
		assertTrue(page, page.contains("WnInvalid.gif"));
	}
}
