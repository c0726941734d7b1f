package com.ibm.webnav.html32;

import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTreeNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes an element whose tables are nested too deeply for old browsers (WnHtmlFormElement uses
 * it for browser type 10 below version 5.0): tables nested deeper than MAX_DEPTH are written as
 * arrays, the content of their cells one after another, each on a line of its own.
 */
public class WnArrayContainer
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/** The deepest nesting of tables written as tables. */
	public static final int MAX_DEPTH = 5;

	protected WnHtmlElement element = null;
	protected int iLevel = 1;

	/**
	 * @param element the element to write
	 * @param iLevel the indent level it is written at
	 */
	public WnArrayContainer(WnHtmlElement element, int iLevel)
	{
		this.element = element;
		this.iLevel = iLevel;
	}

	/**
	 * Writes the element with its deep tables flattened. The tree is left as it was.
	 */
	public void out(StringBuffer sbPage)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(IDrDefines.LDIAG, null, "WnArrayContainer.out depth=" + tableDepth(element));
		Vector vFlat = new Vector();
		markDeepTables(element, 0, vFlat);
		try
		{
			element.out(sbPage, iLevel);
		}
		finally
		{
			for (int i = 0; i < vFlat.size(); i++)
				((WnHtmlTableElement) vFlat.elementAt(i)).bFlat = false;
		}
	}

	/**
	 * Flags the tables below MAX_DEPTH nested tables and collects them in vFlat.
	 */
	private static void markDeepTables(WnTreeNode node, int iDepth, Vector vFlat)
	{
		if (isTableTag(node))
		{
			iDepth++;
			if ((iDepth > MAX_DEPTH) && (node instanceof WnHtmlTableElement))
			{
				((WnHtmlTableElement) node).bFlat = true;
				vFlat.addElement(node);
			}
		}
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
			markDeepTables((WnTreeNode) e.nextElement(), iDepth, vFlat);
	}

	/**
	 * Tells whether an element is a table.
	 * @param node the element
	 * @param bDeep also look among all its descendants
	 * @param bThroughWrappers look through the elements that write no tag of their own
	 *        (collections and WN_ template placeholders)
	 */
	public static boolean isTable(WnTreeNode node, boolean bDeep, boolean bThroughWrappers)
	{
		if (isTableTag(node))
			return true;
		if (!bDeep && !(bThroughWrappers && isWrapper(node)))
			return false;
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
		{
			if (isTable((WnTreeNode) e.nextElement(), bDeep, bThroughWrappers))
				return true;
		}
		return false;
	}

	/**
	 * Returns the largest number of tables nested in one another in the subtree of node, node
	 * included; 0 when there is none.
	 */
	public static int tableDepth(WnTreeNode node)
	{
		int iMax = 0;
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
		{
			int iDepth = tableDepth((WnTreeNode) e.nextElement());
			if (iDepth > iMax)
				iMax = iDepth;
		}
		if (isTableTag(node))
			iMax++;
		return iMax;
	}

	/**
	 * True for a table element and for a template element named "table".
	 */
	private static boolean isTableTag(WnTreeNode node)
	{
		if (node instanceof WnHtmlTableElement)
			return true;
		return (node instanceof WnHtmlGenericElement)
			&& "table".equalsIgnoreCase(((WnHtmlGenericElement) node).getName());
	}

	/**
	 * True for the elements that write no tag of their own.
	 */
	private static boolean isWrapper(WnTreeNode node)
	{
		if (node instanceof WnMetaCollectionElement)
			return true;
		return (node instanceof WnHtmlGenericElement)
			&& (null != ((WnHtmlGenericElement) node).getName())
			&& ((WnHtmlGenericElement) node).getName().startsWith("WN_");
	}
}
