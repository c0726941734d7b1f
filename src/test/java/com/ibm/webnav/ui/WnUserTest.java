/*
 * Checks how WnUser picks its factory creator name from the browser info string, and that a name
 * set explicitly replaces that choice.
 */
package com.ibm.webnav.ui;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class WnUserTest
{
	private static WnUser user(String browserInfo)
	{
		WnUser user = new WnUser(Locale.US, "tester");
		user.setBrowserInfo(browserInfo);
		return user;
	}

	@Test
	public void factoryCreatorIsChosenByBrowserUnlessNamed()
	{
		// Browser info is vendor, version and platform separated by colons.
		assertEquals(WnUser.WEB_FACTORY_HTML40_PPC, user("Microsoft:3.02:CE").getFactoryCreatorName());
		assertEquals(WnUser.WEB_FACTORY_HTML32_DESKTOP, user("Microsoft:4.0:Win").getFactoryCreatorName());
		assertEquals(WnUser.WEB_FACTORY_HTML40_DESKTOP, user("Microsoft:5.0:Win").getFactoryCreatorName());
		assertEquals(WnUser.WEB_FACTORY_HTML32_DESKTOP, user("Netscape:4.7:Linux").getFactoryCreatorName());
		assertEquals(WnUser.WEB_FACTORY_HTML40_DESKTOP, user("Netscape:6.0:Linux").getFactoryCreatorName());
		// A user whose browser info was never set gets the HTML 4.0 desktop factory.
		assertEquals(WnUser.WEB_FACTORY_HTML40_DESKTOP, new WnUser(Locale.US, "x").getFactoryCreatorName());

		WnUser named = user("Microsoft:5.0:Win");
		named.setFactoryCreatorName(WnUser.WEB_FACTORY_HTML32_DESKTOP);
		assertEquals(WnUser.WEB_FACTORY_HTML32_DESKTOP, named.getFactoryCreatorName());
	}
}
