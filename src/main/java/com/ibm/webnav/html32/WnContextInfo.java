package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebElement;

/**
 * The per-element state of the html32 beans. One cached bean instance serves every element of
 * its tag, so whatever a bean must remember about one element between the building of a page and
 * the handling of its post is kept here, as the data element's user object.
 */
public class WnContextInfo
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/** Caption format of the element: 0 plain, 1 special (bold captions of its children). */
	public int captionFormat = 0;

	/** Nesting depth of the element, in indent steps; set by WnHtml32Helper.setIndent. */
	public int indentLevel = 0;

	/** True when the element is a cell of a table column that is not shown. */
	public boolean isThisAHiddenCell = false;

	/** The text the user posted last and the element refused, shown again in the field. */
	public String invalidDataValue = null;

	/** True when the element's selection changed and the change is not yet reported. */
	public boolean dirty = false;

	/** The select list built for an action group (menubar or context menu). */
	public WnHtmlSelectElement select = null;

	/** The Go button that submits the select list of an action group. */
	public WnHtmlGoButton goB = null;

	/** The web element last built for the element when it was rebuilt on its own. */
	public WnWebElement webEl = null;

	/** The tree state, kept on the info of a tree element. */
	public WnTreeInfo treeInfo = null;

	public WnContextInfo()
	{
	}

	/**
	 * Takes over every field of another info, so an info can be replaced by one of a subclass
	 * without losing its state.
	 */
	public void copy(WnContextInfo other)
	{
		if (null == other)
			return;
		captionFormat = other.captionFormat;
		indentLevel = other.indentLevel;
		isThisAHiddenCell = other.isThisAHiddenCell;
		invalidDataValue = other.invalidDataValue;
		dirty = other.dirty;
		select = other.select;
		goB = other.goB;
		webEl = other.webEl;
		treeInfo = other.treeInfo;
	}
}
