// Stand-in for the UI framework's selection event (not this project's code).
package com.ibm.aui;

import java.util.EventObject;

/**
 * The selection in a list element of a renderer's panel changed. The renderer is the source.
 */
public class RendererSelectionEvent extends EventObject
{
	private DataElement dataElement;
	private String sBinding;

	/**
	 * @param source the renderer
	 * @param dataElement the list whose selection changed
	 * @param binding the list's binding, or null
	 */
	public RendererSelectionEvent(Renderer source, DataElement dataElement, String binding)
	{
		super(source);
		this.dataElement = dataElement;
		this.sBinding = binding;
	}

	public DataElement getDataElement()
	{
		return dataElement;
	}

	public String getBinding()
	{
		return sBinding;
	}
}
