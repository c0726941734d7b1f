// Stand-in for the UI framework's image item (not this project's code).
package com.ibm.aui.shared;

/**
 * An IMAGE item: the picture at SRC.
 */
public class CmImageElement extends CmDataItemElement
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
}
