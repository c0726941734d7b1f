// Stand-in for the UI framework's renderer (not this project's code).
package com.ibm.aui;

/**
 * Shows one data group of a panel definition to the user, asks its data listener
 * for values, and tells its action listeners what the user chose.
 */
public interface Renderer
{
	/**
	 * @return the container this renderer runs in.
	 */
	public RendererContainer getRendererContainer();

	/**
	 * @return the definition of the panel shown.
	 */
	public DataDefinition getDataDefinition();

	/**
	 * Shows the panel.
	 */
	public void invoke() throws RendererException;

	/**
	 * Shows the panel through the named gui framework.
	 */
	public void invoke(String guiFrameworkName) throws RendererException;

	/**
	 * Ends the renderer.
	 */
	public void dispose();

	public void addRendererDataListener(RendererDataListener listener);

	public void addRendererActionListener(RendererActionListener listener);

	/**
	 * Hands every value the user changed to the data listener.
	 */
	public void storeAllValues() throws DataException;

	/**
	 * Asks the data listener for the element's value again and shows it.
	 */
	public void refreshValue(DataElement element) throws DataException;
}
