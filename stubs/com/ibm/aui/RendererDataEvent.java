// Stand-in for the UI framework's data event (not this project's code).
package com.ibm.aui;

import java.util.EventObject;

/**
 * A renderer needs, or has changed, the value of a data element, or a data group
 * is complete. The renderer is the source.
 */
public class RendererDataEvent extends EventObject
{
	private DataElement dataElement;
	private String sBinding;
	private Object value;

	/**
	 * @param source the renderer
	 * @param dataElement the element whose value is meant
	 * @param binding the element's binding to the application's data, or null
	 * @param value the element's value, or null
	 */
	public RendererDataEvent(Renderer source, DataElement dataElement, String binding, Object value)
	{
		super(source);
		this.dataElement = dataElement;
		this.sBinding = binding;
		this.value = value;
	}

	public DataElement getDataElement()
	{
		return dataElement;
	}

	public String getBinding()
	{
		return sBinding;
	}

	public Object getValue()
	{
		return value;
	}
}
