// Stand-in for the UI framework's string item (not this project's code).
package com.ibm.aui.shared;

/**
 * A STRING item: text, with an optional maximum length (MAX-LENGTH), the width and number of
 * lines its field should have (OPTIMUM-LENGTH, OPTIMUM-SIZE) and the OBSCURED flag for
 * passwords. Lengths the definition leaves out are -1.
 */
public class CmStringElement extends CmDataItemElement
{
	public CmStringElement()
	{
		super(CmDataTags.STRING);
	}

	public int getMaxLength()
	{
		return getIntAttribute("MAX-LENGTH");
	}

	public int getOptimumLength()
	{
		return getIntAttribute("OPTIMUM-LENGTH");
	}

	/**
	 * @return the number of lines the field should have, or -1.
	 */
	public int getOptimumSize()
	{
		return getIntAttribute("OPTIMUM-SIZE");
	}

	public boolean isObscured()
	{
		return isFlag("OBSCURED");
	}

	/**
	 * A value longer than the maximum length does not fit.
	 */
	protected String checkValue(String value)
	{
		int max = getMaxLength();
		if (max > 0 && value.length() > max)
		{
			return "The value is longer than " + max + " characters.";
		}
		return null;
	}

	private int getIntAttribute(String name)
	{
		String value = getAttribute(name);
		if (value == null)
		{
			return -1;
		}
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
