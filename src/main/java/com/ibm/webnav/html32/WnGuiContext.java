package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;

/**
 * The html32 state of one renderer between requests, kept as the renderer's GUI object: the
 * element the page jumps to, the help anchor of the console whose link follows the page shown,
 * and the command of the last wizard or property sheet button pressed (0 previous, 1 next,
 * 2 finish, 3 cancel, 4 property sheet OK).
 */
public class WnGuiContext
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	private WnHtmlElement targetWebElement = null;
	private CmDataElement targetDataElement = null;
	private WnHtmlAnchorElement helpAnchorElement = null;
	private int actionCommand = 3;

	public WnGuiContext()
	{
	}

	public void setTargetWebElement(WnHtmlElement element)
	{
		targetWebElement = element;
	}

	public void setTargetDataElement(CmDataElement element)
	{
		targetDataElement = element;
	}

	/** The data element the page jumps to, or null. */
	public CmDataElement getTargetDataElement()
	{
		return targetDataElement;
	}

	public void setHelpAnchorElement(WnHtmlAnchorElement anchor)
	{
		helpAnchorElement = anchor;
	}

	/** The console's help anchor, or null. */
	public WnHtmlAnchorElement getHelpAnchorElement()
	{
		return helpAnchorElement;
	}

	public void setActionCommand(int command)
	{
		actionCommand = command;
	}

	/** The command of the last wizard or property sheet button; 3 (cancel) when none. */
	public int getActionCommand()
	{
		return actionCommand;
	}
}
