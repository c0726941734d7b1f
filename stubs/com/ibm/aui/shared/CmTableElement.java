// Stand-in for the UI framework's table element (not this project's code).
package com.ibm.aui.shared;

/**
 * A TABLE: a list of ROWs, each holding the items of its columns.
 */
public class CmTableElement extends CmListElement
{
	public CmTableElement()
	{
		super(CmDataTags.TABLE);
	}
}
