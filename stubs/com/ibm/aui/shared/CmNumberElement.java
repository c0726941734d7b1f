// Stand-in for the UI framework's number item (not this project's code).
package com.ibm.aui.shared;

/**
 * A NUMBER item: a value with an optional range (MIN, MAX), step (INCREMENT) and number of
 * decimal places (PRECISION). An open end of the range is an infinity; no step is -1.
 */
public class CmNumberElement extends CmDataItemElement
{
	public CmNumberElement()
	{
		super(CmDataTags.NUMBER);
	}

	/**
	 * @return the lowest value allowed, or negative infinity.
	 */
	public double getMin()
	{
		return getDouble("MIN", Double.NEGATIVE_INFINITY);
	}

	public void setMin(double min)
	{
		setAttribute("MIN", format(min));
	}

	/**
	 * @return the highest value allowed, or positive infinity.
	 */
	public double getMax()
	{
		return getDouble("MAX", Double.POSITIVE_INFINITY);
	}

	public void setMax(double max)
	{
		setAttribute("MAX", format(max));
	}

	/**
	 * @return the step between values, or -1 when there is none.
	 */
	public double getIncrement()
	{
		return getDouble("INCREMENT", -1);
	}

	/**
	 * @return the number of decimal places as text, or null.
	 */
	public String getPrecision()
	{
		return getAttribute("PRECISION");
	}

	/**
	 * A value fits when it is a number (e.g. "12", "-3.5") inside the range.
	 */
	protected String checkValue(String value)
	{
		double number;
		try
		{
			number = Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			return "\"" + value + "\" is not a number.";
		}
		double min = getMin();
		double max = getMax();
		if (number < min && Double.isInfinite(max))
		{
			return "The value must be at least " + format(min) + ".";
		}
		if (number > max && Double.isInfinite(min))
		{
			return "The value must be at most " + format(max) + ".";
		}
		if (number < min || number > max)
		{
			return "The value must lie between " + format(min) + " and " + format(max) + ".";
		}
		return null;
	}

	private double getDouble(String name, double defaultValue)
	{
		String value = getAttribute(name);
		if (value == null)
		{
			return defaultValue;
		}
		try
		{
			return Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * Writes a whole number without decimals, e.g. 100 rather than 100.0.
	 */
	private static String format(double d)
	{
		if (d == Math.rint(d) && !Double.isInfinite(d))
		{
			return Long.toString((long)d);
		}
		return Double.toString(d);
	}
}
