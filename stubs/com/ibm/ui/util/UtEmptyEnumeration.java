// Stand-in for the UI framework's empty enumeration (not this project's code).
package com.ibm.ui.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration that holds no elements.
 */
public class UtEmptyEnumeration implements Enumeration
{
	public boolean hasMoreElements()
	{
		return false;
	}

	public Object nextElement()
	{
		throw new NoSuchElementException();
	}
}
