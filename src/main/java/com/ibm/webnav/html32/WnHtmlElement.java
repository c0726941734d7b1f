package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The base of every HTML 3.2 element of a page. An element knows the data element it shows and
 * the helper bean that handles its posted values, carries the name, id, tooltip, css class and
 * shown flag that most tags write, states which children it accepts, and writes itself with
 * out(StringBuffer, int).
 */
public abstract class WnHtmlElement extends WnWebElement
{
	private static String getCopyright()
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	/** The HTML id, given by the page when autoAssignId is true. */
	protected String sId = null;

	public WnHtmlElement()
	{
		super();
	}

	public WnHtmlElement(WnWebHelper helper, CmDataElement dataElement)
	{
		super();
		this.helper = helper;
		this.dataElement = dataElement;
	}

	/**
	 * Returns the name set with setName, else the data element's name, else null. A radio button
	 * (class type HTML_RADIOBUTTON) posts under the name of its group instead (see getGroupName), with its
	 * own name as value.
	 */
	public String getName()
	{
		if (null != sName)
			return sName;
		if (null == dataElement)
			return null;
		if (WnHtmlQuickRefTable.HTML_RADIOBUTTON == getClassType())
			return getGroupName();
		return ((CmElement) dataElement).getName();
	}

	/**
	 * Returns the name the buttons of a group share: the name of the enclosing radio button or
	 * checkbox group element, else of the nearest list (choice, table, tree) holding the data
	 * element, else of the data element's parent.
	 */
	protected String getGroupName()
	{
		for (WnTreeNode p = getParent(); null != p; p = p.getParent())
		{
			if ((p instanceof WnHtmlRadiobuttonGroupElement) || (p instanceof WnHtmlCheckboxGroupElement))
				return ((WnHtmlElement) p).getName();
		}
		CmElement parent = ((CmElement) dataElement).getParentElement();
		for (CmElement e = parent; null != e; e = e.getParentElement())
		{
			if (e.isOfType(201))
				return e.getName();
		}
		return (null != parent) ? parent.getName() : ((CmElement) dataElement).getName();
	}

	public void setId(String sId)
	{
		this.sId = sId;
	}

	public String getId()
	{
		return sId;
	}

	/**
	 * True when the page gives this element an id of its own before it is written. Elements that
	 * are found by a fixed name or only wrap others say false.
	 */
	public boolean autoAssignId()
	{
		return true;
	}

	/**
	 * Keeps the content on one line. Only elements with a nowrap attribute (table cells) write
	 * it; the others ignore it.
	 */
	public void setNowrap(boolean bNowrap)
	{
	}

	/**
	 * Sets the horizontal alignment of the content. Only elements with an align attribute (table
	 * cells) write it; the others ignore it.
	 */
	public void setHalign(String sHalign)
	{
	}

	/**
	 * The action type (WnWebUtils NO_ACTION ... HELP_ACTION) that prefixes the posted name;
	 * plain elements have none.
	 */
	public int getActionType()
	{
		return 0;
	}

	/**
	 * The name an action element posts under: the prefix of its action type (no_, nav_, sub_,
	 * can_, act_, opn_ or hlp_) followed by its name.
	 */
	public String getActionName()
	{
		String sPrefix = NO_ACTION_STR;
		switch (getActionType())
		{
			case NAV_ACTION:    sPrefix = NAV_ACTION_STR;    break;
			case SUBMIT_ACTION: sPrefix = SUBMIT_ACTION_STR; break;
			case CANCEL_ACTION: sPrefix = CANCEL_ACTION_STR; break;
			case ACTION_ACTION: sPrefix = ACTION_ACTION_STR; break;
			case OPEN_ACTION:   sPrefix = OPEN_ACTION_STR;   break;
			case HELP_ACTION:   sPrefix = HELP_ACTION_STR;   break;
			default: break;
		}
		return sPrefix + getName();
	}

	/**
	 * The class type code of WnHtmlQuickRefTable; HTML_ELEMENT here.
	 */
	public int getClassType()
	{
		return WnHtmlQuickRefTable.HTML_ELEMENT;
	}

	// ------------------------------------------------------------------------------------------
	// Content rules

	/** Block content: tables, forms and the like. */
	public boolean isBlockContent()
	{
		return false;
	}

	/** Text-level content: text, fonts, anchors, images and form controls. */
	public boolean isTextContent()
	{
		return false;
	}

	/** Content of the head: the title. */
	public boolean isHeadContent()
	{
		return false;
	}

	/** Other head content: links, styles and scripts. */
	public boolean isHeadMiscContent()
	{
		return false;
	}

	/** True for elements that post a value with the form. */
	public boolean isFormContent()
	{
		return false;
	}

	/**
	 * True for elements that post under their name: form controls and elements with an action
	 * type. The page finds a posted name's element among these.
	 */
	public boolean isPosting()
	{
		return isFormContent() || (0 != getActionType());
	}

	/**
	 * The kinds every element accepts as children, whatever its own rules: plain and empty
	 * elements, stubs, meta collections, generic (template) elements and scripts.
	 */
	protected boolean generalHtmlElementsAllowed(int iClassType)
	{
		switch (iClassType)
		{
			case WnHtmlQuickRefTable.HTML_ELEMENT:
			case WnHtmlQuickRefTable.HTML_EMPTY:
			case WnHtmlQuickRefTable.HTML_STUB:
			case WnHtmlQuickRefTable.HTML_META_COLLECTION:
			case WnHtmlQuickRefTable.HTML_GENERIC:
			case WnHtmlQuickRefTable.HTML_SCRIPT:
				return true;
			default:
				return false;
		}
	}

	/**
	 * By default block and text content and the general kinds are accepted.
	 */
	protected boolean isChildAllowed(WnHtmlElement child)
	{
		if (child.isBlockContent() || child.isTextContent())
			return true;
		return generalHtmlElementsAllowed(child.getClassType());
	}

	/**
	 * Appends a child. A child this element's rules do not accept is still added, so that the page
	 * keeps its content, and the mismatch is logged.
	 */
	public void add(WnWebElement child)
	{
		if (null == child)
			return;
		if ((child instanceof WnHtmlElement) && !isChildAllowed((WnHtmlElement) child))
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, (null != dataElement) ? dataElement.getUser() : null,
					"WnHtmlElement.add: " + getClass().getName() + " does not expect a child "
					+ child.getClass().getName());
		}
		addChild(child);
		child.setParent(this);
	}

	// ------------------------------------------------------------------------------------------
	// Output

	/**
	 * Starts a new line indented to the given level.
	 */
	protected void indent(StringBuffer sb, int level)
	{
		sb.append("\n");
		for (int i = 0; i < level; i++)
			sb.append(" ");
	}

	/**
	 * Writes the element. Elements without a tag of their own write only their children.
	 */
	public void out(StringBuffer sb, int level)
	{
		if (!isShown())
			return;
		outChildren(sb, level + 1);
	}

	/**
	 * Writes every child at the given level.
	 */
	protected void outChildren(StringBuffer sb, int level)
	{
		Enumeration e = getChildrenEnum();
		while (e.hasMoreElements())
			((WnWebElement) e.nextElement()).out(sb, level);
	}

	/**
	 * Writes " name=\"value\"" with the value escaped, or nothing for a null value.
	 */
	protected static void appendAttribute(StringBuffer sb, String sAttr, String sValue)
	{
		if (null == sValue)
			return;
		sb.append(" ").append(sAttr).append("=\"").append(htmlEscape(sValue)).append("\"");
	}

	/**
	 * Escapes the HTML special characters, so that a" becomes a&quot;. Null gives null.
	 */
	protected static String htmlEscape(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&#39;");  break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------------------------------
	// Updates from the browser

	/**
	 * Takes a value posted for this element (iActionID SYNC) or the event this element fired
	 * (FIRE_EVENT). Subclasses that hold several fields or choices override it.
	 */
	public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID)
		throws CmException
	{
		// Radio buttons share their name, so the page finds the first of a group: the post goes
		// to the one whose value was posted, which becomes the only checked one.
		if ((WnHtmlQuickRefTable.HTML_RADIOBUTTON == getClassType()) && (SYNC == iActionID))
		{
			WnHtmlElement chosen = checkRadio(getName(), sNewState);
			return (null != chosen) && chosen.commonUpdate(oRenderer, sNewState, iActionID);
		}
		return commonUpdate(oRenderer, sNewState, iActionID);
	}

	/**
	 * Checks the radio button of the group sName whose value is sValue and unchecks the others
	 * of the page.
	 * @return the checked radio button, or null when none has that value
	 */
	private WnHtmlElement checkRadio(String sGroup, String sValue)
	{
		WnTreeNode root = this;
		while (null != root.getParent())
			root = root.getParent();
		Vector radios = new Vector();
		collectRadios(root, sGroup, radios);
		WnHtmlElement chosen = null;
		for (int i = 0; i < radios.size(); i++)
		{
			WnHtmlRadiobuttonElement radio = (WnHtmlRadiobuttonElement) radios.elementAt(i);
			boolean bOn = (null != sValue) && sValue.equals(radio.getValue());
			radio.setChecked(bOn);
			if (bOn && (null == chosen))
				chosen = radio;
		}
		return chosen;
	}

	private static void collectRadios(WnTreeNode node, String sGroup, Vector radios)
	{
		if ((node instanceof WnHtmlRadiobuttonElement) && (null != sGroup)
			&& sGroup.equals(((WnHtmlRadiobuttonElement) node).getName()))
			radios.addElement(node);
		Enumeration e = node.getChildrenEnum();
		while (e.hasMoreElements())
			collectRadios((WnTreeNode) e.nextElement(), sGroup, radios);
	}

	/**
	 * Hands the value to the helper bean: SYNC writes it into the data element through
	 * helper.update, FIRE_EVENT lets the helper fire the element's events.
	 * @return the helper's answer, or false when there is no helper or data element
	 */
	public boolean commonUpdate(WnWebRenderer oRenderer, String sNewState, int iActionID)
		throws CmException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, (null != oRenderer) ? oRenderer.getUser() : null,
				"WnHtmlElement.commonUpdate " + getName() + " action=" + iActionID
				+ " value=" + sNewState);

		if ((null == helper) || (null == dataElement))
		{
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, (null != oRenderer) ? oRenderer.getUser() : null,
					"WnHtmlElement.commonUpdate: no helper or data element for " + this);
			return false;
		}
		if (SYNC == iActionID)
			return helper.update(oRenderer, dataElement, this, sNewState);
		if (FIRE_EVENT == iActionID)
			return helper.fireEvents(oRenderer, dataElement, sNewState);
		return false;
	}

	/**
	 * Drops the references to the model before the tree node cleanup.
	 */
	/**
	 * Clears the element's own state for reuse from the pool.
	 */
	public boolean reset()
	{
		dataElement = null;
		helper = null;
		sName = null;
		sId = null;
		sTooltip = null;
		cssClass = null;
		bShown = true;
		return super.reset();
	}
}
