// Stand-in for the UI framework's table row (not this project's code).
package com.ibm.aui.shared;

/**
 * A ROW of a TABLE: the items of its columns, and whether the row is selected.
 */
public class CmRowElement extends CmAliasableDataElement implements CmSelectable
{
	public CmRowElement()
	{
		super(CmDataTags.ROW);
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
