package com.ibm.webnav.servlet;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import org.junit.Test;

public class WnServletLoginTest
{
	@Test
	public void refusedLoginEndsOnTheErrorPage() throws Exception
	{
		Browser b = new Browser();
		b.post("WnServlet", "WnNewLogin", "true", "WnUserID", "", "WnLocale", "en_US");
		assertEquals(302, b.status);
		assertTrue(b.location, b.location.contains("html/redirect.jsp?WnPage=GeneralError.jsp"));
		// the error's number is no counter that another user could count through
		assertFalse(b.location, b.location.matches(".*WnErrorNumber=[0-9]+(&.*)?"));
		String page = b.follow();
		assertTrue(page, page.contains("The login was refused"));
	}

	@Test
	public void loginStartsANewSession() throws Exception
	{
		Browser b = new Browser();
		b.get("WnServlet");
		String before = b.cookie;
		assertNotNull(before);
		b.login("dan");
		assertNotEquals(before, b.cookie);
	}

	@Test
	public void requestNamingAnotherUserIsNotVerified() throws Exception
	{
		Browser b = new Browser();
		b.login("amy");
		b.post("WnServlet", Browser.form(b.body, "WnUserID", "bob"));
		assertEquals(302, b.status);
		assertTrue(b.follow().contains("does not belong to the user"));
	}

	@Test
	public void transactionsAreAnsweredFromPoolThreadsAndFromTheServletThread() throws Exception
	{
		Browser b = new Browser();
		// a post with user input is processed on a pool thread while the servlet thread waits
		assertTrue(b.login("cal").contains("<title>Test application</title>"));
		assertEquals(200, b.status);
		// a request without user input is processed on the servlet thread: it names no renderer,
		// and the application has started already
		b.get("WnServlet");
		assertEquals(302, b.status);
		assertTrue(b.follow().contains("did not show a panel"));
	}
}
