// Stand-in for the UI framework's data definition (not this project's code).
package com.ibm.aui.shared;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The element tree of one DATA-GROUP of a panel definition in XML. A definition file may hold
 * several data groups anywhere under its root element; the one named is built. The definition
 * knows its user and, once set, the renderer that shows it, and every element answers them.
 * <p>
 * The format: the tags of CmDataTags (DATA-GROUP, GROUP, CHOICE, TABLE, ROW, TREE, NODE,
 * ACTION-GROUP, ACTION, STRING, NUMBER, DATE, TIME, BOOLEAN, IMAGE, AUDIO) nest as the panel
 * does; their attributes (NAME, CAPTION, HINT, VALUE, BINDING, the TRUE/FALSE flags, STYLE,
 * SELECTION-POLICY, STATE, MIN, MAX, ...) are read by the element classes.
 * &lt;STYLE-PROPERTY NAME="CONTROL-TYPE" VALUE="TEXTAREA"/&gt; gives its parent a style property,
 * &lt;HELP NLSRC="page"&gt;text&lt;/HELP&gt; its help. An ACTION-GROUP is attached to the element
 * it sits in (a data group's menubar, another element's context menu) rather than being one of
 * its children, except inside another action group.
 */
public class CmDataDefinition implements DataDefinition
{
	private String dataGroupName = null;
	private CmUser user = null;
	private Renderer renderer = null;
	private CmDataGroupElement root = null;

	/**
	 * Reads the definition from a class-path resource or, when there is none of that name, from
	 * a file.
	 *
	 * @param name the resource or file path, e.g. "com/ibm/webnav/stubs/TestApp.xml"
	 * @param dataGroupName the NAME of the DATA-GROUP to build; null builds the first one
	 * @param properties the renderer's properties (not read by the definition)
	 * @param user the user the panel is shown to
	 */
	public CmDataDefinition(String name, String dataGroupName, Properties properties, CmUser user)
		throws Exception
	{
		this.user = user;
		InputStream in = openResource(name);
		try
		{
			build(new InputSource(in), dataGroupName, name);
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Reads the definition from a Reader.
	 */
	public CmDataDefinition(Reader reader, String dataGroupName, Properties properties, CmUser user)
		throws Exception
	{
		this.user = user;
		build(new InputSource(reader), dataGroupName, String.valueOf(reader));
	}

	/**
	 * @return the name of the data group built.
	 */
	public String getDataGroup()
	{
		return dataGroupName;
	}

	/**
	 * @return the DATA-GROUP element.
	 */
	public CmDataElement getRootElement()
	{
		return root;
	}

	public CmUser getUser()
	{
		return user;
	}

	/**
	 * Links the definition to the renderer that shows it; every element then answers it from
	 * getRenderer().
	 */
	public void setRenderer(Renderer renderer)
	{
		this.renderer = renderer;
	}

	Renderer getRenderer()
	{
		return renderer;
	}

	/**
	 * Writes the data group, in its present state, as XML in the format it is read from.
	 */
	public void writeXML(Writer out) throws IOException
	{
		StringBuffer sb = new StringBuffer(4096);
		sb.append("<?xml version=\"1.0\"?>\n");
		root.writeXML(sb, "");
		out.write(sb.toString());
		out.flush();
	}

	private static InputStream openResource(String name) throws IOException
	{
		String path = name.startsWith("/") ? name.substring(1) : name;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream in = (loader == null) ? null : loader.getResourceAsStream(path);
		if (in == null)
		{
			in = CmDataDefinition.class.getClassLoader().getResourceAsStream(path);
		}
		if (in == null)
		{
			File file = new File(name);
			if (!file.isFile())
			{
				throw new FileNotFoundException("No panel definition " + name + " on the class path or as a file");
			}
			in = new FileInputStream(file);
		}
		return in;
	}

	/**
	 * Parses the XML and builds the element tree of the named data group.
	 */
	private void build(InputSource source, String groupName, String where) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		try
		{
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Exception e)
		{
			// a parser without the feature reads no external DTD anyway
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(source);

		Element group = findDataGroup(doc.getDocumentElement(), groupName);
		if (group == null)
		{
			throw new CmException("No DATA-GROUP " + (groupName == null ? "" : "named " + groupName + " ") + "in " + where);
		}
		root = (CmDataGroupElement)buildElement(group);
		dataGroupName = root.getName();

		if (root.getStyle() == 2 || root.getStyle() == 3)
		{
			selectFirstPage();
		}
	}

	/**
	 * @return the first DATA-GROUP element with the name (any name when null), searched in
	 * document order, or null.
	 */
	private static Element findDataGroup(Element element, String groupName)
	{
		if (CmDataTags.DATA_GROUP.equalsIgnoreCase(element.getTagName())
			&& (groupName == null || groupName.equals(getXmlAttribute(element, "NAME"))))
		{
			return element;
		}
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			if (nodes.item(i) instanceof Element)
			{
				Element found = findDataGroup((Element)nodes.item(i), groupName);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Creates the element for an XML element of a known tag, with its attributes, style
	 * properties, help, action groups and children.
	 */
	private CmDataElement buildElement(Element xml) throws CmException
	{
		String tag = xml.getTagName().toUpperCase();
		CmDataElement element = createElement(tag);
		if (element == null)
		{
			throw new CmException("Unknown tag " + xml.getTagName() + " in a panel definition");
		}
		element.definition = this;

		NamedNodeMap attrs = xml.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			Node attr = attrs.item(i);
			element.setAttribute(attr.getNodeName(), attr.getNodeValue());
		}

		NodeList nodes = xml.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			if (!(nodes.item(i) instanceof Element))
			{
				continue;
			}
			Element child = (Element)nodes.item(i);
			String childTag = child.getTagName().toUpperCase();
			if (CmDataTags.STYLE_PROPERTY.equals(childTag))
			{
				element.setStyleProperty(getXmlAttribute(child, "NAME"), getXmlAttribute(child, "VALUE"));
			}
			else if (CmDataTags.HELP.equals(childTag))
			{
				CmTextElement text = new CmTextElement(child.getTextContent().trim(), getXmlAttribute(child, "NLSRC"));
				text.definition = this;
				CmMetaElement help = new CmMetaElement(CmDataTags.HELP, text);
				help.definition = this;
				element.setHelpElement(help);
			}
			else if (CmDataTags.ACTION_GROUP.equals(childTag) && !element.isOfType(22))
			{
				element.addActionGroup((CmActionGroupElement)buildElement(child));
			}
			else
			{
				element.addChild(buildElement(child));
			}
		}
		return element;
	}

	/**
	 * @return a new element of the class of the tag, or null for an unknown tag.
	 */
	private static CmDataElement createElement(String tag)
	{
		if (CmDataTags.DATA_GROUP.equals(tag)) return new CmDataGroupElement();
		if (CmDataTags.GROUP.equals(tag)) return new CmGroupElement();
		if (CmDataTags.CHOICE.equals(tag)) return new CmChoiceElement();
		if (CmDataTags.TABLE.equals(tag)) return new CmTableElement();
		if (CmDataTags.ROW.equals(tag)) return new CmRowElement();
		if (CmDataTags.TREE.equals(tag)) return new CmTreeElement();
		if (CmDataTags.NODE.equals(tag)) return new CmNodeElement();
		if (CmDataTags.ACTION_GROUP.equals(tag)) return new CmActionGroupElement();
		if (CmDataTags.ACTION.equals(tag)) return new CmActionElement();
		if (CmDataTags.STRING.equals(tag)) return new CmStringElement();
		if (CmDataTags.NUMBER.equals(tag)) return new CmNumberElement();
		if (CmDataTags.DATE.equals(tag)) return new CmDateTimeElement(CmDataTags.DATE);
		if (CmDataTags.TIME.equals(tag)) return new CmDateTimeElement(CmDataTags.TIME);
		if (CmDataTags.BOOLEAN.equals(tag)) return new CmBooleanElement();
		if (CmDataTags.IMAGE.equals(tag)) return new CmImageElement();
		if (CmDataTags.AUDIO.equals(tag)) return new CmAudioElement();
		return null;
	}

	/**
	 * A wizard or property sheet shows its selected page; with none selected, the first GROUP
	 * is.
	 */
	private void selectFirstPage()
	{
		CmGroupElement first = null;
		for (int i = 0; i < root.getChildren().size(); i++)
		{
			CmElement child = (CmElement)root.getChildren().elementAt(i);
			if (child.isOfType(15))
			{
				if (((CmGroupElement)child).isSelected())
				{
					return;
				}
				if (first == null)
				{
					first = (CmGroupElement)child;
				}
			}
		}
		if (first != null)
		{
			first.setSelected(true);
		}
	}

	/**
	 * @return the attribute of any case, or null.
	 */
	private static String getXmlAttribute(Element element, String name)
	{
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			if (attrs.item(i).getNodeName().equalsIgnoreCase(name))
			{
				return attrs.item(i).getNodeValue();
			}
		}
		return null;
	}

	/**
	 * @return the text with the characters XML gives a meaning to escaped.
	 */
	static String escape(String s)
	{
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
