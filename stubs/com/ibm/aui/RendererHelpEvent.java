// Stand-in for the UI framework's help event (not this project's code).
package com.ibm.aui;

import java.util.EventObject;

/**
 * The user asked for help on an element of a renderer's panel. The renderer is the source.
 */
public class RendererHelpEvent extends EventObject
{
	private DataElement group;
	private DataElement dataElement;
	private int iType;

	/**
	 * @param source the renderer
	 * @param group the data group the element belongs to
	 * @param dataElement the element help is asked for
	 * @param type the kind of help asked for
	 */
	public RendererHelpEvent(Renderer source, DataElement group, DataElement dataElement, int type)
	{
		super(source);
		this.group = group;
		this.dataElement = dataElement;
		this.iType = type;
	}

	public DataElement getGroup()
	{
		return group;
	}

	public DataElement getDataElement()
	{
		return dataElement;
	}

	public int getType()
	{
		return iType;
	}

	/**
	 * @return false: no listener here marks the event answered.
	 */
	public boolean isConsumed()
	{
		return false;
	}
}
