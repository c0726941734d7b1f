package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Stands for a data element a bean could not draw: writes a comment naming the element and the
 * given text, then its children.
 */
public class WnHtmlStubElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	protected String sTag = null;
	protected String sText = null;

	/**
	 * @param sTag the tag (or name) of the element that could not be drawn
	 * @param sText the markup shown in its place
	 */
	public WnHtmlStubElement(WnWebHelper helper, CmDataElement dataElement, String sTag, String sText)
	{
		super(helper, dataElement);
		this.sTag = sTag;
		this.sText = sText;
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		indent(sbPage, level);
		// "--" may not appear inside a comment
		sbPage.append("<!-- stub ").append(WnWebUtils.deNull(sTag).replace('-', '_')).append(" -->");
		if (null != sText)
			sbPage.append(sText);
		outChildren(sbPage, level + 1);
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
		return WnHtmlQuickRefTable.HTML_STUB;
	}
}
