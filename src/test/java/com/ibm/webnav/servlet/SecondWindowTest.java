package com.ibm.webnav.servlet;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A second window through the real servlets: TestAppDriver's windowSecond shows Second.xml in a
 * new renderer container, whose window the next page opens; closing it and logging out.
 */
public class SecondWindowTest
{
	@Test
	public void theNextPageOpensTheWindowWhoseRequestGetsThePanel() throws Exception
	{
		Browser b = new Browser();
		String main = b.choose(b.login("tom"), "Main", "windowSecond");
		assertTrue(main, main.contains("<title>Test application</title>"));
		Matcher m = Pattern.compile("window.open\\(\"(WnServlet[^\"]*\\?WnSpawn=infinite;WnNoEvent=true;"
			+ "WnRenderer=\\d+;WnRendererContainer=(\\d+);WnUserID=tom)\",\"WnRendererContainer_(\\d+)\"").matcher(main);
		assertTrue(main, m.find());
		assertEquals(m.group(2), m.group(3));
		// the window's own request gets the panel, routed to its container
		String second = b.get(m.group(1));
		assertTrue(second, second.contains("<title>Second window</title>"));
		assertTrue(second, second.contains("name=\"WnRendererContainer\" value=\"" + m.group(2) + "\""));
		assertTrue(second, second.contains("window.name=\"WnRendererContainer_" + m.group(2) + "\""));
		// the application disposes the container: its window gets the close page
		b.choose(second, "window", "close");
		assertEquals(302, b.status);
		assertTrue(b.location, b.location.contains("WnPage=Close.html"));
		assertTrue(b.follow(), b.body.contains("window.close()"));
		// a later post of the closed window's page gets the close page too
		b.post("WnServlet", Browser.form(second, "street", "Elm"));
		assertTrue(b.location, b.location.contains("WnPage=Close.html"));
	}

	@Test
	public void logoutClosesEveryWindow() throws Exception
	{
		Browser b = new Browser();
		String main = b.choose(b.login("tom"), "Main", "windowSecond");
		Matcher m = Pattern.compile("window.open\\(\"([^\"]+)\",\"(WnRendererContainer_\\d+)\"").matcher(main);
		assertTrue(main, m.find());
		b.get(m.group(1));
		String logout = b.get("WnServlet?WnLogout.x=selected");
		assertTrue(logout, logout.contains("window.open(\"html/redirect.jsp?WnPage=Close.html&WnLang=en&WnCountry=us\",\"" + m.group(2) + "\")"));
		assertTrue(logout, logout.contains("WnPage=Logout.html"));
	}
}
