package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;

/******************************************************************
 * A helper bean: builds the web elements of one kind of data element
 * (the tag it is found by, see WnElementMatcher) and takes what the
 * browser posts for them. One instance serves every element of its
 * tag, so per-element state belongs in the data element's user object.
 ******************************************************************/
public abstract class WnWebHelper implements WnDefines
{
	/**
	 * Builds the web element (and its subtree) for a data element.
	 * @param e the data element
	 * @param helper the helper the built elements are given (normally this bean)
	 * @return the built element, or null when none could be built
	 */
	public abstract WnWebElement create(CmDataElement e, WnWebHelper helper);

	/**
	 * Takes a value posted for an element (the SYNC step): writes it into the data element and
	 * records the element with the renderer's addElementToChangedList.
	 * @param renderer the renderer of the page
	 * @param e the data element of the posting element
	 * @param element the web element that posted
	 * @param value the posted value
	 * @return true when the value was taken
	 */
	public abstract boolean update(WnWebRenderer renderer, CmDataElement e, WnWebElement element, String value)
		throws CmException;

	/**
	 * Fires the events of an element that the user acted on (the FIRE_EVENT step): validation,
	 * storing the changed values and the action events to the application.
	 * @param renderer the renderer of the page
	 * @param e the data element of the element that fired
	 * @param value the posted value of that element, or null
	 * @return true when the events were fired
	 */
	public abstract boolean fireEvents(WnWebRenderer renderer, CmDataElement e, String value)
		throws CmException;

	/**
	 * Returns an element that opens the given URL in a browser window of the given name.
	 */
	public abstract WnWebElement createNotification(String url, String windowName);
}
