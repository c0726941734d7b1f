package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * TestAppDriver's wizard through the real servlets: Back, Next, Finish and Cancel, the pages
 * validated before Next and Finish, and the events that reach the application.
 */
public class WizardPanelTest
{
	/** The posted name of the first control whose tag holds the text after its name, e.g. value="Next". */
	static String named(String page, String text)
	{
		Matcher m = Pattern.compile("name=\"([^\"]+)\"[^>]*" + Pattern.quote(text)).matcher(page);
		assertTrue(text + " in " + page, m.find());
		return m.group(1);
	}

	/** Logs in and chooses an action of Main's menubar. */
	static String open(Browser b, String action) throws Exception
	{
		return b.choose(b.login("tom"), "Main", action);
	}

	/** Posts the given fields of the last page with its button of this label. */
	static String press(Browser b, String label, String... fields) throws Exception
	{
		ArrayList<String> l = new ArrayList<String>(Arrays.asList(fields));
		l.addAll(Arrays.asList(named(b.body, "value=\"" + label + "\""), label));
		return b.submit(l.toArray(new String[0]));
	}

	@Test
	public void nextAndBackTurnThePagesThroughTheApplication() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "openWizard");
		assertTrue(page, page.contains("<b>Customer</b>"));
		assertTrue(page, Pattern.compile("value=\"Back\"[^>]*disabled").matcher(page).find());
		page = press(b, "Next", "wizName", "Ann");
		assertTrue(page, page.contains("<b>Order</b>"));
		page = press(b, "Back");
		assertTrue(page, page.contains("<b>Customer</b>") && page.contains("name=\"wizName\" value=\"Ann\""));
		page = press(b, "Next");
		page = press(b, "Next", "item", "Book");
		assertTrue(page, page.contains("<b>Confirm</b>"));
		assertTrue(page, Pattern.compile("value=\"Next\"[^>]*disabled").matcher(page).find());
	}

	@Test
	public void nextIsRefusedWhileThePageIsInvalid() throws Exception
	{
		Browser b = new Browser();
		open(b, "openWizard");
		String page = press(b, "Next");
		page = press(b, "Next", "item", "");
		assertTrue(page, page.contains("<b>Order</b>"));
		assertTrue(page, Pattern.compile("name=\"item\"[^>]*><img src=\"media/WnInvalid.gif\"").matcher(page).find());
		assertTrue(page, page.contains("<font color=\"#CC0000\">The value is not valid.</font>"));
		page = press(b, "Next", "item", "Book");
		assertTrue(page, page.contains("<b>Confirm</b>"));
	}

	@Test
	public void finishValidatesEveryPageThenCompletes() throws Exception
	{
		Browser b = new Browser();
		// the second page's mandatory item is empty: Finish on the first page shows it
		open(b, "openWizard");
		String page = press(b, "Finish", "wizName", "Ann");
		assertTrue(page, page.contains("<b>Order</b>") && page.contains("media/WnInvalid.gif"));
		// COMPLETE: the application stores the values (the name is Main's) and shows Main
		page = press(b, "Finish", "item", "Book");
		assertTrue(page, page.contains("<title>Test application</title>"));
		assertTrue(page, page.contains("name=\"name\" value=\"Ann\""));
	}

	@Test
	public void cancelGoesBackWithoutStoring() throws Exception
	{
		Browser b = new Browser();
		open(b, "openWizard");
		String page = press(b, "Cancel", "wizName", "Zed");
		assertTrue(page, page.contains("<title>Test application</title>"));
		assertTrue(page, page.contains("name=\"name\" value=\"\""));
	}
}
