package com.ibm.webnav.ui;

/******************************************************************
 * A layout: places web elements (given to it by the subclass's own
 * add methods) and builds the element that holds them in place.
 ******************************************************************/
public abstract class WnLayout
{
}
