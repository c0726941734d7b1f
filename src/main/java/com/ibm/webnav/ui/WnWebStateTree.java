package com.ibm.webnav.ui;

import javax.servlet.http.HttpServletResponse;

/******************************************************************
 * The root of the web state tree of a renderer (built by the bean of
 * the DATA-GROUP). The state manager finds the elements that posted
 * values in it, and the routing keys of the page (WnUserID,
 * WnRenderer, WnRendererContainer, WnTransaction, WnProxy) are set
 * into it through a WnWebStateTreeFilter before it is written.
 ******************************************************************/
public interface WnWebStateTree
{
	/**
	 * Returns a filter that sets routing keys into this tree.
	 * @param iMode the mode of the filter: 1 sets the values, 2 removes the keys
	 */
	public WnWebStateTreeFilter createFilter(int iMode);

	/**
	 * Returns the element of this tree that posts under the given name (without an action
	 * prefix or an image input's .x/.y), or null.
	 */
	public WnWebElement findElement(String sName);

	/**
	 * Sets a routing key that the page carries back with its next request (as a hidden form
	 * field and in the links to the servlet); a null or empty value removes the key.
	 */
	public void setRoutingValue(String sKey, String sValue);

	/**
	 * Sets the response the page is written to, for encoding the links of the page.
	 */
	public void setServletResponse(HttpServletResponse response);
}
