package com.ibm.webnav.html32;

import static com.ibm.webnav.html32.WizardPanelTest.open;
import static com.ibm.webnav.html32.WizardPanelTest.press;
import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Groups through the real servlets: a group on a panel (TestAppDriver's second window), and the
 * property sheet: the tabbed pane of its pages (groups, one holding another), tab switching, OK
 * (COMPLETE) after every page is valid, and Cancel.
 */
public class PropertySheetPanelTest
{
	/** Chooses windowSecond on Main's page: Main comes back with the script that opens the window. */
	static String windowSecond(Browser b, String main) throws Exception
	{
		return b.choose(main, "Main", "windowSecond");
	}

	/** The page of the window that Main's page opens. */
	static String second(Browser b, String main) throws Exception
	{
		Matcher m = Pattern.compile("window.open\\(\"([^\"]+)\"").matcher(main);
		assertTrue(main, m.find());
		return b.get(m.group(1));
	}

	@Test
	public void aGroupOnAPanelDrawsItsCaptionAndStoresItsFields() throws Exception
	{
		Browser b = new Browser();
		String main = windowSecond(b, b.login("tom"));
		String page = second(b, main);
		int group = page.indexOf(">Address</font>");
		assertTrue(page, group > 0 && page.indexOf("name=\"street\"", group) > 0 && page.indexOf("name=\"city\"", group) > 0);
		b.submit("street", "Elm");
		// the application kept the value: a new window of the panel shows it
		page = second(b, windowSecond(b, main));
		assertTrue(page, page.contains("name=\"street\" value=\"Elm\""));
	}

	@Test
	public void tabsSwitchPagesDrawnWithTheirGroups() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "openPropertySheet");
		assertTrue(page, page.contains("<b>General</b>") && page.contains("value=\"Notes\""));
		// the group inside the page: its caption, then its field
		int details = page.indexOf(">Details</font>");
		assertTrue(page, details > 0 && page.indexOf("name=\"psAge\"") > details);
		assertTrue(page, page.contains("value=\"OK\"") && page.contains("value=\"Cancel\""));
		page = press(b, "Notes", "psName", "Bo");
		assertTrue(page, page.contains("<b>Notes</b>") && page.contains("value=\"General\""));
		assertTrue(page, page.contains("<textarea name=\"psNotes\"") && !page.contains("name=\"psName\""));
		page = press(b, "General");
		assertTrue(page, page.contains("name=\"psName\" value=\"Bo\""));
	}

	@Test
	public void okValidatesEveryPageThenCompletes() throws Exception
	{
		Browser b = new Browser();
		open(b, "openPropertySheet");
		String page = press(b, "Notes");
		// the name on the other page is mandatory and empty: OK shows that page
		page = press(b, "OK", "psNotes", "hi");
		assertTrue(page, page.contains("<b>General</b>") && page.contains("media/WnInvalid.gif"));
		// COMPLETE: the application stores every page's values (they are Main's) and shows Main
		page = press(b, "OK", "psName", "Bo", "psAge", "42");
		assertTrue(page, page.contains("<title>Test application</title>"));
		assertTrue(page, page.contains("name=\"name\" value=\"Bo\"") && page.contains("name=\"age\" value=\"42\""));
		assertTrue(page, page.contains(">hi</textarea>"));
	}

	@Test
	public void cancelGoesBackWithoutStoring() throws Exception
	{
		Browser b = new Browser();
		open(b, "openPropertySheet");
		String page = press(b, "Cancel", "psName", "Zed");
		assertTrue(page, page.contains("<title>Test application</title>"));
		assertTrue(page, page.contains("name=\"name\" value=\"\""));
	}
}
