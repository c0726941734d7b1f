// Stand-in for the UI framework's renderer factory (not this project's code).
package com.ibm.aui;

import java.util.Properties;

/**
 * Makes the renderer containers (windows) and renderers (panels) of a user.
 */
public interface RendererFactory
{
	/**
	 * Creates a new, empty renderer container. The first container that shows a
	 * renderer becomes the user's main window; later ones are second windows.
	 */
	public RendererContainer createRendererContainer() throws RendererException;

	/**
	 * Creates a renderer for a data group of a panel definition.
	 * @param name the panel definition: a class-path resource or a file
	 * @param dataGroupName the name of the data group to show
	 * @param container the container the renderer runs in
	 * @param properties renderer properties, or null
	 */
	public Renderer createRenderer(String name, String dataGroupName, RendererContainer container,
			Properties properties) throws RendererException;
}
