// Stand-in for the UI framework's action listener (not this project's code).
package com.ibm.aui;

/**
 * Told of the actions the user chooses in a renderer's panel.
 */
public interface RendererActionListener
{
	public void actionPerformed(RendererActionEvent event);
}
