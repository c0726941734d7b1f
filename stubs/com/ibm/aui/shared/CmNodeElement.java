// Stand-in for the UI framework's tree node (not this project's code).
package com.ibm.aui.shared;

/**
 * A NODE of a TREE: it holds nodes and items, is open (state 1) or closed (state 0), and can
 * be selected.
 */
public class CmNodeElement extends CmAliasableDataElement implements CmSelectable
{
	public CmNodeElement()
	{
		super(CmDataTags.NODE);
	}

	/**
	 * @return 1 when the node is open, 0 when it is closed.
	 */
	public int getState()
	{
		return CmDataTags.getCode(getAttribute("STATE"), CmDataTags.STATES, 0);
	}

	public void setState(int state)
	{
		setAttribute("STATE", Integer.toString(state));
	}

	public boolean isSelected()
	{
		return isFlag("SELECTED");
	}

	public void setSelected(boolean selected)
	{
		setFlag("SELECTED", selected);
	}
}
