package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ActionPanelTest
{
	static String[] routed(String page, String... pairs)
	{
		ArrayList<String> l = new ArrayList<String>();
		Matcher m = Pattern.compile("type=\"hidden\" name=\"(Wn\\w+)\" value=\"([^\"]*)\"").matcher(page);
		while (m.find()) { l.add(m.group(1)); l.add(m.group(2)); }
		for (String s : pairs) l.add(s);
		return l.toArray(new String[0]);
	}

	@Test
	public void scratch() throws Exception
	{
		Browser b = new Browser();
		String page = b.post("WnServlet", "WnNewLogin", "true", "WnUserID", "tom", "WnLocale", "en_US");
		Matcher m = Pattern.compile("name=\"(act_WnGo\\d+)\"").matcher(page);
		assertTrue(m.find());
		page = b.post("WnServlet", routed(page, "Main", "openTable", m.group(1), "Go"));
		System.out.println("STATUS " + b.status + " " + b.location);
		System.out.println(page);
	}
}
