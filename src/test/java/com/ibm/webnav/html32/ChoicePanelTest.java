package com.ibm.webnav.html32;

import com.ibm.webnav.test.Browser;
import org.junit.Test;

public class ChoicePanelTest
{
	@Test
	public void probe() throws Exception
	{
		Browser b = new Browser();
		String page = b.post("WnServlet", "WnNewLogin", "true", "WnUserID", "probe", "WnLocale", "en_US");
		System.out.println("PAGE1\n" + page);
	}
}
