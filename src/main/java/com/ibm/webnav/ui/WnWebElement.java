package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;

/******************************************************************
 * An element of a web state tree: a node that stands for (part of)
 * a data element, knows the helper bean that built it, writes itself
 * and its children as markup, and takes the values and events the
 * browser posts for it. This class holds what the ui layer and the
 * beans call on any element; the markup classes (html32) add the rest.
 ******************************************************************/
public abstract class WnWebElement extends WnTreeNode implements WnDefines
{
	/** The data element this element stands for, or null. */
	protected CmDataElement dataElement = null;

	/** The helper bean that built this element and takes its updates, or null. */
	protected WnWebHelper helper = null;

	/** The name set with setName; without one the data element's name is used. */
	protected String sName = null;

	protected String sTooltip = null;
	protected String cssClass = null;
	protected boolean bShown = true;

	/**
	 * Creates an element without a parent.
	 */
	public WnWebElement()
	{
		super();
	}

	public CmDataElement getDataElement()
	{
		return dataElement;
	}

	public WnWebHelper getHelper()
	{
		return helper;
	}

	/**
	 * Sets the name under which this element posts its value.
	 */
	public void setName(String sName)
	{
		this.sName = sName;
	}

	/**
	 * Returns the name under which this element posts its value (without an action prefix): the
	 * name set, else the data element's name, else null.
	 */
	public String getName()
	{
		if (sName == null && dataElement != null)
			return dataElement.getName();
		return sName;
	}

	public void setTooltip(String sTooltip)
	{
		this.sTooltip = sTooltip;
	}

	public String getTooltip()
	{
		return sTooltip;
	}

	public void setCssClass(String cssClass)
	{
		this.cssClass = cssClass;
	}

	public String getCssClass()
	{
		return cssClass;
	}

	/**
	 * Shows or hides the element; a hidden element writes nothing, children included.
	 */
	public void setShown(boolean bShown)
	{
		this.bShown = bShown;
	}

	public boolean isShown()
	{
		return bShown;
	}

	/**
	 * Writes this element and its children, indented by level.
	 */
	public abstract void out(StringBuffer sb, int level);

	/**
	 * Hands a posted value (actionID SYNC) or the event of this element (actionID FIRE_EVENT) to
	 * the element's helper.
	 * @param renderer the renderer of the page
	 * @param newState the posted value, or null for an event without one
	 * @param actionID SYNC (10) or FIRE_EVENT (20)
	 * @return true when the value or event was taken
	 */
	public abstract boolean updateState(WnWebRenderer renderer, String newState, int actionID) throws CmException;

	/**
	 * Adds a child at the end of the children and makes this element its parent.
	 */
	public void add(WnWebElement child)
	{
		if (child == null) return;
		addChild(child);
		child.setParent(this);
	}

	/**
	 * Writes this element and its children without indentation.
	 */
	public void out(StringBuffer sb)
	{
		out(sb, 0);
	}

	/**
	 * Returns the markup of this element and its children.
	 */
	public String out()
	{
		StringBuffer sb = new StringBuffer();
		out(sb, 0);
		return sb.toString();
	}

	public void destroy()
	{
		dataElement = null;
		helper = null;
		super.destroy();
	}
}
