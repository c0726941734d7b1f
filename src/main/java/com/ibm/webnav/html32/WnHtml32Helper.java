package com.ibm.webnav.html32;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.servlet.WnAudioServlet;
import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The base of every html32 bean. A bean is cached once per tag and serves every element of that
 * tag, so the state of one element is kept in its user object, a WnContextInfo (getInfo). Besides
 * building (done by the subclasses' create), a bean takes the values the browser posts for its
 * elements (update: the value is written into the data element and the element goes onto the
 * renderer's changed list; a value the element refuses is kept and the element marked invalid)
 * and fires the events of the element that was used (fireEvents: validation, storing the changed
 * values in the application, selection and action events).
 * <p>
 * This class also holds what the beans share: indents, enumerations (a data item whose logical
 * children are data items: each child is one choice; the enumeration is open, i.e. the user may
 * also type a value, when the style property CONTROL-TYPE is COMBOBOX, closed otherwise) and the
 * locale formatting of numbers, dates and times.
 */
public abstract class WnHtml32Helper extends WnWebHelper
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/** The bundle of this package's texts. */
	protected static final String MRI = "com.ibm.webnav.html32.WnHtml32MRI";

	/** The canonical value formats of date and time elements. */
	protected static final String DATE_PATTERN = "yyyy-MM-dd";
	protected static final String TIME_PATTERN = "HH:mm:ss";

	/** The CONTROL-TYPE that makes an enumeration open. */
	protected static final String COMBOBOX = "COMBOBOX";

	public WnHtml32Helper()
	{
	}

	// ------------------------------------------------------------------------------------------
	// Building

	/**
	 * Builds the element with its caption in a cell of its own: the beans of data items put
	 * their caption container and value container into caption and return it. This default,
	 * for the kinds that have no separate caption, builds the element as create does.
	 * @param caption the element that receives caption and value, or null for create's result
	 */
	public WnWebElement createWithSeperateCaption(CmDataElement e, WnWebHelper helper, WnWebElement caption)
	{
		return create(e, helper);
	}

	/**
	 * Returns a script that opens the URL in a browser window of the given name, e.g. the page
	 * of an error.
	 */
	public WnWebElement createNotification(String url, String windowName)
	{
		return new WnHtmlTextElement(this, null, "<script type=\"text/javascript\">\r\n<!--\r\nwindow.open(\""
			+ url + "\", \"" + windowName + "\");\r\n//-->\r\n</script>");
	}

	// ------------------------------------------------------------------------------------------
	// Context info

	/**
	 * Returns the element's context info, its user object; an element without one gets a new
	 * one (a WnTreeNodeInfo for a tree and what it holds), which is stored as its user object.
	 */
	public WnContextInfo getInfo(CmDataElement elt)
	{
		Object uo = elt.getUserObject();
		if (uo instanceof WnContextInfo)
			return (WnContextInfo) uo;
		WnContextInfo info = null;
		CmElement tree = (CmElement) elt;
		while (null != tree && !tree.isOfType(20))
			tree = tree.getParentElement();
		if (null != tree)
			info = new WnTreeNodeInfo((CmTreeElement) tree);
		else
			info = new WnContextInfo();
		elt.setUserObject(info);
		return info;
	}

	/**
	 * Marks the selection of an element (a list) as changed or reported.
	 */
	public void markDirty(CmDataElement elt, boolean dirty)
	{
		getInfo(elt).dirty = dirty;
	}

	// ------------------------------------------------------------------------------------------
	// Indents and structure

	/**
	 * Works out the element's place in its container into info: its indent level (the number of
	 * tree nodes between it and its tree) and whether it is a cell of a table column that is not
	 * shown.
	 */
	public void setIndent(CmDataElement elt, WnContextInfo info)
	{
		int level = 0;
		boolean inTree = false;
		CmElement parent = ((CmElement) elt).getParentElement();
		for (CmElement p = parent; null != p; p = p.getParentElement())
		{
			if (p.isOfType(20))
			{
				inTree = true;
				break;
			}
			if (p.isOfType(21))
				level++;
		}
		info.indentLevel = inTree ? level : 0;
		info.isThisAHiddenCell = isHiddenColumnCell(elt);
	}

	/**
	 * True when the element is the i-th cell of a table row and the i-th column of the table is
	 * not shown. The columns are the children of the table's column container (type 18), or the
	 * type 18 children themselves when there is no single container holding them.
	 */
	private static boolean isHiddenColumnCell(CmDataElement elt)
	{
		CmElement row = ((CmElement) elt).getParentElement();
		if (null == row || !row.isOfType(19) || null == row.getParentElement())
			return false;
		Vector cells = coreChildren(row);
		int index = cells.indexOf(elt);
		Vector columns = new Vector();
		CmElement[] tableKids = row.getParentElement().getChildElements();
		for (int i = 0; null != tableKids && i < tableKids.length; i++)
			if (tableKids[i].isOfType(18))
				columns.addElement(tableKids[i]);
		if (1 == columns.size() && 0 < coreChildren((CmElement) columns.elementAt(0)).size())
			columns = coreChildren((CmElement) columns.elementAt(0));
		if (index < 0 || index >= columns.size())
			return false;
		Object column = columns.elementAt(index);
		return (column instanceof CmShowable) && !((CmShowable) column).isShown();
	}

	private static Vector coreChildren(CmElement elt)
	{
		Vector v = new Vector();
		CmElement[] kids = elt.getChildElements();
		for (int i = 0; null != kids && i < kids.length; i++)
			if (isCore(kids[i]))
				v.addElement(kids[i]);
		return v;
	}

	/**
	 * Returns a blank image as wide as the element's indent, or null when it has none.
	 */
	public WnHtmlElement getIndent(CmDataElement elt, WnContextInfo info)
	{
		if (info.indentLevel <= 0)
			return null;
		WnMetaHtmlImageElement spacer = new WnMetaHtmlImageElement((WnUser) elt.getUser(), this, elt);
		spacer.setSubmitAction(false);
		spacer.setImage("WnBlank.gif");
		spacer.setBase("media");
		spacer.setAltText("");
		spacer.setHeight("1");
		spacer.setWidth(String.valueOf(info.indentLevel * TABSIZE));
		return spacer;
	}

	/**
	 * Adds the indent of info (see getIndent) to the given element, for the element's data
	 * element.
	 */
	public void addIndent(WnHtmlElement target, WnContextInfo info)
	{
		WnHtmlElement indent = getIndent(target.getDataElement(), info);
		if (null != indent)
			target.add(indent);
	}

	/**
	 * True for a choice or group laid out as one horizontal row (style property ROWS = 1), whose
	 * caption then spans the whole row.
	 */
	public boolean isHorFlower(CmDataElement elt)
	{
		if (((CmElement) elt).isOfType(16))
			return 1 == ((CmChoiceElement) elt).getIntStyleProperty("ROWS", -1);
		if (((CmElement) elt).isOfType(15))
			return 1 == ((CmGroupElement) elt).getIntStyleProperty("ROWS", -1);
		return false;
	}

	/**
	 * True for the elements that are drawn (data elements), false for the meta elements of the
	 * model, such as help and caption texts.
	 */
	public static boolean isCore(CmElement elt)
	{
		return elt instanceof CmDataElement;
	}

	/**
	 * True when a built element is worth adding to its container: it exists, is not the empty
	 * element that stands for nothing, and its data element is shown (cells of a table row are
	 * kept even when hidden, as they hold the place of their column).
	 */
	public static boolean isReal(CmDataElement elt, WnWebElement built)
	{
		if (null == built || built instanceof WnHtmlEmptyElement)
			return false;
		if ((elt instanceof CmShowable) && !((CmShowable) elt).isShown())
		{
			CmElement parent = ((CmElement) elt).getParentElement();
			return (null != parent) && parent.isOfType(19);
		}
		return true;
	}

	/**
	 * True when the element is a data group, group or action group of the given style.
	 */
	public static boolean isOfStyle(CmDataElement elt, int style)
	{
		CmElement e = (CmElement) elt;
		if (e.isOfType(14))
			return ((CmDataGroupElement) elt).getStyle() == style;
		if (e.isOfType(15))
			return ((CmGroupElement) elt).getStyle() == style;
		if (e.isOfType(22))
			return ((CmActionGroupElement) elt).getStyle() == style;
		return false;
	}

	// ------------------------------------------------------------------------------------------
	// Enumerations

	/**
	 * The choices of an enumeration: the logical children of the element that are data items.
	 */
	protected static Vector getChoices(CmDataElement elt)
	{
		Vector choices = new Vector();
		if (!((CmElement) elt).isOfType(200))
			return choices;
		Vector kids = elt.getLogicalChildren();
		for (int i = 0; null != kids && i < kids.size(); i++)
		{
			CmDataElement kid = (CmDataElement) kids.elementAt(i);
			if (((CmElement) kid).isOfType(200))
				choices.addElement(kid);
		}
		return choices;
	}

	/** The value a choice stands for: its value, else its caption. */
	protected static String choiceValue(CmDataElement choice)
	{
		String v = ((CmDataItemElement) choice).getValue();
		return (null != v) ? v : choice.getCaptionText();
	}

	/** The text a choice is shown with: its caption, else its value. */
	protected static String choiceText(CmDataElement choice)
	{
		String t = choice.getCaptionText();
		return (null != t) ? t : ((CmDataItemElement) choice).getValue();
	}

	/**
	 * True for an enumeration the user chooses from only.
	 */
	public boolean isClosedEnum(CmDataElement elt)
	{
		return (0 < getChoices(elt).size()) && !isComboBox(elt);
	}

	/**
	 * True for an enumeration whose value the user may also type.
	 */
	public boolean isOpenEnum(CmDataElement elt)
	{
		return (0 < getChoices(elt).size()) && isComboBox(elt);
	}

	private static boolean isComboBox(CmDataElement elt)
	{
		String controlType = elt.getStyleProperty("CONTROL-TYPE");
		return (null != controlType) && controlType.equalsIgnoreCase(COMBOBOX);
	}

	/**
	 * Gives an enumeration without a value the value of its first selected choice, or of its
	 * first choice, which is what its list shows.
	 */
	public void syncEnumValue(CmDataElement elt)
	{
		Vector choices = getChoices(elt);
		if (0 == choices.size())
			return;
		CmDataElement chosen = (CmDataElement) choices.firstElement();
		for (int i = 0; i < choices.size(); i++)
		{
			CmDataElement c = (CmDataElement) choices.elementAt(i);
			if (((CmSelectable) c).isSelected())
			{
				chosen = c;
				break;
			}
		}
		try
		{
			((CmDataItemElement) elt).setValue(choiceValue(chosen));
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, elt.getUser(), "WnHtml32Helper:syncEnumValue could not set " + elt.getName(), e);
		}
	}

	/**
	 * Adds a select list of the enumeration's choices to container, the choice of the
	 * element's value selected.
	 */
	public void writeClosedEnumeration(WnWebElement container, WnWebHelper helper, CmDataElement elt)
	{
		String value = ((CmDataItemElement) elt).getValue();
		WnHtmlSelectElement select = new WnHtmlSelectElement(helper, elt, 1, false);
		select.setTooltip(elt.getHintText());
		Vector choices = getChoices(elt);
		for (int i = 0; i < choices.size(); i++)
		{
			CmDataElement c = (CmDataElement) choices.elementAt(i);
			String v = choiceValue(c);
			select.add(new WnHtmlOptionElement(helper, c, v, choiceText(c), (null != v) && v.equals(value)));
		}
		container.add(select);
	}

	/**
	 * Adds a field for a value that may be typed or chosen from the enumeration's choices.
	 */
	public void writeOpenEnumeration(WnWebElement container, WnWebHelper helper, CmDataElement elt, String value)
	{
		Vector choices = getChoices(elt);
		String[] texts = new String[choices.size()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = choiceText((CmDataElement) choices.elementAt(i));
		WnMetaOpenEnum field = new WnMetaOpenEnum(helper, elt, value, texts);
		field.setTooltip(enumTip(elt));
		container.add(field);
	}

	/**
	 * The tip of a value field: the element's hint, followed for an enumeration by its choices,
	 * e.g. "Colour (red, green, blue)".
	 */
	public String enumTip(CmDataElement elt)
	{
		String hint = elt.getHintText();
		Vector choices = getChoices(elt);
		if (0 == choices.size())
			return hint;
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < choices.size(); i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(WnWebUtils.deNull(choiceText((CmDataElement) choices.elementAt(i))));
		}
		sb.append(")");
		return (null == hint) ? sb.toString() : hint + " " + sb;
	}

	// ------------------------------------------------------------------------------------------
	// Formatting

	private static Locale localeOf(CmUser user)
	{
		return (null == user) ? Locale.getDefault() : user.getLocale();
	}

	/**
	 * Returns the DateFormat style of a date or time element: its style property FORMAT
	 * (short, medium, long or full), medium when it has none.
	 */
	public int getFormatStyle(CmDateTimeElement elt)
	{
		String format = elt.getStyleProperty("FORMAT");
		if (FORMAT_SHORT.equalsIgnoreCase(format))
			return DateFormat.SHORT;
		if (FORMAT_LONG.equalsIgnoreCase(format))
			return DateFormat.LONG;
		if (FORMAT_FULL.equalsIgnoreCase(format))
			return DateFormat.FULL;
		return DateFormat.MEDIUM;
	}

	/**
	 * Formats a date value (yyyy-MM-dd) for the user in the given DateFormat style; a value that
	 * is no such date is returned as it is.
	 */
	public String formatDateString(String value, CmUser user, int style)
	{
		Date d = parseStrict(value, new SimpleDateFormat(DATE_PATTERN));
		if (null == d)
			return value;
		return DateFormat.getDateInstance(style, localeOf(user)).format(d);
	}

	/**
	 * Formats a time value (HH:mm:ss) for the user in the given DateFormat style; a value that
	 * is no such time is returned as it is.
	 */
	public String formatTimeString(String value, CmUser user, int style)
	{
		Date d = parseStrict(value, new SimpleDateFormat(TIME_PATTERN));
		if (null == d)
			return value;
		return DateFormat.getTimeInstance(style, localeOf(user)).format(d);
	}

	/**
	 * The value of a date element as the user reads it, or null when it has none.
	 */
	public String renderDate(CmDateTimeElement elt)
	{
		String value = elt.getValue();
		if (null == value || 0 == value.length())
			return null;
		return formatDateString(value, elt.getUser(), getFormatStyle(elt));
	}

	/**
	 * The value of a time element as the user reads it, or null when it has none.
	 */
	public String renderTime(CmDateTimeElement elt)
	{
		String value = elt.getValue();
		if (null == value || 0 == value.length())
			return null;
		return formatTimeString(value, elt.getUser(), getFormatStyle(elt));
	}

	/**
	 * The value of a number element in the user's locale, with as many decimals as its
	 * precision says; a value that is no number is returned as it is.
	 */
	public String renderNumber(CmNumberElement elt)
	{
		String value = elt.getValue();
		if (null == value || 0 == value.trim().length())
			return value;
		try
		{
			BigDecimal number = new BigDecimal(value.trim());
			NumberFormat nf = NumberFormat.getInstance(localeOf(elt.getUser()));
			int precision = precisionOf(elt);
			if (precision >= 0)
			{
				nf.setMinimumFractionDigits(precision);
				nf.setMaximumFractionDigits(precision);
			}
			else
				nf.setMaximumFractionDigits(Math.max(0, number.scale()));
			return nf.format(number);
		}
		catch (NumberFormatException e)
		{
			return value;
		}
	}

	/** The precision of a number element as a count of decimals, or -1 when it has none. */
	private static int precisionOf(CmNumberElement elt)
	{
		String s = elt.getPrecision();
		if (null == s)
			return -1;
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** Parses the whole text with the format, or returns null. */
	private static Date parseStrict(String text, DateFormat format)
	{
		if (null == text)
			return null;
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = format.parse(text.trim(), pos);
		if (null == d || pos.getIndex() != text.trim().length())
			return null;
		return d;
	}

	/**
	 * Turns the text the user posted for an element into the element's value: numbers, dates
	 * and times are read in the user's locale (or in their canonical form) and given back in
	 * their canonical form (plain decimal number, yyyy-MM-dd, HH:mm:ss); a choice of an
	 * enumeration is turned into the choice's value. Blank text gives null for those kinds, the
	 * text itself for strings.
	 * @exception CmException when the text is no value of the element's kind
	 */
	protected String toModelValue(CmDataElement elt, String text) throws CmException
	{
		if (null == text)
			text = "";
		Vector choices = getChoices(elt);
		for (int i = 0; i < choices.size(); i++)
		{
			CmDataElement c = (CmDataElement) choices.elementAt(i);
			if (text.equals(choiceText(c)) || text.equals(choiceValue(c)))
				return choiceValue(c);
		}
		if (0 < choices.size() && !isComboBox(elt))
			throw new CmException(elt.getUser().getString(MRI, "009"));

		CmElement e = (CmElement) elt;
		boolean number = e.isOfType(26) || (elt instanceof CmNumberElement);
		boolean date = e.isOfType(27);
		boolean time = e.isOfType(28);
		if (!number && !date && !time)
			return text;
		String s = text.trim();
		if (0 == s.length())
			return null;
		Locale locale = localeOf(elt.getUser());
		if (number)
		{
			ParsePosition pos = new ParsePosition(0);
			Number n = NumberFormat.getInstance(locale).parse(s, pos);
			if (null != n && pos.getIndex() == s.length())
			{
				if ((n instanceof Long) || (n instanceof Integer))
					return n.toString();
				double d = n.doubleValue();
				if (!Double.isInfinite(d) && !Double.isNaN(d))
					return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
			}
			try
			{
				return new BigDecimal(s).stripTrailingZeros().toPlainString();
			}
			catch (NumberFormatException ex)
			{
				throw new CmException(elt.getUser().getString(MRI, "009"));
			}
		}
		int style = getFormatStyle((CmDateTimeElement) elt);
		Date d = null;
		if (date)
		{
			d = parseStrict(s, DateFormat.getDateInstance(style, locale));
			if (null == d)
				d = parseStrict(s, new SimpleDateFormat(DATE_PATTERN));
		}
		else
		{
			d = parseStrict(s, DateFormat.getTimeInstance(style, locale));
			if (null == d)
				d = parseStrict(s, new SimpleDateFormat(TIME_PATTERN));
			if (null == d)
				d = parseStrict(s, new SimpleDateFormat("HH:mm"));
		}
		if (null == d)
			throw new CmException(elt.getUser().getString(MRI, "009"));
		return new SimpleDateFormat(date ? DATE_PATTERN : TIME_PATTERN).format(d);
	}

	// ------------------------------------------------------------------------------------------
	// Updates from the browser

	/**
	 * Takes the value the browser posted for one of this bean's web elements. A selection
	 * control (radio button, checkbox, radio button group) goes to updateSelection, a checkbox
	 * group to updateCheckbox; buttons and links (elements with an action type) post no value.
	 * For a data item the value is written into the element and the
	 * element goes onto the renderer's changed list, so it is stored in the application by the
	 * next fireEvents; a value equal to the element's valid value changes nothing. A value the
	 * element refuses is kept in the element's context info, to be shown again, and the element
	 * is marked invalid with an error message.
	 * @return false when the value was refused
	 */
	public boolean update(WnWebRenderer renderer, CmDataElement elt, WnWebElement inelt, String value)
		throws CmException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, elt.getUser(), "WnHtml32Helper:update " + ((CmElement) elt).getTagName() + "."
				+ ((CmElement) elt).getName() + " value=" + value);
		if (inelt instanceof WnHtmlElement)
		{
			if (isSelectableHtml((WnHtmlElement) inelt))
				return updateSelection(renderer, elt, inelt, value);
			if (isCheckBoxGroup((WnHtmlElement) inelt))
				return updateCheckbox(renderer, elt, inelt, value);
			// buttons and links post events, not values
			if (((WnHtmlElement) inelt).getActionType() > 0)
				return true;
		}
		if (!((CmElement) elt).isOfType(200))
			return true;

		CmDataItemElement item = (CmDataItemElement) elt;
		WnContextInfo info = getInfo(elt);
		String newValue = null;
		try
		{
			newValue = toModelValue(elt, value);
		}
		catch (CmException e)
		{
			reject(renderer, elt, info, value, e.getMessage());
			return false;
		}
		String oldValue = item.getValue();
		boolean same = (null == oldValue) ? (null == newValue) : oldValue.equals(newValue);
		if (same && item.isValid() && null == info.invalidDataValue)
			return true;
		try
		{
			item.setValue(newValue);
		}
		catch (Exception e)
		{
			reject(renderer, elt, info, value, e.getMessage());
			return false;
		}
		boolean wasInvalid = !item.isValid() || (null != info.invalidDataValue);
		info.invalidDataValue = null;
		item.setValid(true);
		elt.setErrorMessage(null);
		renderer.addElementToChangedList(elt);
		if (wasInvalid)
			renderer.getStateManager().setBTreeNeedsRebuilt(true);
		return true;
	}

	/**
	 * Keeps a refused value for the element's next drawing and marks the element invalid, with
	 * the given message or the general "invalid value" text.
	 */
	protected void reject(WnWebRenderer renderer, CmDataElement elt, WnContextInfo info, String value, String message)
	{
		if (UtTrace.isInformationTraceEnabled())
			WnDebug.wnLog(LINFO, elt.getUser(), "WnHtml32Helper:reject " + ((CmElement) elt).getName() + " value=" + value);
		info.invalidDataValue = value;
		((CmDataItemElement) elt).setValid(false);
		if (null == message || 0 == message.length())
			message = elt.getUser().getString(MRI, "009");
		elt.setErrorMessage(message);
		renderer.removeElementFromChangedList(elt);
		renderer.getStateManager().setBTreeNeedsRebuilt(true);
	}

	/**
	 * True for the web elements that choose one element: radio buttons, checkboxes and radio
	 * button groups.
	 */
	public boolean isSelectableHtml(WnHtmlElement whe)
	{
		int type = whe.getClassType();
		return (WnHtmlQuickRefTable.HTML_RADIOBUTTON == type) || (WnHtmlQuickRefTable.HTML_CHECKBOX == type) || (WnHtmlQuickRefTable.HTML_RADIOBUTTON_GROUP == type);
	}

	/**
	 * True for a checkbox group, which posts all its checked elements at once.
	 */
	public boolean isCheckBoxGroup(WnHtmlElement whe)
	{
		return WnHtmlQuickRefTable.HTML_CHECKBOX_GROUP == whe.getClassType();
	}

	/**
	 * Takes the post of a selection control. For a radio button group the value is the name of
	 * the chosen element below elt; for a radio button elt itself is chosen; for a checkbox elt
	 * is selected unless the value is empty, "FALSE" or "off". Choosing an element of a single
	 * selection drops the selection of the others in its list. A changed selection marks the
	 * list dirty, so fireEvents reports it.
	 */
	public boolean updateSelection(WnWebRenderer renderer, CmDataElement elt, WnWebElement inelt, String value)
		throws CmException
	{
		int type = ((WnHtmlElement) inelt).getClassType();
		if (WnHtmlQuickRefTable.HTML_RADIOBUTTON_GROUP == type)
		{
			CmDataElement chosen = findByName(elt, value);
			if (null == chosen)
			{
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(LWARN, elt.getUser(), "WnHtml32Helper:updateSelection found no " + value + " in " + elt.getName());
				return false;
			}
			return select(renderer, chosen, true, true);
		}
		if (WnHtmlQuickRefTable.HTML_RADIOBUTTON == type)
			return select(renderer, elt, true, true);
		boolean on = (null != value) && (0 < value.length()) && !value.equalsIgnoreCase(FALSE)
			&& !value.equalsIgnoreCase("off");
		return select(renderer, elt, on, false);
	}

	/**
	 * Takes the post of a checkbox group: the value lists the names of the checked elements
	 * below elt, separated by commas; every other selectable element below elt is unchecked.
	 */
	public boolean updateCheckbox(WnWebRenderer renderer, CmDataElement elt, WnWebElement inelt, String value)
		throws CmException
	{
		Vector names = new Vector();
		if (null != value)
		{
			StringTokenizer st = new StringTokenizer(value, ",");
			while (st.hasMoreTokens())
				names.addElement(st.nextToken().trim());
		}
		Vector items = new Vector();
		collectSelectables(elt, items);
		for (int i = 0; i < items.size(); i++)
		{
			CmDataElement item = (CmDataElement) items.elementAt(i);
			select(renderer, item, names.contains(((CmElement) item).getName()), false);
		}
		return true;
	}

	/**
	 * Sets the selection of item; with exclusive, the other selected elements of its list lose
	 * theirs. A change marks the list dirty and is passed to selectionChanged.
	 */
	private boolean select(WnWebRenderer renderer, CmDataElement item, boolean on, boolean exclusive)
	{
		if (!(item instanceof CmSelectable))
			return false;
		CmDataElement list = listOf(item);
		if (exclusive && on && null != list)
		{
			Vector items = new Vector();
			collectSelectables(list, items);
			for (int i = 0; i < items.size(); i++)
			{
				CmDataElement other = (CmDataElement) items.elementAt(i);
				if (other != item && ((CmSelectable) other).isSelected())
				{
					((CmSelectable) other).setSelected(false);
					selectionChanged(renderer, other);
				}
			}
		}
		if (((CmSelectable) item).isSelected() != on)
		{
			((CmSelectable) item).setSelected(on);
			if (null != list)
				markDirty(list, true);
			selectionChanged(renderer, item);
		}
		return true;
	}

	/**
	 * Follows a changed selection (whenSelected); a data item also goes onto the changed list,
	 * so its new value is stored in the application.
	 */
	private void selectionChanged(WnWebRenderer renderer, CmDataElement item)
	{
		whenSelected(item);
		if (((CmElement) item).isOfType(200))
			renderer.addElementToChangedList(item);
	}

	/** The nearest list (choice, table or tree) holding the element, or the element itself. */
	private static CmDataElement listOf(CmDataElement elt)
	{
		for (CmElement e = (CmElement) elt; null != e; e = e.getParentElement())
			if (e.isOfType(201))
				return (CmDataElement) e;
		return null;
	}

	/** Collects the selectable data elements below elt, depth first. */
	private static void collectSelectables(CmDataElement elt, Vector items)
	{
		CmElement[] kids = ((CmElement) elt).getChildElements();
		for (int i = 0; null != kids && i < kids.length; i++)
		{
			if (!(kids[i] instanceof CmDataElement))
				continue;
			if (kids[i] instanceof CmSelectable)
				items.addElement(kids[i]);
			collectSelectables((CmDataElement) kids[i], items);
		}
	}

	/** The first data element below elt (depth first) with the given name. */
	private static CmDataElement findByName(CmDataElement elt, String name)
	{
		CmElement[] kids = ((CmElement) elt).getChildElements();
		for (int i = 0; null != name && null != kids && i < kids.length; i++)
		{
			if (!(kids[i] instanceof CmDataElement))
				continue;
			if (name.equals(kids[i].getName()))
				return (CmDataElement) kids[i];
			CmDataElement found = findByName((CmDataElement) kids[i], name);
			if (null != found)
				return found;
		}
		return null;
	}

	/**
	 * Follows a change of an element's selection: a boolean item takes the value TRUE or FALSE
	 * with it, and the page is rebuilt to show the new selection.
	 */
	public void whenSelected(CmDataElement elt)
	{
		boolean on = ((CmSelectable) elt).isSelected();
		if (((CmElement) elt).isOfType(29))
		{
			try
			{
				((CmDataItemElement) elt).setValue(on ? TRUE : FALSE);
			}
			catch (Exception e)
			{
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(LWARN, elt.getUser(), "WnHtml32Helper:whenSelected could not set " + elt.getName(), e);
			}
		}
		WnWebRenderer renderer = (WnWebRenderer) elt.getRenderer();
		if (null != renderer)
			renderer.getStateManager().setBTreeNeedsRebuilt(true);
	}

	/**
	 * Fires the events of the element the user acted on. A changed selection of its list is
	 * reported to the application (when the list asks for it). Then the page is validated and
	 * the changed values are stored in the application; the first element that fails is shown
	 * instead of going on. Finally an action element, or the action chosen in the element's
	 * select list (a menubar's Go button), sends its action event, named after the action. The
	 * page is rebuilt afterwards, so it shows what the application did.
	 */
	public boolean fireEvents(WnWebRenderer renderer, CmDataElement elem, String rowNum) throws CmException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, elem.getUser(), "WnHtml32Helper:fireEvents " + ((CmElement) elem).getTagName() + "."
				+ ((CmElement) elem).getName());
		try
		{
			CmDataElement list = listOf(elem);
			if (null != list)
			{
				WnContextInfo info = getInfo(list);
				if (info.dirty && ((CmListElement) list).isNotifySelection())
				{
					renderer.fireSelectionChangedEvent(new RendererSelectionEvent(renderer, list,
						((CmListElement) list).getBinding()));
					info.dirty = false;
				}
			}

			renderer.getStateManager().setBTreeNeedsRebuilt(true);
			CmDataElement root = renderer.getDataGroupElement();
			CmDataElement target = (null == root) ? null : WnUtilities.validateContainer(root);
			if (null == target)
			{
				try
				{
					target = renderer.storeAllValues(true);
				}
				catch (DataException e)
				{
					if (UtTrace.isInformationTraceEnabled())
						WnDebug.wnLog(LINFO, elem.getUser(), "WnHtml32Helper:fireEvents the application refused a value", e);
					return true;
				}
			}
			if (null != target)
			{
				renderer.getStateManager().display(target);
				return true;
			}
			CmDataElement action = ((CmElement) elem).isOfType(23) ? elem : chosenAction(elem, rowNum);
			if (null != action)
				renderer.fireActionPerformedEvent(new RendererActionEvent(renderer, action, null,
					((CmElement) action).getName(), null));
			return true;
		}
		catch (CmException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new CmException(e);
		}
	}

	/**
	 * The action chosen in the select list of an element's context info (a menubar, whose Go
	 * button fired with its label as the value), or null. A fire without a value, or a list
	 * whose chosen option is no action, chooses none.
	 */
	private CmDataElement chosenAction(CmDataElement elem, String value)
	{
		if (null == value)
			return null;
		WnHtmlSelectElement select = getInfo(elem).select;
		if (null == select || null == select.getSelectedElement())
			return null;
		CmDataElement chosen = select.getSelectedElement().getDataElement();
		return (null != chosen && ((CmElement) chosen).isOfType(23)) ? chosen : null;
	}

	// ------------------------------------------------------------------------------------------
	// Links

	/**
	 * Returns the link that plays an audio file of the element's panel through WnAudioServlet,
	 * and lets the servlet know the element's user.
	 * @param src the audio file, relative to the directory of the panel definition
	 */
	public String encodeURL(CmDataElement elt, String src)
	{
		WnUser user = (WnUser) elt.getUser();
		String base = "";
		WnWebRenderer renderer = (WnWebRenderer) elt.getRenderer();
		if (null != renderer && null != renderer.getURI())
		{
			String uri = renderer.getURI().replace('\\', '/');
			int slash = uri.lastIndexOf('/');
			if (slash > 0)
				base = uri.substring(0, slash);
		}
		WnAudioServlet.associateUser(user.getUserID(), user);
		WnAudioURLEncoder encoder = new WnAudioURLEncoder();
		encoder.setUser(user.getUserID());
		encoder.setBase(base);
		encoder.setFile(src);
		return encoder.encode("WnAudioServlet");
	}
}
