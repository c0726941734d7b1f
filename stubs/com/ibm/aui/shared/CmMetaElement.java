// Stand-in for the UI framework's meta element (not this project's code).
package com.ibm.aui.shared;

/**
 * Information about an element that is not shown as an element of its own: its HELP.
 */
public class CmMetaElement extends CmElement
{
	private CmTextElement textElement = null;

	CmMetaElement(String tagName, CmTextElement textElement)
	{
		super(tagName);
		this.textElement = textElement;
		textElement.parent = this;
	}

	public CmTextElement getMetaTextElement()
	{
		return textElement;
	}

	/**
	 * Writes the help as it was read: the NLSRC attribute and the inline text.
	 */
	void writeXML(StringBuffer out, String indent)
	{
		out.append(indent).append('<').append(tagName);
		if (textElement.getNlSrc() != null)
		{
			out.append(" NLSRC=\"").append(CmDataDefinition.escape(textElement.getNlSrc())).append('"');
		}
		out.append('>');
		if (textElement.getText() != null)
		{
			out.append(CmDataDefinition.escape(textElement.getText()));
		}
		out.append("</").append(tagName).append(">\n");
	}
}
