// Stand-in for the UI framework's tree element (not this project's code).
package com.ibm.aui.shared;

/**
 * A TREE: a list of NODEs, which hold nodes and items.
 */
public class CmTreeElement extends CmListElement
{
	public CmTreeElement()
	{
		super(CmDataTags.TREE);
	}
}
