// Stand-in for the UI framework's action event (not this project's code).
package com.ibm.aui;

import java.util.EventObject;

/**
 * The user chose an action of a renderer's panel, or the panel was activated,
 * completed or cancelled. The renderer is the source.
 */
public class RendererActionEvent extends EventObject
{
	private DataElement dataElement;
	private String sBinding;
	private String sActionType;
	private DataElement currentDataElement;

	/**
	 * @param source the renderer
	 * @param dataElement the element that fired (an action, or the data group), or null
	 * @param binding the element's binding, or null
	 * @param actionType the action, e.g. "ACTIVATED", "NEXT", "COMPLETE", "CANCEL" or an action's command
	 * @param currentDataElement the element current when the action fired (e.g. the wizard page), or null
	 */
	public RendererActionEvent(Renderer source, DataElement dataElement, String binding, String actionType,
			DataElement currentDataElement)
	{
		super(source);
		this.dataElement = dataElement;
		this.sBinding = binding;
		this.sActionType = actionType;
		this.currentDataElement = currentDataElement;
	}

	public DataElement getDataElement()
	{
		return dataElement;
	}

	public String getBinding()
	{
		return sBinding;
	}

	public String getActionType()
	{
		return sActionType;
	}

	public DataElement getCurrentDataElement()
	{
		return currentDataElement;
	}
}
