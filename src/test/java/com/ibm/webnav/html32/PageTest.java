package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import org.junit.Test;

/**
 * The HTML 3.2 page of TestAppDriver's first panel, through the real servlets: its parts, posting
 * values, refused values, Back/Reload and logout.
 */
public class PageTest
{
	@Test
	public void loginAnswersAWholeHtml32Page() throws Exception
	{
		String page = new Browser().login("ann");
		assertTrue(page.startsWith("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">"));
		assertTrue(page.contains("<title>Test application</title>"));
		assertTrue(page.contains("href=\"guicomponents/WnGui.css\""));
		assertTrue(page.contains("<strong>Test application</strong>"));
		assertTrue(page.contains(">Logout</a>"));
		assertTrue(page.contains("<form  action=\"WnServlet\" method=\"POST\""));
		for (String key : new String[] { "WnUserID", "WnTransaction", "WnRenderer", "WnRendererContainer", "WnProxy" })
			assertTrue(key, page.contains("type=\"hidden\" name=\"" + key + "\""));
		assertTrue(page.contains("<input type=\"TEXT\" name=\"name\""));
		assertTrue(page.contains("<input type=\"PASSWORD\" name=\"password\""));
		assertTrue(page.contains("<textarea name=\"notes\""));
		assertTrue(page.contains("<input type=\"TEXT\" name=\"age\""));
		assertTrue(page.contains("name=\"birthday_WnMonth\""));
		assertTrue(page.contains("name=\"alarm_WnHour\""));
		// a progress bar: 100 lies halfway between 50 and 150
		assertTrue(page, page.contains("Progress</td><td valign=\"top\" nowrap>50%"));
	}

	@Test
	public void goodValuesAreStoredInTheApplication() throws Exception
	{
		Browser b = new Browser();
		b.login("bea");
		String page = b.submit("name", "Tom\u00e9\u20ac", "age", "42", "notes", "line one\r\nline two\r\nline three",
			"birthday_WnMonth", "2", "birthday_WnDay", "3", "birthday_WnYear", "1990");
		assertTrue(page.contains("name=\"name\" value=\"Tom\u00e9\u20ac\""));
		assertTrue(page.endsWith("</script>"));
		// the application builds the panel anew from the values it keeps
		page = b.choose(page, "Main", "openTable");
		page = b.choose(page, "tableMenu", "close");
		assertTrue(page, page.contains("name=\"name\" value=\"Tom\u00e9\u20ac\""));
		assertTrue(page.contains("name=\"age\" value=\"42\""));
		assertTrue(page, page.contains(">line one\r\nline two\r\nline three</textarea>"));
		assertTrue(page.contains("<option value=\"2\" selected>February</option>"));
	}

	@Test
	public void refusedValuesComeBackMarkedAndKept() throws Exception
	{
		Browser b = new Browser();
		b.login("cid");
		// the element refuses a value that is no number
		String page = b.submit("age", "abc");
		assertTrue(page.contains("name=\"age\" value=\"abc\""));
		assertTrue(page.contains("src=\"media/WnInvalid.gif\""));
		assertTrue(page.contains("<font color=\"#CC0000\">"));
		// the application refuses with a DataException
		page = b.submit("age", "7", "refused", "xyz");
		assertTrue(page.contains("name=\"refused\" value=\"xyz\""));
		assertTrue(page.contains("The application refuses the value"));
		assertTrue(page.contains("name=\"age\" value=\"7\""));
	}

	@Test
	public void backOrReloadGetsTheLastPageAgain() throws Exception
	{
		Browser b = new Browser();
		String first = b.login("dan");
		String last = b.submit("name", "Zed");
		// the first page's form posted again names a transaction that is done
		String again = b.post("WnServlet", Browser.form(first, "name", "Other"));
		assertEquals(last, again);
	}

	@Test
	public void logoutEmptiesTheSessionAndStopsThePoolThreads() throws Exception
	{
		Browser b = new Browser();
		b.login("eve");
		b.submit("name", "x");
		int threads = poolThreads();
		b.get("WnServlet?WnLogout.x=selected");
		assertTrue(b.body, b.body.contains("Logout.html"));
		Thread.sleep(500);
		assertTrue(poolThreads() < threads);
		// the session holds no user any more: a post makes a new user, whose application has no values
		String page = b.post("WnServlet", "WnUserID", "eve", "password", "y");
		assertTrue(page, page.contains("name=\"name\" value=\"\""));
	}

	@Test
	public void aPostOfAnOldPageAfterLogoutEndsOnTheErrorPage() throws Exception
	{
		Browser b = new Browser();
		String page = b.login("fay");
		b.get("WnServlet?WnLogout.x=selected");
		b.post("WnServlet", Browser.form(page, "name", "x"));
		assertEquals(302, b.status);
		assertTrue(b.body, b.follow().contains("does not belong to the user"));
	}

	private static int poolThreads()
	{
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("WnTransThread:")) n++;
		return n;
	}
}
