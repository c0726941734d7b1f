// Stand-in for the UI framework's element base class (not this project's code).
package com.ibm.aui.shared;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of a panel definition: a tag, a name, attributes, a parent and child elements.
 * The tag decides the element's type code (see CmDataTags).
 */
public abstract class CmElement
{
	protected String tagName = null;
	protected CmElement parent = null;
	protected Vector children = new Vector();
	/** Attribute texts keyed by upper-case attribute name. */
	protected Hashtable attributes = new Hashtable();
	/** The definition the element belongs to; it knows the user and the renderer. */
	protected CmDataDefinition definition = null;

	protected CmElement(String tagName)
	{
		this.tagName = tagName;
	}

	public String getTagName()
	{
		return tagName;
	}

	/**
	 * @return the NAME attribute.
	 */
	public String getName()
	{
		return (String)attributes.get("NAME");
	}

	/**
	 * @return the exact type code of the element's tag, e.g. 25 for STRING.
	 */
	public int getType()
	{
		return CmDataTags.getType(tagName);
	}

	/**
	 * True when the element is of the given type: its own type code, 200 for any data item,
	 * 201 for any list.
	 */
	public boolean isOfType(int type)
	{
		if (type == CmDataTags.ANY_DATA_ITEM)
		{
			return this instanceof CmDataItemElement;
		}
		if (type == CmDataTags.ANY_LIST)
		{
			return this instanceof CmListElement;
		}
		return type == getType();
	}

	public CmElement getParentElement()
	{
		return parent;
	}

	/**
	 * @return the child elements, in definition order (the live list).
	 */
	public Vector getChildren()
	{
		return children;
	}

	/**
	 * @return the child elements, in definition order, as an array.
	 */
	public CmElement[] getChildElements()
	{
		CmElement[] result = new CmElement[children.size()];
		children.copyInto(result);
		return result;
	}

	/**
	 * Makes the element a child of this one.
	 */
	void addChild(CmElement child)
	{
		child.parent = this;
		children.addElement(child);
	}

	/**
	 * Writes the element, its attributes and its children as XML.
	 */
	void writeXML(StringBuffer out, String indent)
	{
		out.append(indent).append('<').append(tagName);
		// NAME first, then the other attributes in alphabetical order
		Vector keys = new Vector(attributes.keySet());
		Collections.sort(keys);
		if (keys.remove("NAME"))
		{
			keys.insertElementAt("NAME", 0);
		}
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String)keys.elementAt(i);
			out.append(' ').append(key).append("=\"")
				.append(CmDataDefinition.escape((String)attributes.get(key))).append('"');
		}
		StringBuffer inner = new StringBuffer();
		writeXMLContent(inner, indent + "  ");
		if (inner.length() == 0)
		{
			out.append("/>\n");
		}
		else
		{
			out.append(">\n").append(inner).append(indent).append("</").append(tagName).append(">\n");
		}
	}

	/**
	 * Writes what goes between the element's start and end tags: its children.
	 */
	void writeXMLContent(StringBuffer out, String indent)
	{
		for (int i = 0; i < children.size(); i++)
		{
			((CmElement)children.elementAt(i)).writeXML(out, indent);
		}
	}
}
