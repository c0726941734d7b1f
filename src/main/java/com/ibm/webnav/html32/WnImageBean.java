/*
 * Builds the markup for an image data element by filling a data-type template. A non-posting
 * picture with alt text and a tooltip replaces the template's WN_VALUE slot. The template is then
 * finished and enclosed with the image's selection state, so an item of a choice gets its
 * selector. Elements that cannot be cast become named stubs, and hidden images or hidden cells
 * become empty elements.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Renders an IMAGE: its caption and the picture at its SRC, which posts nothing. As an item of
 * a choice it gets the choice's radio button or checkbox, whose post selects it.
 */
public class WnImageBean extends WnHtml32Helper
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public WnImageBean()
	{
	}

	public WnWebElement create(CmDataElement elt, WnWebHelper helper)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, elt.getUser(), "\tWnImageBean.create " + ((CmElement) elt).getName());

		CmImageElement image = null;
		try
		{
			// A failed cast is caught, so a wrongly tagged element renders as a named stub instead
			// of stopping the page.
			image = (CmImageElement) elt;
		}
		catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, elt.getUser(), "\tWnImageBean.create could not cast tag " + ((CmElement) elt).getType() + " to " + getClass(), e);
			return new WnHtmlStubElement(helper, elt, ((CmElement) elt).getTagName(), ((CmElement) elt).getName());
		}
		// A hidden image is still built when its parent element is of type 19.
		if (!image.isShown() && !((CmElement) image).getParentElement().isOfType(19))
			return new WnHtmlEmptyElement();
		WnContextInfo info = getInfo(image);
		setIndent(image, info);
		if (info.isThisAHiddenCell)
			return new WnHtmlEmptyElement();

		WnDataTypeGuiBuilder builder = (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder((WnUser) image.getUser());
		WnHtmlGenericRootElement clone = builder.getCloneTree();
		WnHtmlGenericRootElement template = WnWebUtils.getDataTypeTempleteTag(builder, clone, image);

		WnMetaHtmlImageElement picture = new WnMetaHtmlImageElement((WnUser) image.getUser(), helper, image);
		picture.setImage(image.getSrc());
		String alt = image.getCaptionText();
		// Without a caption, the alt text falls back to the source path, or to an empty string
		// when there is no source.
		picture.setAltText((null != alt) ? alt : WnWebUtils.deNull(image.getSrc()));
		picture.setTooltip(image.getHintText());
		picture.setAlign(WnWebUtils.ALIGN_TOP);
		picture.setSubmitAction(false);
		WnGuiBuilder.replaceElement(template, "WN_VALUE", picture);

		WnWebUtils.finishingDataTypeTemplete(builder, template, image, helper, image.isSelected(), false);
		WnHtmlElement result = (WnHtmlElement) WnWebUtils.enclose(clone, image, helper, image.isSelected());
		// The clone's row, top and left data-type slots are cleared only after enclose has used
		// the clone.
		WnGuiBuilder.clearElement(clone, "WN_ROW_DATATYPE");
		WnGuiBuilder.clearElement(clone, "WN_TOP_DATATYPE");
		WnGuiBuilder.clearElement(clone, "WN_LEFT_DATATYPE");
		if (null != result)
			WnWebUtils.setHtmlTarget(image, result);
		return result;
	}
}
