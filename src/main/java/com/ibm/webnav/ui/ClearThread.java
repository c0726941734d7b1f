package com.ibm.webnav.ui;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Clears the selection that DemoPoolDisplay sets on a row of its table to
 * flash a pool event, after a short while. A special clear (after a creation,
 * shown in gray) also gives the selection back its normal colour.
 */
public class ClearThread extends Thread
{
	private static final long FLASH_TIME = 500;

	private DemoPoolDisplay display = null;
	private JTable table = null;
	private boolean bSpecial = false;

	public ClearThread(DemoPoolDisplay display, JTable table)
	{
		this.display = display;
		this.table = table;
	}

	/**
	 * Marks the clear as the end of a creation flash.
	 */
	public void setSpecial()
	{
		bSpecial = true;
	}

	public void run()
	{
		try
		{
			sleep(FLASH_TIME);
		}
		catch (InterruptedException e)
		{
		}
		if (!display.isDisplayable())
			return; // the window was closed meanwhile
		table.clearSelection();
		if (bSpecial)
		{
			Color normal = UIManager.getColor("Table.selectionBackground");
			if (normal != null)
				table.setSelectionBackground(normal);
		}
	}
}
