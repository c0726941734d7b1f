package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 * The rendering hints of the html32 beans. KEY_CAPTION tells a mediator whether an element is
 * built with its caption (VALUE_CAPTION_COMBINED) or with its caption in a cell of its own
 * (VALUE_CAPTION_SEPERATE, the bean's createWithSeperateCaption).
 */
public class WnHtmlRenderingHint extends WnWebRenderingHint
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	public static final String KEY_CAPTION = "CAPTION";
	public static final String VALUE_CAPTION_COMBINED = "COMBINED";
	public static final String VALUE_CAPTION_SEPERATE = "SEPERATE";

	public WnHtmlRenderingHint()
	{
	}
}
