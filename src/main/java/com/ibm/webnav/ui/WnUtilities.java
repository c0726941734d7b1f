package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/******************************************************************
 * Helpers on the data model shared by the beans and the servlets:
 * the pages of a wizard or property sheet, the validation of a page
 * and the text of a stack trace.
 ******************************************************************/
public class WnUtilities
{
	/**
	 * Returns the pages of a wizard or property sheet: its child groups (type 15), in order.
	 */
	public static Vector getPages(CmDataElement parent)
	{
		Vector pages = new Vector(5, 5);
		Vector children = parent.getLogicalChildren();
		if (children == null) return pages;
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (child instanceof CmElement && ((CmElement) child).isOfType(15))
				pages.addElement(child);
		}
		return pages;
	}

	/**
	 * Validates the shown data items of a container (a page) and of the containers in it: the
	 * first item that is invalid, or mandatory and empty (it is then marked invalid), is
	 * returned; null when every item is valid.
	 */
	public static CmDataElement validateContainer(CmDataElement container)
	{
		if (container == null || !container.isShown()) return null;
		if (((CmElement) container).isOfType(200))
		{
			CmDataItemElement item = (CmDataItemElement) container;
			if (!item.isValid()) return item;
			String value = item.getValue();
			if (item.isMandatory() && (value == null || value.trim().length() == 0))
			{
				item.setValid(false);
				item.setErrorMessage(item.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "009"));
				return item;
			}
		}
		Vector children = container.getLogicalChildren();
		if (children == null) return null;
		for (int i = 0; i < children.size(); i++)
		{
			if (!(children.elementAt(i) instanceof CmDataElement)) continue;
			CmDataElement target = validateContainer((CmDataElement) children.elementAt(i));
			if (target != null) return target;
		}
		return null;
	}

	/**
	 * Returns the stack trace of a throwable as text.
	 */
	public static String getStackTrace(Throwable e)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
