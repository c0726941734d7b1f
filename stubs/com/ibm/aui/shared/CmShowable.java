// Stand-in for the UI framework's showable-element interface (not this project's code).
package com.ibm.aui.shared;

/**
 * An element that can be shown or hidden (the SHOWN flag).
 */
public interface CmShowable
{
	public boolean isShown();
}
