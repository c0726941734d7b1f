package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;

/**
 * Holds the radio buttons of a single selection list (a tree with selection policy 0), which
 * post under the group's name with the names of their elements as values. It writes no tag of
 * its own, only its children; a post checks the chosen button and goes to the helper.
 */
public class WnHtmlRadiobuttonGroupElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public WnHtmlRadiobuttonGroupElement(WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
	}

	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (SYNC == iActionID)
			checkRadios(this, sNewState);
		return commonUpdate(oRenderer, sNewState, iActionID);
	}

	private static void checkRadios(WnTreeNode node, String sValue)
	{
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
		{
			WnTreeNode child = (WnTreeNode) e.nextElement();
			if (child instanceof WnHtmlRadiobuttonElement)
			{
				WnHtmlRadiobuttonElement radio = (WnHtmlRadiobuttonElement) child;
				radio.setChecked((null != sValue) && sValue.equals(radio.getValue()));
			}
			checkRadios(child, sValue);
		}
	}

	public boolean isFormContent()
	{
		return true;
	}

	/**
	 * Any child is accepted: the group stands in for the rows holding its buttons.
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
		return WnHtmlQuickRefTable.HTML_RADIOBUTTON_GROUP;
	}
}
