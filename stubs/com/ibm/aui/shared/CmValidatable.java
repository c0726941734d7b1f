// Stand-in for the UI framework's validatable-element interface (not this project's code).
package com.ibm.aui.shared;

/**
 * An element whose value can be valid or not. The element checks each value it is given
 * (CmDataItemElement.setValue); a renderer also marks it invalid when the application
 * refuses its value.
 */
public interface CmValidatable
{
	public boolean isValid();

	public void setValid(boolean valid);
}
