package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Groups elements without a tag of its own: writes only its children. Parents that take only
 * certain children (a select, a table) take a collection's children in its place.
 */
public class WnMetaCollectionElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public WnMetaCollectionElement(WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
	}

	/**
	 * Any child is accepted: a collection takes the place of its children.
	 */
	protected boolean isChildAllowed(WnHtmlElement child)
	{
		return true;
	}

	public boolean autoAssignId()
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_META_COLLECTION;
	}
}
