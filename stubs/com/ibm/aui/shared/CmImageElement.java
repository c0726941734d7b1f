// Stand-in for the UI framework's image element (not this project's code).
package com.ibm.aui.shared;

/**
 * An IMAGE: the picture at SRC, which a choice's item may be and so be selected.
 */
public class CmImageElement extends CmAliasableDataElement implements CmSelectable
{
	public CmImageElement()
	{
		super(CmDataTags.IMAGE);
	}

	/**
	 * @return the image's path or URL.
	 */
	public String getSrc()
	{
		return getAttribute("SRC");
	}

	public boolean isReadOnly()
	{
		return isFlag("READ-ONLY");
	}

	public boolean isSelected()
	{
		return isFlag("SELECTED");
	}

	public void setSelected(boolean selected)
	{
		setFlag("SELECTED", selected);
	}
}
