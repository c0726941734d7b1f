// Stand-in for the UI framework's action element (not this project's code).
package com.ibm.aui.shared;

/**
 * An ACTION of an action group: a menu item or button the user chooses; items of a radio
 * menu are selected.
 */
public class CmActionElement extends CmAliasableDataElement implements CmSelectable
{
	public CmActionElement()
	{
		super(CmDataTags.ACTION);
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
