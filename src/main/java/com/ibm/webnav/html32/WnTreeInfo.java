package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmTreeElement;

/**
 * The state of one tree between requests, kept in the context info of the tree element: whether
 * it is drawn as a navigation tree, the node in focus, and the cell that shows the focus node on
 * the right side of a navigation tree.
 */
public class WnTreeInfo
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/** The tree this state belongs to. */
	protected CmTreeElement tree = null;

	/** True when the tree is drawn as a navigation tree with a right side. */
	public boolean isNav = false;

	/** The node whose contents the right side shows. */
	public CmNodeElement focusNode = null;

	/** The right-side cell of a navigation tree. */
	public WnHtmlTableCellElement rightSide = null;

	public WnTreeInfo(CmTreeElement tree)
	{
		this.tree = tree;
	}
}
