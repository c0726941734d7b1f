package com.ibm.webnav.html32;

import static com.ibm.webnav.html32.WizardPanelTest.named;
import static com.ibm.webnav.html32.WizardPanelTest.open;
import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * TestAppDriver's tree through the real servlets: twisties, node selection, and the navigation
 * tree with its right side.
 */
public class TreePanelTest
{
	/** Presses the twistie of a node (an image input: it posts NAME.x and NAME.y). */
	static String twist(Browser b, String node) throws Exception
	{
		String name = named(b.body, "alt=\"Twist " + node + "\"");
		return b.submit(name + ".x", "4", name + ".y", "4");
	}

	@Test
	public void twistiesCloseAndOpenNodes() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "openTree");
		assertTrue(page, page.contains("src=\"media/WnTnOpened.gif\" alt=\"Twist Documents\""));
		assertTrue(page, page.contains("value=\"letters\""));
		// an open node shows its items: the image and the sound
		assertTrue(page, page.contains("src=\"media/WnContext.gif\" alt=\"Logo\""));
		assertTrue(page, page.contains("<a href=\"WnAudioServlet?WnAudioUser=tom;WnAudioBase=com%2Fibm%2Fwebnav%2Fstubs;WnAudioFile=beep.wav\""));
		page = twist(b, "Documents");
		assertTrue(page, page.contains("src=\"media/WnTnClosed.gif\" alt=\"Twist Documents\""));
		assertFalse(page, page.contains("value=\"letters\"") || page.contains("alt=\"Logo\""));
		page = twist(b, "Documents");
		assertTrue(page, page.contains("src=\"media/WnTnOpened.gif\" alt=\"Twist Documents\"") && page.contains("value=\"letters\""));
	}

	@Test
	public void aRadioButtonSelectsOneNodeOfTheWholeTree() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "openTree");
		page = b.submit("files", "media");
		assertTrue(page, page.contains("value=\"media\" checked"));
		// a node on another level: the first one is no longer selected
		page = b.submit("files", "letters");
		assertTrue(page, page.contains("value=\"letters\" checked") && !page.contains("value=\"media\" checked"));
	}

	@Test
	public void navigationTreeShowsTheChosenNodeOnTheRight() throws Exception
	{
		Browser b = new Browser();
		String page = open(b, "openTree");
		page = b.choose(page, "view", "consoleTree");
		// the left side links the nodes that hold nodes (not Media, although it is open)
		assertTrue(page, page.contains("class=\"nav\">Documents</a>") && !page.contains(">Media</a>"));
		assertTrue(page, page.contains("<b>Documents:</b>"));
		Matcher link = Pattern.compile("<a href=\"(WnServlet\\?[^\"]+)\" class=\"nav\">Letters</a>").matcher(page);
		assertTrue(page, link.find());
		page = b.get(link.group(1));
		assertTrue(page, page.contains("<b>Letters:</b>") && page.contains("class=\"wws\">Documents</a>"));
		assertTrue(page, page.contains("class=\"nav\">To Ann</a>") && page.contains(">2 KB"));
		// the column titles come from the first child node
		assertTrue(page, page.contains("class='navTitle'>Size") && !page.contains("navTitle'>Pages"));
	}
}
