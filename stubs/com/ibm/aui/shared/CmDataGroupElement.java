// Stand-in for the UI framework's data group element (not this project's code).
package com.ibm.aui.shared;

/**
 * A DATA-GROUP: the root of a panel. Its STYLE makes it a panel (0), a wizard (2) or a
 * property sheet (3); its action groups are its menubars.
 */
public class CmDataGroupElement extends CmGroupElement
{
	public CmDataGroupElement()
	{
		super(CmDataTags.DATA_GROUP);
	}

	/**
	 * @return null: a data group's action groups are its menubars, it has no context menu.
	 */
	public CmActionGroupElement getActionGroup()
	{
		return null;
	}

	/**
	 * @return the data group's action groups, in definition order.
	 */
	public CmActionGroupElement[] getActionGroups()
	{
		CmActionGroupElement[] result = new CmActionGroupElement[actionGroups.size()];
		actionGroups.copyInto(result);
		return result;
	}
}
