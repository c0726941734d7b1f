package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;
import com.ibm.webnav.ui.WnHelpURLEncoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Help links and help buttons of TestAppDriver's panels, served by WnHelpServlet through the real servlets.
 */
public class HelpTest
{
	static final String GUIDE = "<title>Using the web navigator</title>";

	static String link(String page, String pattern)
	{
		Matcher m = Pattern.compile("href=\"(WnHelpServlet/" + pattern + ")\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void helpLinksServeTheApplicationsPagesAndTheGuide() throws Exception
	{
		Browser b = new Browser();
		String page = b.login("tom");
		// a field's help page, from the panel's directory; its relative links resolve through the servlet
		b.get(link(page, "RAW_DATA/com/ibm/webnav/stubs/MainName.html"));
		assertEquals(200, b.status);
		assertTrue(b.body, b.body.contains("<h1>Name</h1>"));
		assertTrue(b.body, b.body.startsWith("<BASE href=\"http://localhost:"));
		assertTrue(b.body, b.body.contains("/unity/WnHelpServlet/REL_DATA/com/ibm/webnav/stubs/MainName.html\">"));
		// a help text given in the panel itself
		b.get(link(page, "ABS_DATA/[^\"]+"));
		assertEquals("Your age in whole years, from 0 to 150.", b.body.trim());
		// the console's Help: the user guide
		b.get(link(page, "RAW_DATA/com/ibm/webnav/ui/WebHelp.html"));
		assertTrue(b.body, b.body.contains(GUIDE));
	}

	@Test
	public void helpButtonOfAPanelWithoutAHelpPageGetsTheGuide() throws Exception
	{
		Browser b = new Browser();
		String page = b.login("tom");
		page = b.choose(page, "Main", "openPropertySheet");
		// the Help button names the help page of the selected tab, which the application lacks
		b.get(link(page, "RAW_DATA/com/ibm/webnav/stubs/general.html"));
		assertEquals(200, b.status);
		assertTrue(b.body, b.body.contains(GUIDE));
	}

	@Test
	public void helpRequestsThatFindNothing() throws Exception
	{
		Browser b = new Browser();
		b.login("tom");
		// the text of an absolute request is shown as text
		WnHelpURLEncoder abs = new WnHelpURLEncoder();
		abs.setType("ABS_DATA");
		abs.setData("Use <b> & \"quotes\" Zo\u00eb \u65e5\u672c");
		b.get(abs.encode("WnHelpServlet"));
		assertEquals("Use &lt;b&gt; &amp; &quot;quotes&quot; Zo\u00eb \u65e5\u672c", b.body.trim());
		// a missing file a help page refers to
		b.get("WnHelpServlet/REL_DATA/com/ibm/webnav/stubs/none.gif");
		assertEquals(404, b.status);
		// nothing but help files: no settings or classes
		b.get("WnHelpServlet/REL_DATA/com/ibm/webnav/servlet/WnServletMRI.properties");
		assertEquals(404, b.status);
		// a HELP element that could not be read: the general error page
		b.get("WnHelpServlet/ERROR_DATA");
		assertEquals(302, b.status);
		assertTrue(b.location, b.location.contains("/unity/html/redirect.jsp?WnPage=GeneralError.jsp"));
		assertTrue(b.follow(), b.body.contains("Error processing the"));
		// also for a user whose locale has no country
		b.post("WnServlet", "WnNewLogin", "true", "WnUserID", "tom", "WnPassword", "", "WnLocale", "de");
		b.get("WnHelpServlet/ERROR_DATA");
		assertEquals(302, b.status);
		assertTrue(b.follow(), b.body.contains("Error processing the"));
	}
}
