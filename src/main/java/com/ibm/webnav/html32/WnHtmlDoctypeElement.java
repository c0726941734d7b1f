package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebStateTree;
import com.ibm.webnav.ui.WnWebStateTreeFilter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * The root of a page and of its state tree: writes the document type, then &lt;html&gt; with the
 * head and body. Before writing it gives an id to every element that asks for one. It keeps the
 * routing keys of the page (set through WnWebStateTreeFilter): the page's form carries them as
 * hidden fields and the action anchors in their links. It finds the element that posted a value.
 */
public class WnHtmlDoctypeElement extends WnHtmlElement implements WnWebStateTree
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/** The prefix of the ids given to the elements. */
	public static final String ID_PREFIX = "wn";

	protected String sDoctype = null;
	protected boolean bUseNullFilter = false;

	/** The routing keys and their values, in the order they were set. */
	protected Hashtable htRouting = new Hashtable(7);
	protected Vector vRoutingKeys = new Vector(7);
	protected HttpServletResponse response = null;

	/** The number of the next id given. */
	protected int iNextId = 1;

	/** The hidden routing fields, kept as the first child of the page's form. */
	protected WnHtmlRoutingFields routingFields = null;

	/**
	 * @param sDoctype the text of the document type, such as
	 *        HTML PUBLIC "-//W3C//DTD HTML 3.2 Final//EN"
	 */
	public WnHtmlDoctypeElement(WnWebHelper helper, CmDataElement dataElement, String sDoctype)
	{
		super(helper, dataElement);
		this.sDoctype = sDoctype;
	}

	/**
	 * With the null filter (a page shown by a script console) the routing keys are not put into
	 * the page.
	 */
	public void setUseNullFilter(boolean bUseNullFilter)
	{
		this.bUseNullFilter = bUseNullFilter;
	}

	// ------------------------------------------------------------------------------------------
	// WnWebStateTree

	public WnWebStateTreeFilter createFilter(int iMode)
	{
		return new WnWebStateTreeFilter(bUseNullFilter ? null : this, iMode);
	}

	/**
	 * Sets a routing key; a null or empty value removes it.
	 */
	public void setRoutingValue(String sKey, String sValue)
	{
		if (null == sKey)
			return;
		if ((null == sValue) || (0 == sValue.length()))
		{
			htRouting.remove(sKey);
			vRoutingKeys.removeElement(sKey);
			return;
		}
		if (!htRouting.containsKey(sKey))
			vRoutingKeys.addElement(sKey);
		htRouting.put(sKey, sValue);
	}

	public void setServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	/**
	 * Returns the first element, depth first, that posts under the given name (see isPosting):
	 * a form control (input, select, text area) or a button or action link.
	 */
	public WnWebElement findElement(String sName)
	{
		if (null == sName)
			return null;
		WnWebElement found = findElement(this, sName);
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null,
				"WnHtmlDoctypeElement.findElement " + sName + " -> " + found);
		return found;
	}

	private static WnWebElement findElement(WnWebElement node, String sName)
	{
		if ((node instanceof WnHtmlElement) && sName.equals(node.getName()))
		{
			if (((WnHtmlElement) node).isPosting())
				return node;
		}
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
		{
			WnWebElement found = findElement((WnWebElement) e.nextElement(), sName);
			if (null != found)
				return found;
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Routing keys in the page

	/**
	 * Returns the routing keys as ";key=value" pairs for a link to the servlet.
	 */
	public String getRoutingQuery()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < vRoutingKeys.size(); i++)
		{
			String sKey = (String) vRoutingKeys.elementAt(i);
			sb.append(";").append(sKey).append("=").append(htRouting.get(sKey));
		}
		return sb.toString();
	}

	/**
	 * Returns the URL encoded by the response the page goes to (session id), or the URL itself.
	 */
	public String encodeURL(String sUrl)
	{
		if (null == response)
			return sUrl;
		return response.encodeURL(sUrl);
	}

	/**
	 * Returns the page that holds an element, or null.
	 */
	public static WnHtmlDoctypeElement getPage(WnWebElement element)
	{
		Object node = element;
		while (null != node)
		{
			if (node instanceof WnHtmlDoctypeElement)
				return (WnHtmlDoctypeElement) node;
			node = ((WnWebElement) node).getParent();
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Output

	public void out(StringBuffer sbPage, int level)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null,
				"WnHtmlDoctypeElement.out");
		assignIds(this);
		placeRoutingFields();
		sbPage.append("<!DOCTYPE ").append(sDoctype).append(">");
		indent(sbPage, level);
		sbPage.append("<html>");
		outChildren(sbPage, level + 1);
		indent(sbPage, level);
		sbPage.append("</html>");
		sbPage.append("\n");
	}

	/**
	 * Gives the elements that ask for one and have none an id unique in this page.
	 */
	private void assignIds(WnWebElement node)
	{
		if ((node instanceof WnHtmlElement) && ((WnHtmlElement) node).autoAssignId()
			&& (null == ((WnHtmlElement) node).getId()))
			((WnHtmlElement) node).setId(ID_PREFIX + (iNextId++));
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
			assignIds((WnWebElement) e.nextElement());
	}

	/**
	 * Puts the hidden routing fields first into the page's form, once.
	 */
	private void placeRoutingFields()
	{
		if ((null != routingFields) && (null != routingFields.getParent()))
			return;
		WnHtmlFormElement form = findForm(this);
		if (null == form)
			return;
		routingFields = new WnHtmlRoutingFields(this);
		form.add(routingFields);
		// the fields come first, before the form's other children
		Vector v = form.getChildrenVector();
		v.removeElement(routingFields);
		v.insertElementAt(routingFields, 0);
	}

	private static WnHtmlFormElement findForm(WnWebElement node)
	{
		if (node instanceof WnHtmlFormElement)
			return (WnHtmlFormElement) node;
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
		{
			WnHtmlFormElement form = findForm((WnWebElement) e.nextElement());
			if (null != form)
				return form;
		}
		return null;
	}

	/**
	 * Head and body (and the general kinds).
	 */
	protected boolean isChildAllowed(WnHtmlElement child)
	{
		int iType = child.getClassType();
		if ((WnHtmlQuickRefTable.HTML_HEAD == iType) || (WnHtmlQuickRefTable.HTML_BODY == iType))
			return true;
		return generalHtmlElementsAllowed(iType);
	}

	public boolean autoAssignId()
	{
		return false;
	}

	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_DOCTYPE;
	}

	/**
	 * The hidden fields that carry the routing keys of the page with the form.
	 */
	static class WnHtmlRoutingFields extends WnHtmlElement
	{
		private WnHtmlDoctypeElement page = null;

		WnHtmlRoutingFields(WnHtmlDoctypeElement page)
		{
			super();
			this.page = page;
		}

		public void out(StringBuffer sbPage, int level)
		{
			for (int i = 0; i < page.vRoutingKeys.size(); i++)
			{
				String sKey = (String) page.vRoutingKeys.elementAt(i);
				indent(sbPage, level);
				sbPage.append("<input type=\"hidden\"");
				appendAttribute(sbPage, "name", sKey);
				appendAttribute(sbPage, "value", (String) page.htRouting.get(sKey));
				sbPage.append(" />");
			}
		}

		public boolean autoAssignId()
		{
			return false;
		}

		public boolean isTextContent()
		{
			return true;
		}

		public int getClassType()
		{
			return WnHtmlQuickRefTable.HTML_HIDDEN_INPUT;
		}
	}
}
