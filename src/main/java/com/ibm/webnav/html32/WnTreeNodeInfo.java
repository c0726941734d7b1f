package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.webnav.ui.WnWebElement;

/**
 * The context info of a tree and of each element drawn in it: the table row that shows the
 * element (hidden and shown again as nodes collapse and expand), its twistie, and how it is
 * selected.
 */
public class WnTreeNodeInfo extends WnContextInfo
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/** The tree the element belongs to. */
	protected CmTreeElement tree = null;

	/** True when the tree is a navigation tree. */
	public boolean isNav = false;

	/** The node in focus, on the info of the tree itself. */
	public CmNodeElement focusNode = null;

	private WnWebElement row = null;
	private WnMetaHtmlImageElement twister = null;
	private boolean isTwistie = false;
	private boolean singleSelect = false;
	private boolean multiSelect = false;

	public WnTreeNodeInfo(CmTreeElement tree)
	{
		this.tree = tree;
	}

	/** Returns the row that shows the element. */
	public WnWebElement getRow()
	{
		return row;
	}

	public void setRow(WnWebElement row)
	{
		this.row = row;
	}

	/** Returns the twistie image that opens and closes the node, or null. */
	public WnMetaHtmlImageElement getTwister()
	{
		return twister;
	}

	public void setTwister(WnMetaHtmlImageElement twister)
	{
		this.twister = twister;
	}

	public void setIsTwistie(boolean isTwistie)
	{
		this.isTwistie = isTwistie;
	}

	public void setSingleSelect(boolean singleSelect)
	{
		this.singleSelect = singleSelect;
	}

	public void setMultiSelect(boolean multiSelect)
	{
		this.multiSelect = multiSelect;
	}

	/**
	 * Takes over the fields of another info; the tree fields too when it is a tree node info.
	 */
	public void copy(WnContextInfo other)
	{
		super.copy(other);
		if (other instanceof WnTreeNodeInfo)
		{
			WnTreeNodeInfo o = (WnTreeNodeInfo) other;
			tree = o.tree;
			isNav = o.isNav;
			focusNode = o.focusNode;
			row = o.row;
			twister = o.twister;
			isTwistie = o.isTwistie;
			singleSelect = o.singleSelect;
			multiSelect = o.multiSelect;
		}
	}
}
