package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;

/******************************************************************
 * An element of a web state tree: a node that stands for (part of)
 * a data element, knows the helper bean that built it, writes itself
 * and its children as markup, and takes the values and events the
 * browser posts for it. The markup classes (html32) hold the state;
 * this class declares what the ui layer and the beans call on any
 * element.
 ******************************************************************/
public abstract class WnWebElement extends WnTreeNode implements WnDefines
{
	/**
	 * Creates an element without a parent.
	 */
	public WnWebElement()
	{
		super();
	}

	/**
	 * Returns the data element this element stands for, or null.
	 */
	public abstract CmDataElement getDataElement();

	/**
	 * Returns the helper bean that built this element and takes its updates, or null.
	 */
	public abstract WnWebHelper getHelper();

	/**
	 * Sets the name under which this element posts its value.
	 */
	public abstract void setName(String sName);

	/**
	 * Returns the name under which this element posts its value (without an action prefix).
	 */
	public abstract String getName();

	public abstract void setTooltip(String sTooltip);

	public abstract String getTooltip();

	public abstract void setCssClass(String sCssClass);

	/**
	 * Shows or hides the element; a hidden element writes nothing.
	 */
	public abstract void setShown(boolean bShown);

	public abstract boolean isShown();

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
}
