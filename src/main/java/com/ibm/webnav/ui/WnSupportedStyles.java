package com.ibm.webnav.ui;

/******************************************************************
 * Marks the mediators, which build elements for the styles of a
 * data element (getStyle, getStyleProperty such as CONTROL-TYPE,
 * CAPTION-POSITION, ROWS and CELL).
 ******************************************************************/
public interface WnSupportedStyles
{
}
