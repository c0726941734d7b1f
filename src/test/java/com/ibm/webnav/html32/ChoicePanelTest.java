package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import org.junit.Test;

/**
 * Choices, booleans, enumerations and images of TestAppDriver's Choices panel, through the real servlets.
 */
public class ChoicePanelTest
{
	/** Logs in and opens a panel through the Main panel's menubar. */
	static String open(Browser b, String panel) throws Exception
	{
		return b.choose(b.login("chooser"), "Main", "open" + panel);
	}

	@Test
	public void choicesAndBooleanReachTheApplication() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "Choices");
		assertTrue(page, page.contains("type=\"RADIO\" name=\"colour\" value=\"red\" checked"));
		assertTrue(page, page.contains("type=\"CHECKBOX\" name=\"cheese\" value=\"cheese\" checked"));
		assertTrue(page, page.contains("type=\"CHECKBOX\" name=\"subscribe\" value=\"subscribe\" "));

		b.submit("colour", "blue", "cheese", "", "ham", ",ham", "olives", "", "subscribe", ",subscribe");
		// shown again by a new renderer of the panel, from the values the application kept
		String renderer = page.replaceAll("(?s).*name=\"WnRenderer\" value=\"(\\d+)\".*", "$1");
		page = b.choose(b.body, "choicesMenu", "openChoices");
		assertFalse(page, page.contains("name=\"WnRenderer\" value=\"" + renderer + "\""));
		assertTrue(page, page.contains("name=\"colour\" value=\"blue\" checked"));
		assertTrue(page, page.contains("name=\"colour\" value=\"red\"  />"));
		assertTrue(page, page.contains("name=\"ham\" value=\"ham\" checked"));
		assertTrue(page, page.contains("name=\"cheese\" value=\"cheese\"  />"));
		assertTrue(page, page.contains("name=\"subscribe\" value=\"subscribe\" checked"));
	}

	@Test
	public void enumerationsTakeTheChosenOrTypedValue() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "Choices");
		assertTrue(page, page.contains("<option value=\"M\" selected>Medium</option>"));
		assertTrue(page, page.contains("name=\"fruit\" value=\"\""));

		// a choice of the open list wins over its unchanged text field
		page = b.submit("size", "L", "fruit", "", "fruit_WnList", "Banana");
		assertTrue(page, page.contains("<option value=\"L\" selected>Large</option>"));
		assertTrue(page, page.contains("name=\"fruit\" value=\"Banana\""));
		// a typed value wins over the list's unchanged choice; the list is open, so it needs be no choice
		page = b.submit("size", "L", "fruit", "Kiwi", "fruit_WnList", "Banana");
		assertTrue(page, page.contains("name=\"fruit\" value=\"Kiwi\""));
	}

	@Test
	public void imageIsShownAndChosenByItsRadio() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "Choices");
		assertTrue(page, page.contains("<img src=\"media/WnHelp.gif\" alt=\"Logo\""));
		assertFalse(page, page.contains("name=\"logo\""));

		page = b.submit("pictures", "off");
		assertTrue(page, page.contains("name=\"pictures\" value=\"off\" checked"));
		assertTrue(page, page.contains("name=\"pictures\" value=\"on\"  />"));
	}
}
