package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;

import java.util.StringTokenizer;

/******************************************************************
 * A tag mediator that places the elements of a group in the cells of
 * a grid: an element names its cell with the style property
 * CELL="column,row". Its caption shares the cell, or takes the cell
 * above when the caption is on top (CAPTION-POSITION=TOP).
 ******************************************************************/
public abstract class WnTagLayoutMediator extends WnTagMediator
{
	/**
	 * Returns the cell of an element as {column, row}, or {-1, -1} when it names none.
	 */
	public static int[] getCells(CmDataElement node)
	{
		int[] cells = { -1, -1 };
		String cell = node.getStyleProperty("CELL");
		if (cell == null) return cells;
		try
		{
			StringTokenizer st = new StringTokenizer(cell, ", ");
			int x = Integer.parseInt(st.nextToken());
			int y = Integer.parseInt(st.nextToken());
			cells[0] = x;
			cells[1] = y;
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, node.getUser(), "WnTagLayoutMediator: bad CELL style '" + cell + "' on " + node.getName());
		}
		return cells;
	}

	/**
	 * Returns the cell of an element's caption, {column, row}: the cell above the element's
	 * cell for a caption on top (when there is one above), else the element's own cell;
	 * {-1, -1} when the element has no cell.
	 * @param cells the element's cell, as getCells returns it
	 */
	public static int[] determineCellOfCaption(CmDataElement node, int[] cells)
	{
		int[] caption = { cells[0], cells[1] };
		if (cells[0] < 0 || cells[1] < 0)
		{
			caption[0] = -1;
			caption[1] = -1;
			return caption;
		}
		if ("TOP".equalsIgnoreCase(node.getStyleProperty("CAPTION-POSITION")) && cells[1] > 0)
			caption[1] = cells[1] - 1;
		return caption;
	}
}
