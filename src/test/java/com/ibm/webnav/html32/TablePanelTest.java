package com.ibm.webnav.html32;

import static org.junit.Assert.*;

import com.ibm.webnav.test.Browser;

import org.junit.Test;

/**
 * The tables of TestAppDriver's Table panel, through the real servlets.
 */
public class TablePanelTest
{
	@Test
	public void rowsAreSelectedByRadioOrCheckbox() throws Exception
	{
		Browser b = new Browser();
		String page = ChoicePanelTest.open(b, "Table");
		// column captions above the cells, behind the column of the selection buttons
		assertTrue(page, page.matches("(?s).*<td >&nbsp;\\s*</td>\\s*<td  nowrap ><font class=\"BOLD\">Item</font>.*"));
		assertTrue(page, page.contains("type=\"RADIO\" name=\"orders\" value=\"order1\" checked"));
		assertTrue(page, page.contains("type=\"CHECKBOX\" name=\"file2\" value=\"file2\" checked"));

		// single selection: one row; multiple: each row on or off; the cells take their values
		page = b.submit("orders", "order2", "qty2", "7", "file1", ",file1", "file2", "", "file3", "");
		assertTrue(page, page.contains("name=\"orders\" value=\"order2\" checked"));
		assertTrue(page, page.contains("name=\"orders\" value=\"order1\"  />"));
		assertTrue(page, page.contains("name=\"qty2\" value=\"7\""));
		assertTrue(page, page.contains("name=\"file1\" value=\"file1\" checked"));
		assertTrue(page, page.contains("name=\"file2\" value=\"file2\"  />"));

		// a row no radio of the page stands for (a stale page) selects none
		page = b.submit("orders", "gone");
		assertTrue(page, page.contains("name=\"orders\" value=\"order2\" checked"));
	}
}
