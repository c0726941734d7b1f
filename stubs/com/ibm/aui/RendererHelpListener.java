// Stand-in for the UI framework's help listener (not this project's code).
package com.ibm.aui;

/**
 * Asked for help on an element of a renderer's panel; consumes the event when it answers.
 */
public interface RendererHelpListener
{
	public void helpRequested(RendererHelpEvent event);
}
