package com.ibm.webnav.servlet;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;


import org.junit.Test;

/**
 * WnAudioServlet through the real servlets: the sound of a tree's audio link, and 404 for what it
 * must not serve.
 */
public class WnAudioServletTest
{
	static final String SOUND = "WnAudioServlet?WnAudioUser=%s;WnAudioBase=com%%2Fibm%%2Fwebnav%%2Fstubs;WnAudioFile=%s";

	/** Logs in and opens TestAppDriver's tree, whose sound the page links. */
	static String openTree(Browser b) throws Exception
	{
		return b.choose(b.login("tom"), "Main", "openTree");
	}

	@Test
	public void theAudioLinkOfATreeStreamsTheSound() throws Exception
	{
		Browser b = new Browser();
		String link = String.format(SOUND, "tom", "beep.wav");
		String page = openTree(b);
		assertTrue(page, page.contains("<a href=\"" + link + "\""));
		b.get(link);
		assertEquals(200, b.status);
		assertEquals("audio/wav", b.contentType);
		assertTrue(b.body.startsWith("RIFF") && b.body.contains("WAVEfmt"));
	}

	@Test
	public void unknownUsersAndPathsOutOfTheBaseGet404() throws Exception
	{
		Browser b = new Browser();
		b.get(String.format(SOUND, "nobody", "beep.wav"));
		assertEquals(404, b.status);
		openTree(b);
		b.get(String.format(SOUND, "tom", "..%2Fstubs%2Fbeep.wav"));
		assertEquals(404, b.status);
	}
}
