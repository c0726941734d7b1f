package com.ibm.webnav.ui;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;

/******************************************************************
 * Tells in what context a data element is: whether the user can act
 * on it now.
 ******************************************************************/
public class WnDataElementContext
{
	/**
	 * Tells whether a data element can fire events: its renderer is the active panel, and the
	 * element and every element above it are shown and enabled.
	 */
	public static boolean isElementActive(CmDataElement element)
	{
		if (element == null) return false;
		Renderer r = element.getRenderer();
		if (r instanceof WnWebRenderer && !((WnWebRenderer) r).isActive())
			return false;
		for (CmElement e = (CmElement) element; e != null; e = e.getParentElement())
		{
			if (!(e instanceof CmDataElement)) continue;
			if (!((CmDataElement) e).isShown() || !((CmDataElement) e).isEnabled())
				return false;
		}
		return true;
	}
}
