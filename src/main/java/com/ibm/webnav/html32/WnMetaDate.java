package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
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
 * A date control: a select list of the months, one of the days and a text field for the year,
 * in the order of the user's locale. They post under the element's name with "_WnMonth",
 * "_WnDay" and "_WnYear" appended. Once all three of a post have arrived the date goes to the
 * helper as yyyy-MM-dd ("" when all three are empty).
 */
public class WnMetaDate extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public static final String MONTH_SUFFIX = "_WnMonth";
	public static final String DAY_SUFFIX = "_WnDay";
	public static final String YEAR_SUFFIX = "_WnYear";

	protected WnUser user = null;
	protected WnHtmlSelectElement monthField = null;
	protected WnHtmlSelectElement dayField = null;
	protected WnHtmlTextInputElement yearField = null;

	/** Which fields of the post being handled have arrived. */
	protected boolean bMonthUpdate = false;
	protected boolean bDayUpdate = false;
	protected boolean bYearUpdate = false;

	/**
	 * @param dataElement the date element; its value is yyyy-MM-dd or null
	 */
	public WnMetaDate(WnUser user, WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
		this.user = user;
		Locale locale = (null != user) ? user.getLocale() : Locale.getDefault();
		String sName = ((CmElement) dataElement).getName();

		// the current value, split into its parts
		String sYear = "", sMonth = "", sDay = "";
		String sValue = shownValue(helper, dataElement);
		if ((null != sValue) && (10 == sValue.length()) && ('-' == sValue.charAt(4)) && ('-' == sValue.charAt(7)))
		{
			try
			{
				sMonth = String.valueOf(Integer.parseInt(sValue.substring(5, 7)));
				sDay = String.valueOf(Integer.parseInt(sValue.substring(8, 10)));
				sYear = sValue.substring(0, 4);
			}
			catch (NumberFormatException e)
			{
				sMonth = "";
				sDay = "";
			}
		}

		monthField = new WnHtmlSelectElement(helper, dataElement, 1, false);
		monthField.setName(sName + MONTH_SUFFIX);
		monthField.add(new WnHtmlOptionElement(helper, dataElement, "", "", 0 == sMonth.length()));
		String[] months = new DateFormatSymbols(locale).getMonths();
		for (int i = 1; i <= 12; i++)
		{
			String s = String.valueOf(i);
			monthField.add(new WnHtmlOptionElement(helper, dataElement, s, months[i - 1], s.equals(sMonth)));
		}

		dayField = new WnHtmlSelectElement(helper, dataElement, 1, false);
		dayField.setName(sName + DAY_SUFFIX);
		dayField.add(new WnHtmlOptionElement(helper, dataElement, "", "", 0 == sDay.length()));
		for (int i = 1; i <= 31; i++)
		{
			String s = String.valueOf(i);
			dayField.add(new WnHtmlOptionElement(helper, dataElement, s, s, s.equals(sDay)));
		}

		yearField = new WnHtmlTextInputElement(helper, dataElement, 4, 4, sYear);
		yearField.setName(sName + YEAR_SUFFIX);

		// the fields in the order of the locale's short date pattern
		String sPattern = "Mdy";
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		if (df instanceof SimpleDateFormat)
			sPattern = ((SimpleDateFormat) df).toPattern();
		int iM = sPattern.indexOf('M'), iD = sPattern.indexOf('d'), iY = sPattern.indexOf('y');
		for (int pos = 0; pos < sPattern.length(); pos++)
		{
			if (pos == iM)
				addField(monthField);
			else if (pos == iD)
				addField(dayField);
			else if (pos == iY)
				addField(yearField);
		}
		if ((iM < 0) || (iD < 0) || (iY < 0))
		{
			removeAllChildren(false);
			addField(monthField);
			addField(dayField);
			addField(yearField);
		}
	}

	private void addField(WnHtmlElement field)
	{
		if (!isLeaf())
			add(new WnHtmlTextElement(helper, dataElement, "&nbsp;"));
		add(field);
	}

	public WnHtmlSelectElement getMonthField()
	{
		return monthField;
	}

	public WnHtmlSelectElement getDayField()
	{
		return dayField;
	}

	public WnHtmlTextInputElement getYearField()
	{
		return yearField;
	}

	public void setMonthUpdate(boolean b)
	{
		bMonthUpdate = b;
	}

	public void setDayUpdate(boolean b)
	{
		bDayUpdate = b;
	}

	public void setYearUpdate(boolean b)
	{
		bYearUpdate = b;
	}

	/**
	 * Called by each field after it took its part of a post; when all three have arrived, the
	 * date they make goes to the helper. FIRE_EVENT goes to the helper at once.
	 */
	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (SYNC != iActionID)
			return commonUpdate(oRenderer, sNewState, iActionID);
		if (!(bMonthUpdate && bDayUpdate && bYearUpdate))
			return true;
		bMonthUpdate = false;
		bDayUpdate = false;
		bYearUpdate = false;

		String sMonth = selectedValue(monthField);
		String sDay = selectedValue(dayField);
		String sYear = WnWebUtils.deNull(yearField.getValue()).trim();
		String sDate = "";
		if ((0 < sMonth.length()) || (0 < sDay.length()) || (0 < sYear.length()))
			sDate = sYear + "-" + pad(sMonth) + "-" + pad(sDay);
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, user, "WnMetaDate.updateState " + getName() + "=" + sDate);
		return commonUpdate(oRenderer, sDate, iActionID);
	}

	/**
	 * Returns the value to show: the refused value the helper kept when the element is invalid,
	 * else the element's value.
	 */
	static String shownValue(WnWebHelper helper, CmDataElement dataElement)
	{
		CmDataItemElement item = (CmDataItemElement) dataElement;
		if (!item.isValid() && (helper instanceof WnHtml32Helper))
		{
			String sRefused = ((WnHtml32Helper) helper).getInfo(dataElement).invalidDataValue;
			if (null != sRefused)
				return sRefused;
		}
		return item.getValue();
	}

	static String selectedValue(WnHtmlSelectElement select)
	{
		WnHtmlOptionElement option = select.getSelectedElement();
		return (null == option) ? "" : WnWebUtils.deNull(option.getValue());
	}

	static String pad(String s)
	{
		return (1 == s.length()) ? "0" + s : s;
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
		return WnHtmlQuickRefTable.HTML_META_DATE;
	}
}
