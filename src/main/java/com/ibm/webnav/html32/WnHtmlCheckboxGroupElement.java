package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the checkboxes of a multiple selection list (a tree with selection policy 2), which post
 * under the group's name with the names of their elements as values. It writes no tag of its
 * own: a hidden field of its name with an empty value, then its children, so that the post is
 * the comma separated list of the checked names (possibly empty).
 */
public class WnHtmlCheckboxGroupElement extends WnHtmlElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public WnHtmlCheckboxGroupElement(WnWebHelper helper, CmDataElement dataElement)
	{
		super(helper, dataElement);
	}

	/**
	 * Checks the boxes whose values were posted and unchecks the others, then hands the list to
	 * the helper.
	 */
	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException
	{
		if (SYNC == iActionID)
		{
			Vector vNames = new Vector();
			if (null != sNewState)
			{
				StringTokenizer st = new StringTokenizer(sNewState, ",");
				while (st.hasMoreTokens())
					vNames.addElement(st.nextToken().trim());
			}
			checkBoxes(this, vNames);
		}
		return commonUpdate(oRenderer, sNewState, iActionID);
	}

	private static void checkBoxes(WnTreeNode node, Vector vNames)
	{
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
		{
			WnTreeNode child = (WnTreeNode) e.nextElement();
			if (child instanceof WnHtmlCheckboxElement)
			{
				WnHtmlCheckboxElement box = (WnHtmlCheckboxElement) child;
				box.setChecked(vNames.contains(box.getValue()));
			}
			checkBoxes(child, vNames);
		}
	}

	public void out(StringBuffer sbPage, int level)
	{
		if (!isShown())
			return;
		indent(sbPage, level);
		sbPage.append("<input type=\"hidden\"");
		appendAttribute(sbPage, "name", WnWebUtils.deNull(getName()));
		sbPage.append(" value=\"\" />");
		outChildren(sbPage, level + 1);
	}

	public boolean isFormContent()
	{
		return true;
	}

	/**
	 * Any child is accepted: the group stands in for the rows holding its boxes.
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
		return WnHtmlQuickRefTable.HTML_CHECKBOX_GROUP;
	}
}
