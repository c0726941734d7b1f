// Stand-in for the UI framework's data definition interface (not this project's code).
package com.ibm.aui;

/**
 * The definition of one data group of a panel: the tree of its elements.
 */
public interface DataDefinition
{
	/**
	 * @return the root element of the definition, the data group.
	 */
	public DataElement getRootElement();
}
