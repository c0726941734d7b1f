/*
 * Tests how WnObjectPool recycles objects by class name, and, when a display exists, the counts
 * DemoPoolDisplay's table shows as an object is taken and returned.
 */
package com.ibm.webnav.ui;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;

import javax.swing.JTable;

import org.junit.Assume;
import org.junit.Test;

public class WnObjectPoolTest
{
	private static final String GENERIC = "com.ibm.webnav.html32.WnHtmlGenericElement";

	@Test
	public void returnedObjectsAreHandedOutAgainOnce()
	{
		Object first = WnObjectPool.getObject(GENERIC);
		WnObjectPool.returnObject(GENERIC, first);
		// A second return of the same object must not pool it twice, so the second getObject below
		// gets another object.
		WnObjectPool.returnObject(GENERIC, first);
		assertSame(first, WnObjectPool.getObject(GENERIC));
		assertNotSame(first, WnObjectPool.getObject(GENERIC));

		// an object is only taken back under a registered class name
		WnObjectPool.returnObject("com.ibm.webnav.html32.Unregistered", first);
		assertNotSame(first, WnObjectPool.getObject(GENERIC));
	}

	@Test
	public void demoPoolDisplayShowsTheCounts() throws Exception
	{
		// DemoPoolDisplay is a Swing window, so the test is skipped in a headless JVM.
		Assume.assumeFalse("needs a display (run under xvfb-run)", GraphicsEnvironment.isHeadless());
		String name = "com.ibm.webnav.html32.WnHtmlGenericRootElement";
		DemoPoolDisplay display = new DemoPoolDisplay();
		try
		{
			WnObjectPool.setEventFiringMode(true);
			WnObjectPool.setFactor(3);
			WnObjectPool.registerClass(name);
			Object o = WnObjectPool.getObject(name);
			JTable table = findTable(display.getContentPane());
			int row = table.getRowCount() - 1;
			assertEquals("WnHtmlGenericRootElement", table.getValueAt(row, 0));
			// With factor 3, one getObject leaves the last row at 2 in column 1 and 3 in column 2,
			// and returning the object brings column 1 back to 3.
			assertEquals(new Long(2), table.getValueAt(row, 1));
			assertEquals(new Long(3), table.getValueAt(row, 2));
			WnObjectPool.returnObject(name, o);
			assertEquals(new Long(3), table.getValueAt(row, 1));
		}
		finally
		{
			// This runs even when an assertion fails, so event firing is switched off and the
			// window disposed.
			WnObjectPool.setEventFiringMode(false);
			display.dispose();
		}
	}

	/**
	 * Searches the component tree depth-first and returns the first JTable, or null when there is
	 * none.
	 */
	private static JTable findTable(java.awt.Container c)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			java.awt.Component child = c.getComponent(i);
			if (child instanceof JTable) return (JTable) child;
			if (child instanceof java.awt.Container)
			{
				JTable t = findTable((java.awt.Container) child);
				if (t != null) return t;
			}
		}
		return null;
	}
}
