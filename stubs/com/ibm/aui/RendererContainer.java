// Stand-in for the UI framework's renderer container (not this project's code).
package com.ibm.aui;

/**
 * A window in which renderers show their panels one at a time.
 */
public interface RendererContainer
{
	/**
	 * Closes the container and the renderers in it.
	 */
	public void dispose();
}
