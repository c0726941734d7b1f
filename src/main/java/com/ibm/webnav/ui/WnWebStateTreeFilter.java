package com.ibm.webnav.ui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletResponse;

/******************************************************************
 * Puts the routing keys of a page into a web state tree: the values
 * added with addValue are set into the tree by filter() (mode 1), or
 * the keys are removed from it (mode 2). A filter made without a
 * tree (the null filter) changes nothing.
 ******************************************************************/
public class WnWebStateTreeFilter
{
	protected WnWebStateTree tree = null;
	protected int iMode = 1;
	protected Hashtable hashValues = new Hashtable(7);
	protected HttpServletResponse response = null;

	/**
	 * Creates a filter for a tree.
	 * @param tree the tree to filter, or null for a filter that changes nothing
	 * @param iMode 1 sets the values, 2 removes the keys
	 */
	public WnWebStateTreeFilter(WnWebStateTree tree, int iMode)
	{
		this.tree = tree;
		this.iMode = iMode;
	}

	/**
	 * Sets the mode: 1 sets the values, 2 removes the keys.
	 */
	public void setMode(int iMode)
	{
		this.iMode = iMode;
	}

	/**
	 * Adds a key and its value (ignored in mode 2).
	 */
	public void addValue(String sKey, String sValue)
	{
		hashValues.put(sKey, (sValue == null) ? "" : sValue);
	}

	/**
	 * Sets the response the page goes to; the tree encodes its links with it.
	 */
	public void setServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	/**
	 * Applies the keys to the tree.
	 */
	public void filter()
	{
		if (tree == null) return;
		if (response != null)
			tree.setServletResponse(response);
		Enumeration keys = hashValues.keys();
		while (keys.hasMoreElements())
		{
			String sKey = (String) keys.nextElement();
			tree.setRoutingValue(sKey, (iMode == 2) ? null : (String) hashValues.get(sKey));
		}
	}
}
