// Stand-in for the UI framework's action-group container interface (not this project's code).
package com.ibm.aui.shared;

/**
 * An element that can carry an action group (its context menu).
 */
public interface CmActionGroupContainer
{
	/**
	 * @return the element's action group, or null.
	 */
	public CmActionGroupElement getActionGroup();
}
