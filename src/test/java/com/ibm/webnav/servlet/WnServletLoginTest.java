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
		String page = b.follow();
		assertTrue(page, page.contains("The login was refused"));
	}
}
