package com.ibm.webnav.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of DemoPoolDisplay: one row per pooled class with the
 * columns class name, objects in the pool and objects created. Setting a
 * value in the row after the last adds that row.
 */
public class StatsTableModel extends AbstractTableModel
{
	private static final String[] COLUMN_NAMES = { "Class", "Objects", "Created" };

	/**
	 * The rows, each an Object[3].
	 */
	private Vector vRows = new Vector();

	/**
	 * @param display the window that shows the table; its rows start empty
	 */
	public StatsTableModel(DemoPoolDisplay display)
	{
	}

	public int getRowCount()
	{
		return vRows.size();
	}

	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}

	public Object getValueAt(int row, int column)
	{
		return ((Object[])vRows.elementAt(row))[column];
	}

	public void setValueAt(Object value, int row, int column)
	{
		if (row == vRows.size())
		{
			vRows.addElement(new Object[COLUMN_NAMES.length]);
			fireTableRowsInserted(row, row);
		}
		((Object[])vRows.elementAt(row))[column] = value;
		fireTableCellUpdated(row, column);
	}
}
