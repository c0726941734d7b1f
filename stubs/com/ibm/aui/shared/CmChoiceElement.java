// Stand-in for the UI framework's choice element (not this project's code).
package com.ibm.aui.shared;

/**
 * A CHOICE: a list of items the user picks from (radio buttons, or checkboxes for multiple selection).
 */
public class CmChoiceElement extends CmListElement
{
	public CmChoiceElement()
	{
		super(CmDataTags.CHOICE);
	}
}
