// Stand-in for the UI framework's text element (not this project's code).
package com.ibm.aui.shared;

/**
 * The text of a help element: either inline text or the name of a help page (NLSRC).
 */
public class CmTextElement extends CmElement
{
	private String text = null;

	CmTextElement(String text, String nlSrc)
	{
		super("TEXT");
		this.text = text;
		if (nlSrc != null)
		{
			attributes.put("NLSRC", nlSrc);
		}
	}

	/**
	 * @return the help page's name, without its .html, or null.
	 */
	public String getNlSrc()
	{
		return (String)attributes.get("NLSRC");
	}

	/**
	 * @return the inline text, or null.
	 */
	public String getText()
	{
		return text;
	}
}
