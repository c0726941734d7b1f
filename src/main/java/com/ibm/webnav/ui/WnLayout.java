package com.ibm.webnav.ui;

/******************************************************************
 * A layout: places web elements (given to it by the subclass's own
 * add methods) and builds the element that holds them in place.
 ******************************************************************/
public abstract class WnLayout
{
	/**
	 * Builds the element that holds the laid out elements.
	 */
	public abstract WnWebElement buildLayout() throws Exception;
}
