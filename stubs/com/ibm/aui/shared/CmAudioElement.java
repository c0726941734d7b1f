// Stand-in for the UI framework's audio element (not this project's code).
package com.ibm.aui.shared;

/**
 * An AUDIO: the sound file at SRC.
 */
public class CmAudioElement extends CmAliasableDataElement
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
