// Stand-in for the UI framework's aliasable data element (not this project's code).
package com.ibm.aui.shared;

/**
 * A data element that another element may stand for: the base of the groups, lists, rows,
 * nodes, items, images, sounds and action groups of a data group.
 */
public class CmAliasableDataElement extends CmDataElement
{
	protected CmAliasableDataElement(String tagName)
	{
		super(tagName);
	}
}
