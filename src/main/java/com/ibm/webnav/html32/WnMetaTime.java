package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A time control: select lists of the hours and minutes, of the seconds when the element's time
 * format shows them, and of AM/PM when the user's locale counts hours to 12. They post under the
 * element's name with "_WnHour", "_WnMinute", "_WnSecond" and "_WnAmPm" appended. Once every field
 * of a post has arrived the time goes to the helper as HH:mm:ss ("" when all are empty). No time
 * zone is shown, so getTimezoneField returns null.
 */
public class WnMetaTime extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public static final String HOUR_SUFFIX = "_WnHour";
	public static final String MINUTE_SUFFIX = "_WnMinute";
	public static final String SECOND_SUFFIX = "_WnSecond";
	public static final String AMPM_SUFFIX = "_WnAmPm";

	protected WnUser user = null;
	protected WnHtmlSelectElement hourField = null;
	protected WnHtmlSelectElement minuteField = null;
	protected WnHtmlSelectElement secondField = null;
	protected WnHtmlSelectElement amField = null;

	/** The seconds of the value shown, kept when no seconds field is shown. */
	protected String sSecondsShown = "00";

	/** Which fields of the post being handled have arrived. */
	protected boolean bHourUpdate = false;
	protected boolean bMinuteUpdate = false;
	protected boolean bSecondUpdate = false;
	protected boolean bAmUpdate = false;
	protected boolean bTimezoneUpdate = false;

	/**
	 * @param dataElement the time element; its value is HH:mm:ss or null
	 */
	public WnMetaTime(WnUser user, WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
		this.user = user;
		Locale locale = (null != user) ? user.getLocale() : Locale.getDefault();
		String sName = ((CmElement) dataElement).getName();

		// the time format of the element decides between 12 and 24 hours and about the seconds
		int iStyle = DateFormat.MEDIUM;
		if ((helper instanceof WnHtml32Helper) && (dataElement instanceof CmDateTimeElement))
			iStyle = ((WnHtml32Helper) helper).getFormatStyle((CmDateTimeElement) dataElement);
		String sPattern = "HH:mm:ss";
		DateFormat df = DateFormat.getTimeInstance(iStyle, locale);
		if (df instanceof SimpleDateFormat)
			sPattern = ((SimpleDateFormat) df).toPattern();
		boolean b12 = (-1 != sPattern.indexOf('h')) || (-1 != sPattern.indexOf('K'));
		boolean bSeconds = -1 != sPattern.indexOf('s');

		// the current value, split into its parts
		int iHour = -1, iMinute = -1, iSecond = -1;
		String sValue = WnMetaDate.shownValue(helper, dataElement);
		if ((null != sValue) && (8 == sValue.length()) && (':' == sValue.charAt(2)) && (':' == sValue.charAt(5)))
		{
			try
			{
				iHour = Integer.parseInt(sValue.substring(0, 2));
				iMinute = Integer.parseInt(sValue.substring(3, 5));
				iSecond = Integer.parseInt(sValue.substring(6, 8));
				sSecondsShown = sValue.substring(6, 8);
			}
			catch (NumberFormatException e)
			{
				iHour = -1;
				iMinute = -1;
				iSecond = -1;
			}
		}

		hourField = new WnHtmlSelectElement(helper, dataElement, 1, false);
		hourField.setName(sName + HOUR_SUFFIX);
		hourField.add(new WnHtmlOptionElement(helper, dataElement, "", "", iHour < 0));
		int iShownHour = (b12 && (0 <= iHour)) ? (((iHour + 11) % 12) + 1) : iHour;
		for (int i = b12 ? 1 : 0; i <= (b12 ? 12 : 23); i++)
			hourField.add(new WnHtmlOptionElement(helper, dataElement, String.valueOf(i), pad(i), i == iShownHour));
		add(hourField);

		add(new WnHtmlTextElement(helper, dataElement, ":"));
		minuteField = sixtyField(sName + MINUTE_SUFFIX, iMinute);
		add(minuteField);

		if (bSeconds)
		{
			add(new WnHtmlTextElement(helper, dataElement, ":"));
			secondField = sixtyField(sName + SECOND_SUFFIX, iSecond);
			add(secondField);
		}

		if (b12)
		{
			String[] ampm = new DateFormatSymbols(locale).getAmPmStrings();
			amField = new WnHtmlSelectElement(helper, dataElement, 1, false);
			amField.setName(sName + AMPM_SUFFIX);
			amField.add(new WnHtmlOptionElement(helper, dataElement, "AM", ampm[0], iHour < 12));
			amField.add(new WnHtmlOptionElement(helper, dataElement, "PM", ampm[1], iHour >= 12));
			add(new WnHtmlTextElement(helper, dataElement, "&nbsp;"));
			add(amField);
		}
	}

	/**
	 * A select list of 00 to 59 with an empty first option.
	 */
	private WnHtmlSelectElement sixtyField(String sFieldName, int iSelected)
	{
		WnHtmlSelectElement field = new WnHtmlSelectElement(helper, dataElement, 1, false);
		field.setName(sFieldName);
		field.add(new WnHtmlOptionElement(helper, dataElement, "", "", iSelected < 0));
		for (int i = 0; i < 60; i++)
			field.add(new WnHtmlOptionElement(helper, dataElement, String.valueOf(i), pad(i), i == iSelected));
		return field;
	}

	private static String pad(int i)
	{
		return (i < 10) ? "0" + i : String.valueOf(i);
	}

	public WnHtmlSelectElement getHourField()
	{
		return hourField;
	}

	public WnHtmlSelectElement getMinuteField()
	{
		return minuteField;
	}

	public WnHtmlSelectElement getSecondField()
	{
		return secondField;
	}

	public WnHtmlSelectElement getAmField()
	{
		return amField;
	}

	public WnHtmlSelectElement getTimezoneField()
	{
		return null;
	}

	public void setHourUpdate(boolean b)
	{
		bHourUpdate = b;
	}

	public void setMinuteUpdate(boolean b)
	{
		bMinuteUpdate = b;
	}

	public void setSecondUpdate(boolean b)
	{
		bSecondUpdate = b;
	}

	public void setAmUpdate(boolean b)
	{
		bAmUpdate = b;
	}

	public void setTimezoneUpdate(boolean b)
	{
		bTimezoneUpdate = b;
	}

	/**
	 * Called by each field after it took its part of a post; when every field shown has arrived,
	 * the time they make goes to the helper. FIRE_EVENT goes to the helper at once.
	 */
	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (SYNC != iActionID)
			return commonUpdate(oRenderer, sNewState, iActionID);
		if (!bHourUpdate || !bMinuteUpdate || ((null != secondField) && !bSecondUpdate)
			|| ((null != amField) && !bAmUpdate))
			return true;
		bHourUpdate = false;
		bMinuteUpdate = false;
		bSecondUpdate = false;
		bAmUpdate = false;
		bTimezoneUpdate = false;

		String sHour = WnMetaDate.selectedValue(hourField);
		String sMinute = WnMetaDate.selectedValue(minuteField);
		String sSecond = (null != secondField) ? WnMetaDate.selectedValue(secondField) : sSecondsShown;
		String sTime = "";
		if ((0 < sHour.length()) || (0 < sMinute.length()) || ((null != secondField) && (0 < sSecond.length())))
		{
			if ((null != amField) && (0 < sHour.length()))
			{
				int iHour = Integer.parseInt(sHour) % 12;
				if ("PM".equals(WnMetaDate.selectedValue(amField)))
					iHour += 12;
				sHour = String.valueOf(iHour);
			}
			if (0 == sSecond.length())
				sSecond = "00";
			sTime = WnMetaDate.pad(sHour) + ":" + WnMetaDate.pad(sMinute) + ":" + WnMetaDate.pad(sSecond);
		}
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, user, "WnMetaTime.updateState " + getName() + "=" + sTime);
		return commonUpdate(oRenderer, sTime, iActionID);
	}

	protected boolean isChildAllowed(WnHtmlElement child)
	{
		return true;
	}

	public boolean isTextContent()
	{
		return true;
	}

	public boolean autoAssignId()
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_META_TIME;
	}
}
