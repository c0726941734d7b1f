// Stand-in for the UI framework's group element (not this project's code).
package com.ibm.aui.shared;

/**
 * A GROUP of elements laid out together; in a wizard or property sheet each group is a page,
 * and the selected page is the one shown.
 */
public class CmGroupElement extends CmAliasableDataElement implements CmSelectable
{
	public CmGroupElement()
	{
		super(CmDataTags.GROUP);
	}

	protected CmGroupElement(String tagName)
	{
		super(tagName);
	}

	/**
	 * @return the STYLE code: 0 plain, 1 border, 2 wizard, 3 property sheet.
	 */
	public int getStyle()
	{
		return CmDataTags.getCode(getAttribute("STYLE"), CmDataTags.STYLES, 0);
	}

	/**
	 * @return the binding the group's completion is reported with (INITIAL-BINDING), or null.
	 */
	public String getInitialBinding()
	{
		return getAttribute("INITIAL-BINDING");
	}

	/**
	 * @return true when the application wants to hear when the group is complete.
	 */
	public boolean isNotifyComplete()
	{
		return isFlag("NOTIFY-COMPLETE");
	}

	public boolean isSelected()
	{
		return isFlag("SELECTED");
	}

	public void setSelected(boolean selected)
	{
		setFlag("SELECTED", selected);
	}
}
