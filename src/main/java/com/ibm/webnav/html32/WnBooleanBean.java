package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Renders a BOOLEAN as a checkbox followed by its caption. In a single selection choice the
 * choice's radio button stands in for the checkbox; a disabled or read-only boolean shows an
 * image of its state. A post of the checkbox selects or deselects the element, and its value
 * follows (TRUE or FALSE, see WnHtml32Helper.update).
 */
public class WnBooleanBean extends WnHtml32Helper
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public WnBooleanBean()
	{
	}

	public WnWebElement create(CmDataElement elt, WnWebHelper helper)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, elt.getUser(), "\tWnBooleanBean.create " + ((CmElement) elt).getName());

		CmBooleanElement bool = null;
		try
		{
			bool = (CmBooleanElement) elt;
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, elt.getUser(), "\tWnBooleanBean.create could not cast tag " + ((CmElement) elt).getType() + " to " + getClass(), e);
			return new WnHtmlStubElement(helper, elt, ((CmElement) elt).getTagName(), ((CmElement) elt).getName());
		}
		boolean inRow = ((CmElement) bool).getParentElement().isOfType(19);
		if (!bool.isShown() && !inRow)
			return new WnHtmlEmptyElement();
		WnContextInfo info = getInfo(bool);
		setIndent(bool, info);
		if (info.isThisAHiddenCell)
			return new WnHtmlEmptyElement();

		WnDataTypeGuiBuilder builder = (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder((WnUser) bool.getUser());
		WnHtmlGenericRootElement clone = builder.getCloneTree();
		WnHtmlGenericRootElement template = WnWebUtils.getDataTypeTempleteTag(builder, clone, bool);

		// a radio button of the choice is put in by finishingDataTypeTemplete
		WnHtmlElement box = null;
		if (WnWebUtils.isPartOfChoice(bool))
		{
			if (isInMultipleChoice(bool))
				box = WnWebUtils.getHtmlChoiceElement(bool, helper, bool.isSelected());
		}
		else if (bool.isEnabled() && !bool.isReadOnly())
		{
			box = new WnHtmlCheckboxElement(helper, bool, ((CmElement) bool).getName(), bool.isSelected());
			box.setTooltip(bool.getHintText());
		}
		else
		{
			WnMetaHtmlImageElement image = new WnMetaHtmlImageElement((WnUser) bool.getUser(), helper, bool);
			image.setImage(bool.isSelected() ? "media/WnTrue.gif" : "media/WnFalse.gif");
			image.setAltText(bool.getUser().getString(MRI, bool.isSelected() ? "017" : "018"));
			image.setAlign(WnWebUtils.ALIGN_MIDDLE);
			image.setSubmitAction(false);
			box = image;
		}
		if (null != box)
			WnGuiBuilder.replaceElement(template, "WN_SELECTABLE", box);

		WnWebUtils.finishingDataTypeTemplete(builder, template, bool, helper, bool.isSelected(), false);
		// the error region of a table cell is left to foreground items; a valid boolean has none
		if (bool.isValid())
			WnGuiBuilder.clearElement(template, "WN_ERROR");

		// a boolean writes its caption itself (in a table cell finishingDataTypeTemplete cleared it)
		WnHtmlFontElement captionEl = new WnHtmlFontElement(helper, bool, WnWebUtils.deNull(bool.getCaptionTextInHTML()));
		captionEl.setTooltip(bool.getHintText());
		WnHtmlLegend.legendHelp(bool, captionEl, helper);
		WnGuiBuilder.replaceElement(template, WnGuiBuilder.WN_CAPTION, captionEl);

		WnHtmlElement result = (WnHtmlElement) WnWebUtils.enclose(clone, bool, helper, bool.isSelected());
		WnGuiBuilder.clearElement(clone, "WN_ROW_DATATYPE");
		WnGuiBuilder.clearElement(clone, "WN_TOP_DATATYPE");
		WnGuiBuilder.clearElement(clone, "WN_LEFT_DATATYPE");
		if (null != result)
			WnWebUtils.setHtmlTarget(bool, result);
		return result;
	}

	/**
	 * True when the boolean is an item of a multiple selection choice (directly or through one
	 * group), where it keeps its own checkbox.
	 */
	protected static boolean isInMultipleChoice(CmDataElement elt)
	{
		CmElement parent = ((CmElement) elt).getParentElement();
		if (!parent.isOfType(16))
			parent = parent.getParentElement();
		return (null != parent) && parent.isOfType(16) && 2 == ((CmChoiceElement) parent).getSelectionPolicy();
	}
}
