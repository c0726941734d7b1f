// Stand-in for the UI framework's date and time item (not this project's code).
package com.ibm.aui.shared;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A DATE or TIME item. Dates are written yyyy-MM-dd and times HH:mm:ss (HH:mm is taken too);
 * EARLIEST and LATEST bound the value.
 */
public class CmDateTimeElement extends CmDataItemElement
{
	/**
	 * @param tagName DATE or TIME
	 */
	public CmDateTimeElement(String tagName)
	{
		super(tagName);
	}

	/**
	 * @return the earliest value allowed, or null.
	 */
	public String getEarliest()
	{
		return getAttribute("EARLIEST");
	}

	/**
	 * @return the latest value allowed, or null.
	 */
	public String getLatest()
	{
		return getAttribute("LATEST");
	}

	/**
	 * Takes the value in the item's full format: "07:30" is kept as "07:30:00". A value that is
	 * no date (time) is refused as setValue says.
	 */
	public void setValue(String value)
	{
		String v = normalize(value);
		super.setValue((v == null) ? value : v);
	}

	/**
	 * A value fits when it is a date (time) in the item's format within EARLIEST and LATEST.
	 */
	protected String checkValue(String value)
	{
		String v = normalize(value);
		if (v == null)
		{
			return "\"" + value + "\" is no " + (isOfType(27) ? "date (yyyy-MM-dd)." : "time (HH:mm:ss).");
		}
		String earliest = normalize(getEarliest());
		String latest = normalize(getLatest());
		// The normalized texts sort like the dates and times they stand for.
		if (earliest != null && v.compareTo(earliest) < 0)
		{
			return "The value must not be before " + getEarliest() + ".";
		}
		if (latest != null && v.compareTo(latest) > 0)
		{
			return "The value must not be after " + getLatest() + ".";
		}
		return null;
	}

	/**
	 * @return the value in the item's full format (yyyy-MM-dd or HH:mm:ss), or null when it is
	 * none.
	 */
	private String normalize(String value)
	{
		if (value == null)
		{
			return null;
		}
		String[] patterns = isOfType(27) ? new String[] { "yyyy-MM-dd" } : new String[] { "HH:mm:ss", "HH:mm" };
		for (int i = 0; i < patterns.length; i++)
		{
			SimpleDateFormat in = new SimpleDateFormat(patterns[i]);
			in.setLenient(false);
			try
			{
				return new SimpleDateFormat(patterns[0]).format(in.parse(value.trim()));
			}
			catch (ParseException e)
			{
				// try the next pattern
			}
		}
		return null;
	}
}
