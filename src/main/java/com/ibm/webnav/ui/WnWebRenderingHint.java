package com.ibm.webnav.ui;

import java.util.Hashtable;

/******************************************************************
 * Hints for the mediator that builds an element, as key/value pairs
 * (the markup layer defines the keys, such as how a caption is
 * placed).
 ******************************************************************/
public class WnWebRenderingHint
{
	protected Hashtable hashHints = new Hashtable(3);

	/**
	 * Sets a hint; a null value removes it.
	 */
	public void putHint(Object key, Object value)
	{
		if (value == null)
			hashHints.remove(key);
		else
			hashHints.put(key, value);
	}

	/**
	 * Returns the value of a hint, or null when it is not set.
	 */
	public Object getHint(Object key)
	{
		return hashHints.get(key);
	}
}
