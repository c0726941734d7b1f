// Stand-in for the UI framework's audio item (not this project's code).
package com.ibm.aui.shared;

/**
 * An AUDIO item: the sound file at SRC.
 */
public class CmAudioElement extends CmDataItemElement
{
	public CmAudioElement()
	{
		super(CmDataTags.AUDIO);
	}

	/**
	 * @return the sound file's path.
	 */
	public String getSrc()
	{
		return getAttribute("SRC");
	}
}
