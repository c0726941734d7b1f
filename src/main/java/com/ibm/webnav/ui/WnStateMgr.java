package com.ibm.webnav.ui;

import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.mdr.IDrWebConsumer;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.ui.util.UtTrace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/******************************************************************
 * The state manager of a renderer: it keeps the web state tree built
 * from the renderer's data definition, hands the values and events
 * the browser posts to the elements of that tree, and gives the page
 * to the web consumer (panelReady) when it is ready.
 * <p>
 * A post (eventFromUser) is handled in three steps: every posted
 * value goes to the element of its name (SYNC), the elements posted
 * under an action prefix then fire their events (FIRE_EVENT) -- the
 * page's root when values came without any (a plain panel's submit)
 * -- and the page of the renderer, rebuilt when flagged, goes back
 * to the consumer unless the events already sent a page.
 ******************************************************************/
public class WnStateMgr implements WnDefines
{
	/**
	 * The name prefixes of the action types 0 to 6, as elements that fire an event post them.
	 */
	protected static final String[] ACTION_PREFIXES =
	{
		NO_ACTION_STR, NAV_ACTION_STR, SUBMIT_ACTION_STR, CANCEL_ACTION_STR,
		ACTION_ACTION_STR, OPEN_ACTION_STR, HELP_ACTION_STR
	};

	/**
	 * Keys starting with this are the servlet's own (routing, login, refresh) and match no element.
	 */
	protected static final String SERVLET_KEY_PREFIX = "Wn";

	protected WnWebRenderer renderer = null;
	protected CmDataDefinition dataDef = null;
	protected String guiFrameworkName = null;
	/** The element the tree is built from; null means the definition's root element. */
	protected CmDataElement rootElement = null;
	protected WnWebElement webStateTree = null;

	/** Set when the tree no longer shows the data and must be built again before it is sent. */
	protected boolean bTreeNeedsRebuilt = true;
	protected boolean bActive = false;
	protected volatile boolean bProcessingEvent = false;
	/** Set when a page of this renderer was given to the consumer while an event was processed. */
	protected volatile boolean bPageSent = false;
	/** Set once the values of the data items were asked from the application. */
	protected boolean bValuesFetched = false;
	protected boolean bDestroyed = false;

	/** The thread that holds the data definition update, and how often it requested it. */
	protected Thread updateOwner = null;
	protected int iUpdateCount = 0;

	/**
	 * Creates the state manager of a renderer.
	 * @param renderer the renderer
	 * @param dataDef the data definition the renderer shows
	 * @param guiFrameworkName passed to WnElementMatcher as the name to load rules for; may be null
	 */
	public WnStateMgr(WnWebRenderer renderer, CmDataDefinition dataDef, String guiFrameworkName)
	{
		this.renderer = renderer;
		this.dataDef = dataDef;
		this.guiFrameworkName = guiFrameworkName;
	}

	/**
	 * Shows the renderer's panel: asks the application for the values on the first call, builds
	 * the state tree when it is missing or flagged, and gives the renderer to the consumer.
	 */
	public void invoke() throws RendererException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr:invoke " + renderer);
		try
		{
			requestDataDefinitionUpdateAndWait();
		}
		catch (InterruptedException e)
		{
			throw new RendererException(e, "WnStateMgr.invoke was interrupted");
		}
		try
		{
			if (!bValuesFetched)
			{
				bValuesFetched = true;
				fetchValues(getRootElement(), false);
			}
			sendPage();
		}
		catch (DataException e)
		{
			// not thrown when fetching quietly
			throw new RendererException(e, "");
		}
		finally
		{
			releaseDataDefinitionUpdate();
		}
	}

	/**
	 * Handles a request of the browser for this renderer: the posted values go to their
	 * elements, the elements posted under an action prefix fire their events, and the page goes
	 * back to the consumer.
	 * @param keys the decoded keys and values of the request
	 */
	public void eventFromUser(Hashtable keys)
	{
		if (bDestroyed || keys == null) return;
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr:eventFromUser " + renderer + " " + keys);

		// A post for a panel that another panel has displaced (an old page) changes nothing; it
		// is answered with the page of the container.
		if (!bActive)
		{
			answerInactive();
			return;
		}

		try
		{
			requestDataDefinitionUpdateAndWait();
		}
		catch (InterruptedException e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(LERR, renderer.getUser(), "WnStateMgr.eventFromUser was interrupted", e);
			return;
		}
		bProcessingEvent = true;
		bPageSent = false;
		try
		{
			// The refresh script of a page posts WnCliRefresh=true: the form's values are older
			// than the data the application refreshed, so only the page is sent.
			if (!TRUE.equalsIgnoreCase((String) keys.get(WN_CLIENT_REFRESH)))
				applyKeys(keys);
		}
		catch (Exception e)
		{
			bTreeNeedsRebuilt = true;
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(LERR, renderer.getUser(), "WnStateMgr.eventFromUser", e);
			e.printStackTrace();
		}
		// the request waits for a page, whatever happened above
		try
		{
			if (!bDestroyed)
				finishEvent();
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(LERR, renderer.getUser(), "WnStateMgr.eventFromUser", e);
			e.printStackTrace();
		}
		finally
		{
			bProcessingEvent = false;
			releaseDataDefinitionUpdate();
		}
	}

	/**
	 * The SYNC and FIRE_EVENT steps of a post.
	 */
	protected void applyKeys(Hashtable keys)
	{
		WnWebStateTree tree = (WnWebStateTree) getWebStateTree();
		if (tree == null) return;

		// elements in the order they were updated, each once (an image input posts NAME.x and NAME.y)
		Vector vUpdated = new Vector(10, 10);
		Vector vFired = new Vector(2, 2);
		Hashtable hashFiredValues = new Hashtable(3);

		Enumeration e = keys.keys();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			if (key.startsWith(SERVLET_KEY_PREFIX)) continue;
			String value = (String) keys.get(key);

			String name = stripImageSuffix(key);
			WnWebElement element = null;
			boolean bFired = false;
			String bare = stripActionPrefix(name);
			if (bare != null)
			{
				element = tree.findElement(bare);
				// an element of action type 0 (no_) only posts its value
				bFired = (element != null) && !name.startsWith(NO_ACTION_STR);
			}
			// a plain name that only looks like it has a prefix
			if (element == null)
				element = tree.findElement(name);
			if (element == null)
			{
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr: no element for the key " + key);
				continue;
			}
			if (bFired && !vFired.contains(element))
			{
				vFired.addElement(element);
				hashFiredValues.put(element, value);
			}
			if (vUpdated.contains(element)) continue;
			vUpdated.addElement(element);

			try
			{
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr: SYNC " + key + "=" + value);
				element.updateState(renderer, value, SYNC);
			}
			catch (Exception ex)
			{
				// A rejected value: the helper marked its element; the page shows it again.
				bTreeNeedsRebuilt = true;
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(LWARN, renderer.getUser(), "WnStateMgr: the value of " + key + " was not taken", ex);
			}
		}

		// values kept outside the data elements are brought into step before the events fire
		if (!renderer.notifyDataSynchHandlers())
		{
			bTreeNeedsRebuilt = true;
			if (UtTrace.isWarningTraceEnabled())
				WnDebug.wnLog(LWARN, renderer.getUser(), "WnStateMgr: a data synch handler failed; no events fired");
			return;
		}

		// Values posted without any button (Enter in a field, a script's submit) submit the panel:
		// the page's root fires, which stores the values. A wizard or property sheet only acts
		// on its buttons.
		if (vFired.isEmpty() && !vUpdated.isEmpty())
		{
			WnWebElement root = (WnWebElement) tree;
			CmDataElement group = root.getDataElement();
			if (!(group instanceof CmDataGroupElement)
				|| (((CmDataGroupElement) group).getStyle() != 2 && ((CmDataGroupElement) group).getStyle() != 3))
			{
				vFired.addElement(root);
			}
		}

		for (int i = 0; i < vFired.size() && !bDestroyed; i++)
		{
			WnWebElement element = (WnWebElement) vFired.elementAt(i);
			try
			{
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr: FIRE_EVENT " + element.getName());
				element.updateState(renderer, (String) hashFiredValues.get(element), FIRE_EVENT);
			}
			catch (Exception ex)
			{
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(LWARN, renderer.getUser(),
						"WnStateMgr: the event of " + element.getName() + " failed", ex);
			}
			// The application may have changed any data while it handled the event.
			bTreeNeedsRebuilt = true;
		}
	}

	/**
	 * Returns the name without an action prefix, or null when it has none.
	 */
	protected static String stripActionPrefix(String name)
	{
		for (int i = 0; i < ACTION_PREFIXES.length; i++)
		{
			if (name.startsWith(ACTION_PREFIXES[i]) && name.length() > ACTION_PREFIXES[i].length())
				return name.substring(ACTION_PREFIXES[i].length());
		}
		return null;
	}

	/**
	 * Returns the name without the .x or .y that an image input adds.
	 */
	protected static String stripImageSuffix(String name)
	{
		if (name.endsWith(".x") || name.endsWith(".y"))
			return name.substring(0, name.length() - 2);
		return name;
	}

	/**
	 * Sends the page at the end of an event, unless the event sent one already or disposed the
	 * renderer or its container. A renderer that another (modal) panel displaced while the event
	 * ran shows its page again: that panel is done, since the event goes on only after it is.
	 */
	protected void finishEvent()
	{
		if (bPageSent || bDestroyed) return;
		WnWebRendererContainer rc = (WnWebRendererContainer) renderer.getRendererContainer();
		if (rc == null || rc.hasBeenDisposed()) return;
		if (!bActive)
		{
			rc.setCurrentRenderer(renderer);
			renderer.setActive(true);
		}
		sendPage();
	}

	/**
	 * Answers a post for an inactive renderer with the page of its container's current renderer.
	 */
	protected void answerInactive()
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr: event for the inactive " + renderer + " ignored");
		WnWebRendererContainer rc = (WnWebRendererContainer) renderer.getRendererContainer();
		if (rc == null || rc.hasBeenDisposed()) return;
		IDrWebRenderer current = rc.getCurrentRenderer();
		IDrWebConsumer consumer = renderer.getConsumer();
		if (consumer == null) return;
		if (current == null || current == renderer)
		{
			rc.setCurrentRenderer(renderer);
			renderer.setActive(true);
			sendPage();
		}
		else
		{
			consumer.panelReady(current);
		}
	}

	/**
	 * Builds the tree when flagged and gives the renderer to the consumer, which writes the page.
	 */
	protected void sendPage()
	{
		if (bDestroyed) return;
		if (bTreeNeedsRebuilt || webStateTree == null)
			buildStateTree();
		renderer.panelComplete();
		IDrWebConsumer consumer = renderer.getConsumer();
		if (consumer != null)
		{
			if (bProcessingEvent)
				bPageSent = true;
			consumer.panelReady(renderer);
		}
	}

	/**
	 * Builds the state tree from the root element. The old tree is left to the garbage
	 * collector: the beans may have moved its elements into the new one.
	 */
	protected void buildStateTree()
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr:buildStateTree " + renderer);
		bTreeNeedsRebuilt = false;
		webStateTree = (WnWebElement) WnElementMatcher.createStateTree(dataDef, guiFrameworkName, getRootElement());
		if (webStateTree == null && UtTrace.isErrorTraceEnabled())
			WnDebug.wnLog(LERR, renderer.getUser(), "WnStateMgr: no state tree could be built for " + renderer);
	}

	/**
	 * Asks the application for the values of a data element and of the data elements below it
	 * (valueNeeded events).
	 * @param bThrow true to throw the first failure, false to log it and go on
	 */
	protected void fetchValues(CmDataElement element, boolean bThrow) throws DataException
	{
		if (element == null) return;
		if (((CmElement) element).isOfType(200) || ((CmElement) element).isOfType(201))
		{
			try
			{
				renderer.fireValueNeededEvent(new RendererDataEvent(renderer, element, element.getBinding(), null));
			}
			catch (DataException e)
			{
				if (bThrow) throw e;
				if (UtTrace.isWarningTraceEnabled())
					WnDebug.wnLog(LWARN, renderer.getUser(), "WnStateMgr: no value for " + element.getName(), e);
			}
		}
		Vector children = element.getLogicalChildren();
		if (children == null) return;
		for (int i = 0; i < children.size(); i++)
		{
			if (children.elementAt(i) instanceof CmDataElement)
				fetchValues((CmDataElement) children.elementAt(i), bThrow);
		}
	}

	/**
	 * Shows the named element: a data group of the definition becomes the root of the page, any
	 * other element is shown as with display(CmDataElement).
	 * @exception CmException when the definition has no element of that name
	 */
	public void display(String name) throws CmException
	{
		CmDataElement element = findDataElement((CmDataElement) dataDef.getRootElement(), name);
		if (element == null)
			throw new CmException("WnStateMgr.display: no element named " + name);
		if (((CmElement) element).isOfType(14))
			setRootElement(element);
		else
			display(element);
	}

	/**
	 * Shows a data element, e.g. one that failed validation: every wizard or property-sheet page
	 * on its way up becomes the selected page, and the page is rebuilt before it is sent.
	 */
	public void display(CmDataElement target) throws CmException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr:display " + target.getName());
		CmElement child = (CmElement) target;
		CmElement parent = child.getParentElement();
		while (parent != null)
		{
			if (parent instanceof CmDataGroupElement
				&& (((CmDataGroupElement) parent).getStyle() == 2 || ((CmDataGroupElement) parent).getStyle() == 3))
			{
				Vector pages = WnUtilities.getPages((CmDataElement) parent);
				if (pages.contains(child))
				{
					for (int i = 0; i < pages.size(); i++)
						((CmSelectable) pages.elementAt(i)).setSelected(pages.elementAt(i) == child);
				}
			}
			child = parent;
			parent = parent.getParentElement();
		}
		bTreeNeedsRebuilt = true;
	}

	/**
	 * Returns the element of the given name at or below an element, or null.
	 */
	protected static CmDataElement findDataElement(CmDataElement element, String name)
	{
		if (element == null) return null;
		if (name.equals(element.getName())) return element;
		CmElement[] children = ((CmElement) element).getChildElements();
		for (int i = 0; i < children.length; i++)
		{
			if (!(children[i] instanceof CmDataElement)) continue;
			CmDataElement found = findDataElement((CmDataElement) children[i], name);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Flags (or clears) that the state tree no longer shows the data and must be built again
	 * before the page is sent.
	 */
	public void setBTreeNeedsRebuilt(boolean bRebuild)
	{
		bTreeNeedsRebuilt = bRebuild;
	}

	/**
	 * Tells whether the state tree must be built again before the page is sent.
	 */
	public boolean doesTreeNeedRebuilt()
	{
		return bTreeNeedsRebuilt;
	}

	/**
	 * Builds the state tree again now, after the given element (or anything else) changed.
	 */
	public void rebuildStateTree(CmDataElement element)
	{
		buildStateTree();
	}

	/**
	 * Returns the state tree of the page, building it when there is none yet.
	 */
	public WnWebElement getWebStateTree()
	{
		if (webStateTree == null && !bDestroyed)
			buildStateTree();
		return webStateTree;
	}

	public CmDataDefinition getDataDef()
	{
		return dataDef;
	}

	/**
	 * Makes the page show another element of the definition (a data group) as its root.
	 */
	public void setRootElement(CmDataElement root)
	{
		rootElement = root;
		bTreeNeedsRebuilt = true;
	}

	/**
	 * Returns the element the page is built from.
	 */
	public CmDataElement getRootElement()
	{
		if (rootElement != null) return rootElement;
		return (dataDef == null) ? null : (CmDataElement) dataDef.getRootElement();
	}

	/**
	 * Asks the application again for the value of an element (and of the elements below it);
	 * the page is rebuilt, and the browser's refresh poll is told to reload it.
	 */
	public void refreshValue(DataElement element) throws DataException
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, renderer.getUser(), "WnStateMgr:refreshValue " + element);
		fetchValues((CmDataElement) element, true);
		bTreeNeedsRebuilt = true;
		renderer.setRefreshBrowser(true);
	}

	/**
	 * Asks the application again for every value of the page.
	 */
	public void refreshAllValues() throws DataException
	{
		refreshValue(getRootElement());
	}

	/**
	 * Requests the data definition update without waiting. The thread that holds it may request
	 * it again; each granted request is released with releaseDataDefinitionUpdate.
	 * @return true when it was granted
	 */
	public synchronized boolean requestDataDefinitionUpdate()
	{
		Thread t = Thread.currentThread();
		if (updateOwner != null && updateOwner != t) return false;
		updateOwner = t;
		iUpdateCount++;
		return true;
	}

	/**
	 * Requests the data definition update, waiting while another thread holds it (such as the
	 * thread handling a post).
	 */
	public synchronized void requestDataDefinitionUpdateAndWait() throws InterruptedException
	{
		Thread t = Thread.currentThread();
		while (updateOwner != null && updateOwner != t)
			wait();
		updateOwner = t;
		iUpdateCount++;
	}

	/**
	 * Releases one granted request of the calling thread.
	 */
	public synchronized void releaseDataDefinitionUpdate()
	{
		if (updateOwner != Thread.currentThread()) return;
		if (--iUpdateCount <= 0)
		{
			iUpdateCount = 0;
			updateOwner = null;
			notifyAll();
		}
	}

	/**
	 * Tells whether the calling thread could update the data definition now.
	 */
	public synchronized boolean isDataDefinitionUpdatable()
	{
		return updateOwner == null || updateOwner == Thread.currentThread();
	}

	/**
	 * Tells whether a post of the browser is being handled and its page is not sent yet.
	 */
	public boolean isProcessingEvent()
	{
		return bProcessingEvent && !bPageSent;
	}

	/**
	 * Set by the renderer when its panel becomes the shown one of its container, or stops being it.
	 */
	public void setActive(boolean bActive)
	{
		this.bActive = bActive;
	}

	/**
	 * Destroys the state tree; the state manager is not used afterwards.
	 */
	public void destroy()
	{
		bDestroyed = true;
		if (webStateTree != null)
			webStateTree.destroy();
		webStateTree = null;
		rootElement = null;
		dataDef = null;
	}
}
