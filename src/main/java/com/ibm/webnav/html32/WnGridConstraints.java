package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebElement;

/**
 * Where and how one web element sits in a WnGridLayout: its cell, the cells it spans, its
 * anchor (0 center, 1 top, 2 bottom, 3 right, 4 left, 5 top left, 6 top right, 7 bottom left,
 * 8 bottom right), background colour and width.
 */
public class WnGridConstraints
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public int iCellx = 0;
	public int iCelly = 0;
	public int iColSpan = 1;
	public int iRowSpan = 1;
	public int iAnchor = 0;
	public String sBackgroundColor = null;
	public String sWidth = null;
	public WnWebElement webElement = null;

	public WnGridConstraints()
	{
	}
}
