// Stand-in for the UI framework's data listener (not this project's code).
package com.ibm.aui;

/**
 * The application side of a renderer's data: it supplies and stores element values.
 */
public interface RendererDataListener
{
	/**
	 * The renderer needs the current value of the event's element.
	 */
	public void valueNeeded(RendererDataEvent event) throws DataException;

	/**
	 * The user changed the value of the event's element; a DataException refuses it.
	 */
	public void valueChanged(RendererDataEvent event) throws DataException;
}
