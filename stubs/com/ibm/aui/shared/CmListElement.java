// Stand-in for the UI framework's list class (not this project's code).
package com.ibm.aui.shared;

/**
 * A list of selectable children (CHOICE, TABLE, TREE) with its SELECTION-POLICY: -1 none,
 * 0 single, 1 single interval, 2 multiple. A choice selects one by default, tables and trees
 * none.
 */
public class CmListElement extends CmAliasableDataElement
{
	protected CmListElement(String tagName)
	{
		super(tagName);
	}

	public int getSelectionPolicy()
	{
		return CmDataTags.getCode(getAttribute("SELECTION-POLICY"), CmDataTags.POLICIES, isOfType(16) ? 0 : -1);
	}

	/**
	 * @return true when the application wants to hear of each change of selection.
	 */
	public boolean isNotifySelection()
	{
		return isFlag("NOTIFY-SELECTION");
	}
}
