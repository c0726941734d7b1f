// Stand-in for the UI framework's boolean item (not this project's code).
package com.ibm.aui.shared;

/**
 * A BOOLEAN item: its value is "TRUE" or "FALSE", and it is selected exactly when its value is
 * TRUE. VALUE and SELECTED are kept the same, whichever of them is set.
 */
public class CmBooleanElement extends CmDataItemElement
{
	public CmBooleanElement()
	{
		super(CmDataTags.BOOLEAN);
	}

	/**
	 * Sets the value to TRUE or FALSE.
	 */
	public void setSelected(boolean selected)
	{
		setValue(selected ? "TRUE" : "FALSE");
	}

	/**
	 * Setting VALUE or SELECTED to TRUE or FALSE sets both.
	 */
	public void setAttribute(String name, String value)
	{
		super.setAttribute(name, value);
		if ((name.equalsIgnoreCase("VALUE") || name.equalsIgnoreCase("SELECTED")) && checkValue(value) == null)
		{
			String flag = value.trim().toUpperCase();
			super.setAttribute("VALUE", flag);
			super.setAttribute("SELECTED", flag);
		}
	}

	/**
	 * Only TRUE and FALSE, in any case, fit.
	 */
	protected String checkValue(String value)
	{
		if (value != null && (value.trim().equalsIgnoreCase("TRUE") || value.trim().equalsIgnoreCase("FALSE")))
		{
			return null;
		}
		return "\"" + value + "\" is neither TRUE nor FALSE.";
	}
}
