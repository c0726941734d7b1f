// Stand-in for the UI framework's selectable-element interface (not this project's code).
package com.ibm.aui.shared;

/**
 * An element the user can select: a choice item, a row, a node, a page, a menu item.
 */
public interface CmSelectable
{
	public boolean isSelected();

	public void setSelected(boolean selected);
}
