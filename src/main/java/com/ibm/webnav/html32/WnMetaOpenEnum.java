package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * An open enumeration: a value that may be typed or chosen from a list. It writes a text field
 * (posting under the element's name) followed by a select list of the choices (posting under the
 * name with "_WnList" appended, its first option empty). The field that the user changed gives
 * the value: a new choice in the list, else the typed text.
 */
public class WnMetaOpenEnum extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public static final String LIST_SUFFIX = "_WnList";

	protected WnHtmlTextInputElement textField = null;
	protected WnHtmlSelectElement listField = null;

	/** The text and the choice written last, to tell which field the user changed. */
	protected String sTextShown = "";
	protected String sListShown = "";

	/** Set by the list when the post being handled came from it. */
	protected boolean bListUpdate = false;

	/**
	 * @param sValue the current value
	 * @param choices the texts of the enumeration's choices
	 */
	public WnMetaOpenEnum(WnWebHelper helper, CmDataElement dataElement, String sValue, String[] choices)
	{
		super(helper, dataElement);
		sTextShown = WnWebUtils.deNull(sValue);
		textField = new WnHtmlTextInputElement(helper, dataElement, 20, 0, sTextShown);
		add(textField);
		add(new WnHtmlTextElement(helper, dataElement, "&nbsp;"));

		listField = new WnHtmlSelectElement(helper, dataElement, 1, false);
		listField.setName(textField.getName() + LIST_SUFFIX);
		listField.add(new WnHtmlOptionElement(helper, dataElement, "", "", false));
		for (int i = 0; (null != choices) && (i < choices.length); i++)
		{
			boolean bChosen = (null != choices[i]) && choices[i].equals(sTextShown);
			if (bChosen)
				sListShown = choices[i];
			listField.add(new WnHtmlOptionElement(helper, dataElement, choices[i], choices[i], bChosen));
		}
		if (null == listField.getSelectedElement())
			listField.setSelectedElement(listField.findOptionElement(""));
		add(listField);
	}

	/**
	 * Tells that the post being handled comes from the list (true) or the text field (false).
	 */
	public void setListUpdate(boolean bListUpdate)
	{
		this.bListUpdate = bListUpdate;
	}

	/**
	 * Takes a post of one of the two fields: a choice that differs from the one shown, or a text
	 * that differs from the one shown, becomes the element's value. FIRE_EVENT goes to the helper.
	 */
	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (SYNC != iActionID)
			return commonUpdate(oRenderer, sNewState, iActionID);
		String sNew = WnWebUtils.deNull(sNewState);
		boolean bFromList = bListUpdate;
		bListUpdate = false;
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, (null != oRenderer) ? oRenderer.getUser() : null,
				"WnMetaOpenEnum.updateState " + getName() + "=" + sNew + (bFromList ? " (list)" : " (text)"));
		if (bFromList)
		{
			if ((0 == sNew.length()) || sNew.equals(sListShown))
				return true;
		}
		else if (sNew.equals(sTextShown))
			return true;

		textField.setValue(sNew);
		WnHtmlOptionElement option = listField.findOptionElement(sNew);
		if (null == option)
			option = listField.findOptionElement("");
		listField.setSelectedElement(option);
		return commonUpdate(oRenderer, sNew, iActionID);
	}

	/**
	 * Any child is accepted; the text field and the list are its own.
	 */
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
		return WnHtmlQuickRefTable.HTML_META_OPEN_ENUM;
	}
}
