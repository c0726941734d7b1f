package com.ibm.webnav.ui;

import com.ibm.mdr.IDrDefines;

/******************************************************************
 * The constants of the web navigator: the action types and their
 * name prefixes, the SYNC and FIRE_EVENT update kinds, the routing
 * keys of a page and the trace levels. They are kept in IDrDefines,
 * so that the request decoder shares them; classes implementing this
 * interface use them unqualified.
 ******************************************************************/
public interface WnDefines extends IDrDefines
{
}
