// Stand-in for the UI framework's change listener (not this project's code).
package com.ibm.aui;

/**
 * Told when a data group of a renderer's panel is complete and when a selection changes.
 */
public interface RendererChangeListener
{
	public void dataCompleted(RendererDataEvent event);

	public void selectionChanged(RendererSelectionEvent event);
}
