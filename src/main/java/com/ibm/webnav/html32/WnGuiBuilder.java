package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnUser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The base of the GUI template builders. A builder reads an HTML template file, shipped beside
 * this class, into a tree of WnHtmlGenericElements once per template and locale; every caller
 * then works on its own copy (getCloneTree) and fills or drops the placeholders of the copy with
 * the static methods of this class. A placeholder is an element whose tag name starts with "WN_";
 * it is read into a WnHtmlGenericRootElement and prints only its children.
 */
public abstract class WnGuiBuilder
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/** The placeholder of a caption. */
	public static final String WN_CAPTION = "WN_CAPTION";

	/** Directory of the template files on the class path. */
	protected static final String TEMPLATE_PATH = "com/ibm/webnav/html32/";

	/** The tags written without a closing tag. */
	private static final String[] SINGULAR_TAGS = { "br", "img", "input", "hr", "meta", "link", "area", "base" };

	/** The builders made so far, by class name and locale. */
	private static Hashtable builders = new Hashtable();

	/** The template as read from its file; never handed out, only copied. */
	protected WnHtmlGenericRootElement templateRoot = null;

	/**
	 * Returns the builder of the given class for the user's locale, reading its template file
	 * the first time.
	 * @param builderClass the builder class, with a public constructor without arguments
	 * @param fileName the template file in the html32 package directory
	 */
	protected static WnGuiBuilder getBuilder(Class builderClass, String fileName, WnUser user)
	{
		Locale locale = (null == user) ? Locale.getDefault() : user.getLocale();
		String key = builderClass.getName() + "_" + locale;
		synchronized (builders)
		{
			WnGuiBuilder builder = (WnGuiBuilder) builders.get(key);
			if (null != builder)
				return builder;
			try
			{
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(IDrDefines.LDIAG, user, "WnGuiBuilder:getBuilder reading " + fileName + " for " + locale);
				builder = (WnGuiBuilder) builderClass.newInstance();
				builder.load(TEMPLATE_PATH + fileName, locale);
				builders.put(key, builder);
			}
			catch (Exception e)
			{
				if (UtTrace.isErrorTraceEnabled())
					WnDebug.wnLog(IDrDefines.LERR, user, "WnGuiBuilder:getBuilder could not read " + fileName, e);
				builder = null;
			}
			return builder;
		}
	}

	/**
	 * Reads the template file of the locale into templateRoot.
	 */
	protected void load(String resourceName, Locale locale) throws Exception
	{
		InputStream in = CmResourceSupplier.getResource(resourceName, locale).openStream();
		try
		{
			Reader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer sb = new StringBuffer(4096);
			char[] buf = new char[2048];
			int n;
			while ((n = reader.read(buf)) > 0)
				sb.append(buf, 0, n);
			templateRoot = parse(sb.toString());
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Returns a fresh deep copy of the template, which the caller may change at will.
	 */
	public WnHtmlGenericRootElement getCloneTree()
	{
		try
		{
			return (WnHtmlGenericRootElement) templateRoot.clone();
		}
		catch (CloneNotSupportedException e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(IDrDefines.LERR, null, "WnGuiBuilder:getCloneTree could not copy the template", e);
			return null;
		}
	}

	/**
	 * Reads HTML text into a tree under a WN_GENERIC_WRAPPER root. Elements named WN_... become
	 * WnHtmlGenericRootElements, all others WnHtmlGenericElements. Comments are skipped, and text
	 * is kept only where it precedes the first child of its element (a generic element writes its
	 * text right after its opening tag); text in other places must be put into an element of its
	 * own, e.g. &lt;font&gt;. Whitespace between tags is dropped.
	 */
	public static WnHtmlGenericRootElement parse(String html)
	{
		WnHtmlGenericRootElement root = new WnHtmlGenericRootElement();
		Vector stack = new Vector();
		stack.addElement(root);
		int pos = 0;
		int len = html.length();
		while (pos < len)
		{
			int lt = html.indexOf('<', pos);
			if (lt < 0)
				lt = len;
			if (lt > pos)
				addText((WnHtmlGenericElement) stack.lastElement(), html.substring(pos, lt));
			if (lt >= len)
				break;
			if (html.startsWith("<!--", lt))
			{
				int end = html.indexOf("-->", lt + 4);
				pos = (end < 0) ? len : end + 3;
				continue;
			}
			int gt = html.indexOf('>', lt);
			if (gt < 0)
				gt = len;
			String tag = html.substring(lt + 1, gt).trim();
			pos = gt + 1;
			if (tag.startsWith("/"))
			{
				String name = tag.substring(1).trim();
				// pop up to and including the element of that name
				for (int i = stack.size() - 1; i > 0; i--)
				{
					if (((WnHtmlGenericElement) stack.elementAt(i)).getName().equalsIgnoreCase(name))
					{
						stack.setSize(i);
						break;
					}
				}
				continue;
			}
			if (tag.startsWith("!"))
				continue;
			boolean selfClosed = tag.endsWith("/");
			if (selfClosed)
				tag = tag.substring(0, tag.length() - 1).trim();
			int sp = 0;
			while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp)))
				sp++;
			String name = tag.substring(0, sp);
			String attribs = tag.substring(sp).trim();
			WnHtmlGenericElement el = null;
			if (name.startsWith("WN_"))
				el = new WnHtmlGenericRootElement(name, attribs);
			else
				el = new WnHtmlGenericElement(name, attribs);
			boolean singular = selfClosed || isSingularTag(name);
			el.setSingular(singular);
			((WnHtmlGenericElement) stack.lastElement()).add(el);
			if (!singular)
				stack.addElement(el);
		}
		return root;
	}

	private static boolean isSingularTag(String name)
	{
		for (int i = 0; i < SINGULAR_TAGS.length; i++)
			if (SINGULAR_TAGS[i].equalsIgnoreCase(name))
				return true;
		return false;
	}

	private static void addText(WnHtmlGenericElement el, String text)
	{
		if (0 == text.trim().length())
			return;
		if (!el.isLeaf())
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(IDrDefines.LWARN, null, "WnGuiBuilder:parse dropped text after a child of " + el.getName() + ": " + text.trim());
			return;
		}
		el.appendText(text.trim());
	}

	/**
	 * Returns the first placeholder of the given name in the template tree below and including
	 * root, searching depth first through template elements only (not into elements that
	 * replaced a placeholder), or null.
	 */
	protected static WnHtmlGenericRootElement find(WnTreeNode node, String name)
	{
		if ((node instanceof WnHtmlGenericRootElement) && name.equals(((WnHtmlGenericRootElement) node).getName()))
			return (WnHtmlGenericRootElement) node;
		if (!(node instanceof WnHtmlGenericElement))
			return null;
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
		{
			WnHtmlGenericRootElement found = find((WnTreeNode) e.nextElement(), name);
			if (null != found)
				return found;
		}
		return null;
	}

	/**
	 * Puts el in the place of the named placeholder; the placeholder and what it held are
	 * dropped. The elements around it, containers included, stay and can still be found. A
	 * name that is not (or no longer) in the tree changes nothing.
	 */
	public static void replaceElement(WnHtmlGenericRootElement root, String name, WnHtmlElement el)
	{
		WnHtmlGenericRootElement found = find(root, name);
		if (null == found || null == found.getParent())
		{
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(IDrDefines.LDIAG, null, "WnGuiBuilder:replaceElement found no " + name);
			return;
		}
		if (null == el)
		{
			clearElement(root, name);
			return;
		}
		found.getParent().replaceChild(found, el);
		found.destroy();
	}

	/**
	 * Drops the named placeholder with its whole subtree. A name that is not in the tree changes
	 * nothing.
	 */
	public static void clearElement(WnHtmlGenericRootElement root, String name)
	{
		WnHtmlGenericRootElement found = find(root, name);
		if (null == found || null == found.getParent())
		{
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(IDrDefines.LDIAG, null, "WnGuiBuilder:clearElement found no " + name);
			return;
		}
		found.getParent().removeChild(found, true);
	}

	/**
	 * Returns the named placeholder itself (not a copy), so the caller can fill it or move it
	 * elsewhere; null when there is none.
	 */
	public static WnHtmlGenericRootElement getElementReference(WnHtmlGenericRootElement root, String name)
	{
		return find(root, name);
	}

	/**
	 * Copies the named placeholder as it is now, puts the copy right after it in the same
	 * parent and returns the copy. The copy is a tree of its own to fill; searches from root
	 * still find the original first, so it can be cleared afterwards. Returns null when the name
	 * is not in the tree.
	 */
	public static WnHtmlGenericRootElement duplicateElement(WnHtmlGenericRootElement root, String name)
	{
		WnHtmlGenericRootElement found = find(root, name);
		if (null == found)
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(IDrDefines.LWARN, null, "WnGuiBuilder:duplicateElement found no " + name);
			return null;
		}
		WnHtmlGenericRootElement copy = null;
		try
		{
			copy = (WnHtmlGenericRootElement) found.clone();
		}
		catch (CloneNotSupportedException e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(IDrDefines.LERR, null, "WnGuiBuilder:duplicateElement could not copy " + name, e);
			return null;
		}
		WnTreeNode parent = found.getParent();
		if (null != parent)
		{
			Vector children = parent.getChildrenVector();
			children.insertElementAt(copy, children.indexOf(found) + 1);
			copy.setParent(parent);
		}
		return copy;
	}
}
