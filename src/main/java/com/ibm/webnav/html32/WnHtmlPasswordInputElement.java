package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * A password field: a text field of type PASSWORD, whose characters the browser hides. It holds
 * the current value, so that a post of the page's other fields leaves it unchanged.
 */
public class WnHtmlPasswordInputElement extends WnHtmlTextInputElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public WnHtmlPasswordInputElement(WnWebHelper helper, CmDataElement dataElement, int iSize, int iMaxLength, String sValue)
	{
		super(helper, dataElement, iSize, iMaxLength, sValue);
		setType(TYPE_PASSWORD);
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_PASSWORD_INPUT;
	}
}
