// Stand-in for the UI framework's data element class (not this project's code).
package com.ibm.aui.shared;

import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of a data group that a renderer shows: captions, hint, help, flags, styles,
 * the action groups attached to it, and an object the renderer keeps on it.
 */
public class CmDataElement extends CmElement implements DataElement, CmShowable, CmActionGroupContainer
{
	/** Style properties (e.g. CONTROL-TYPE=TEXTAREA) keyed by upper-case name. */
	protected Hashtable styleProperties = new Hashtable();
	/** Action groups attached to the element: menubars and context menus; not children. */
	protected Vector actionGroups = new Vector();
	protected CmMetaElement helpElement = null;
	protected Object userObject = null;
	protected String errorMessage = null;

	protected CmDataElement(String tagName)
	{
		super(tagName);
	}

	/**
	 * @return the attribute's text, its default when the definition gives none (e.g. "TRUE"
	 * for SHOWN and ENABLED, "FALSE" for SELECTED), or null.
	 */
	public String getAttribute(String name)
	{
		String value = (String)attributes.get(name.toUpperCase());
		return (value == null) ? CmDataTags.getDefault(name.toUpperCase()) : value;
	}

	/**
	 * Reads an attribute by index: 4 is SHOWN, 5 is ENABLED (see CmDataTags).
	 */
	public String getAttribute(int index)
	{
		return getAttribute(CmDataTags.ATTRIBUTES[index]);
	}

	public void setAttribute(String name, String value)
	{
		if (value == null)
		{
			attributes.remove(name.toUpperCase());
		}
		else
		{
			attributes.put(name.toUpperCase(), value);
		}
	}

	/**
	 * Reads a flag attribute, e.g. ENABLED.
	 */
	protected boolean isFlag(String name)
	{
		return CmDataTags.isAttributeTrue(getAttribute(name), false);
	}

	protected void setFlag(String name, boolean flag)
	{
		setAttribute(name, flag ? "TRUE" : "FALSE");
	}

	public String getCaptionText()
	{
		return (String)attributes.get("CAPTION");
	}

	/**
	 * @return the caption with the characters HTML gives a meaning to escaped, or null.
	 */
	public String getCaptionTextInHTML()
	{
		String caption = getCaptionText();
		return (caption == null) ? null : CmDataDefinition.escape(caption);
	}

	/**
	 * @return the CAPTION-IMAGE attribute: the image shown with the caption, or null.
	 */
	public String getCaptionImageSrc()
	{
		return (String)attributes.get("CAPTION-IMAGE");
	}

	public String getHintText()
	{
		return (String)attributes.get("HINT");
	}

	/**
	 * @return the element's HELP, or null.
	 */
	public CmMetaElement getHelpElement()
	{
		return helpElement;
	}

	public boolean isShown()
	{
		return isFlag("SHOWN");
	}

	public boolean isEnabled()
	{
		return isFlag("ENABLED");
	}

	/**
	 * @return the style property's text, or null.
	 */
	public String getStyleProperty(String name)
	{
		return (String)styleProperties.get(name.toUpperCase());
	}

	/**
	 * @return the style property read as a whole number, or defaultValue when it is missing or
	 * no number.
	 */
	public int getIntStyleProperty(String name, int defaultValue)
	{
		String value = getStyleProperty(name);
		if (value == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * @return the BINDING attribute: the name the application knows the element's value by.
	 */
	public String getBinding()
	{
		return (String)attributes.get("BINDING");
	}

	/**
	 * @return the first action group attached to the element (its context menu), or null.
	 */
	public CmActionGroupElement getActionGroup()
	{
		return actionGroups.isEmpty() ? null : (CmActionGroupElement)actionGroups.elementAt(0);
	}

	/**
	 * @return the child data elements: every child but help and action groups.
	 */
	public Vector getLogicalChildren()
	{
		return (Vector)children.clone();
	}

	public Object getUserObject()
	{
		return userObject;
	}

	public void setUserObject(Object userObject)
	{
		this.userObject = userObject;
	}

	/**
	 * @return the message of the last failure to store or accept the element's value, or null.
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	/**
	 * @return the user of the definition the element belongs to.
	 */
	public CmUser getUser()
	{
		return (definition == null) ? null : definition.getUser();
	}

	/**
	 * @return the renderer that shows the element's definition, or null before one is set.
	 */
	public Renderer getRenderer()
	{
		return (definition == null) ? null : definition.getRenderer();
	}

	void setStyleProperty(String name, String value)
	{
		styleProperties.put(name.toUpperCase(), value);
	}

	void addActionGroup(CmActionGroupElement group)
	{
		group.parent = this;
		actionGroups.addElement(group);
	}

	void setHelpElement(CmMetaElement help)
	{
		help.parent = this;
		helpElement = help;
	}

	void writeXMLContent(StringBuffer out, String indent)
	{
		for (Enumeration e = styleProperties.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			out.append(indent).append("<").append(CmDataTags.STYLE_PROPERTY).append(" NAME=\"")
				.append(CmDataDefinition.escape(key)).append("\" VALUE=\"")
				.append(CmDataDefinition.escape((String)styleProperties.get(key))).append("\"/>\n");
		}
		if (helpElement != null)
		{
			helpElement.writeXML(out, indent);
		}
		for (int i = 0; i < actionGroups.size(); i++)
		{
			((CmElement)actionGroups.elementAt(i)).writeXML(out, indent);
		}
		super.writeXMLContent(out, indent);
	}
}
