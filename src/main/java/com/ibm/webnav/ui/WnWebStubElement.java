package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;

import java.util.Enumeration;

/******************************************************************
 * A stand-in element: writes a fixed text followed by its children.
 * It marks a data element for which no element could be built
 * ("Error: ..."), and a bean returns one when it wants
 * WnElementMatcher to build the logical children of its data element
 * under it. It takes no posted values.
 ******************************************************************/
public class WnWebStubElement extends WnWebElement
{
	protected String sText = null;

	/**
	 * Creates a stub.
	 * @param helper the helper, or null
	 * @param dataElement the data element it stands for, or null
	 * @param sText the text it writes before its children, or null
	 */
	public WnWebStubElement(WnWebHelper helper, CmDataElement dataElement, String sText)
	{
		super();
		this.helper = helper;
		this.dataElement = dataElement;
		this.sText = sText;
	}

	/**
	 * Writes the text and then the children, one level deeper.
	 */
	public void out(StringBuffer sb, int level)
	{
		if (!bShown) return;
		if (sText != null)
			sb.append(sText);
		Enumeration e = getChildrenEnum();
		while (e.hasMoreElements())
			((WnWebElement) e.nextElement()).out(sb, level + 1);
	}

	/**
	 * A stub takes no values.
	 */
	public boolean updateState(WnWebRenderer renderer, String newState, int actionID) throws CmException
	{
		return false;
	}
}
