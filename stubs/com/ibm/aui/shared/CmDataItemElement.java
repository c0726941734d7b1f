// Stand-in for the UI framework's data item class (not this project's code).
package com.ibm.aui.shared;

/**
 * A data item: an element holding one value (string, number, date, time, boolean),
 * with the mandatory, read-only and selected flags. A value given to setValue is
 * checked first; a value that does not fit is refused.
 */
public class CmDataItemElement extends CmAliasableDataElement implements CmSelectable, CmValidatable
{
	protected CmDataItemElement(String tagName)
	{
		super(tagName);
	}

	/**
	 * @return the value's text, or null when the item has none.
	 */
	public String getValue()
	{
		return (String)attributes.get("VALUE");
	}

	/**
	 * Takes a new value when it fits the item (see checkValue); a null value clears the value.
	 * A value that does not fit leaves the old value, marks the item invalid with the reason as
	 * its error message, and is thrown back.
	 *
	 * @exception IllegalArgumentException with the reason, when the value does not fit
	 */
	public void setValue(String value)
	{
		String error = (value == null) ? null : checkValue(value);
		if (error != null)
		{
			setValid(false);
			setErrorMessage(error);
			throw new IllegalArgumentException(error);
		}
		setAttribute("VALUE", value);
	}

	/**
	 * @return why the value does not fit the item, or null when it does. Every value fits a
	 * plain item.
	 */
	protected String checkValue(String value)
	{
		return null;
	}

	public boolean isMandatory()
	{
		return isFlag("MANDATORY");
	}

	public boolean isReadOnly()
	{
		return isFlag("READ-ONLY");
	}

	public boolean isSelected()
	{
		return isFlag("SELECTED");
	}

	public void setSelected(boolean selected)
	{
		setFlag("SELECTED", selected);
	}

	public boolean isValid()
	{
		return isFlag("VALID");
	}

	public void setValid(boolean valid)
	{
		setFlag("VALID", valid);
	}
}
