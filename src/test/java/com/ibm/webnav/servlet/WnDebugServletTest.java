/*
 * Checks that a line logged through WnDebug.wnLog shows up, HTML-escaped, in the log
 * WnDebugServlet serves, and that the debug listing page links that log file.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;
import com.ibm.webnav.ui.WnDebug;

import org.junit.Test;

public class WnDebugServletTest
{
	@Test
	public void listsAndShowsTheLogThatWnDebugWrote() throws Exception
	{
		Browser b = new Browser();
		// The nanoTime makes the marker unique to this run, and "<init>" makes the test check the
		// escaping.
		String marker = "probe-" + System.nanoTime() + " at Some.<init>";
		WnDebug.wnLog(8, null, marker);

		String list = b.get("html/debug/listFiles.jsp");
		assertTrue(list, list.contains("href='../../WnDebugServlet?logName=" + WnDebug.LOG_FILE + "'"));
		String log = b.get("WnDebugServlet?logName=" + WnDebug.LOG_FILE);
		assertEquals(200, b.status);
		assertTrue(log, log.contains(marker.replace("<", "&lt;").replace(">", "&gt;")));
	}
}
