package com.ibm.webnav.servlet;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Server push through the real servlets: Main (REFRESHINTERVAL 10) polls WnServlet with the SOAP
 * call of html/ServerPoll.wsdl; a value refreshed from the second window makes the poll answer
 * true once, and the reload the script then posts shows the new value.
 */
public class ServerPushTest
{
	static final String REFRESHED = ">Refreshed</td><td[^>]*>(\\d+)";

	/** Asks WnServlet whether the page of this container:renderer must be reloaded. */
	static String poll(Browser b, String clientID) throws Exception
	{
		b.send("POST", "WnServlet", "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><refreshPage xmlns=\"ServerPush\">"
			+ "<clientID xsi:type=\"xsd:string\">" + clientID + "</clientID></refreshPage></soap:Body></soap:Envelope>");
		Matcher m = Pattern.compile("<refreshPageResult>(\\w+)</refreshPageResult>").matcher(b.body);
		assertTrue(b.body, m.find());
		return m.group(1);
	}

	static String field(String page, String pattern)
	{
		Matcher m = Pattern.compile(pattern).matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void aRefreshFromAnotherWindowIsPolledOnceAndReloaded() throws Exception
	{
		Browser b = new Browser();
		String main = b.post("WnServlet", "WnNewLogin", "true", "WnUserID", "pam", "WnLocale", "en_US",
			"WnBrowserInfo", "Microsoft Internet Explorer:5.0:Win32");
		// the refresh field, and the script polling every 10 seconds that the body starts
		assertTrue(main, main.contains("<input type=\"hidden\" name=\"WnCliRefresh\" value=\"false\""));
		assertTrue(main, main.contains("<body onload=\"init();\"><div id=\"service\" style=\"behavior:url(html/webservice.htc)\">"));
		Matcher m = Pattern.compile("setInterval\\(\"checkRefresh\\(\\);\",10000\\).*\"refreshPage\",\"(\\d+:\\d+)\"").matcher(main);
		assertTrue(main, m.find());
		String id = m.group(1);
		assertEquals("false", poll(b, id));

		// the second window's action refreshes Main's value
		main = b.choose(main, "Main", "windowSecond");
		String second = b.get(field(main, "window.open\\(\"([^\"]+)\""));
		assertTrue(b.choose(second, "window", "refresh").contains("<title>Second window</title>"));
		assertEquals("true", poll(b, id));
		assertEquals("false", poll(b, id));

		// the script's reload shows the new value, and applies no values of the old page
		String page = b.post("WnServlet", Browser.form(main.replace("WnCliRefresh\" value=\"false", "WnCliRefresh\" value=\"true"), "name", "old"));
		assertEquals("1", field(page, REFRESHED));
		assertTrue(page, page.contains("name=\"name\" value=\"\""));
	}
}
