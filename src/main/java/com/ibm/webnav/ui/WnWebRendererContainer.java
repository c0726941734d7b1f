package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;
import com.ibm.ui.util.UtTrace;

import java.util.Vector;

/******************************************************************
 * A renderer container is one browser window of a user: the renderers
 * created in it show their panels there one at a time. The container
 * that shows the first panel is the default one (the main window).
 ******************************************************************/
public class WnWebRendererContainer implements IDrWebRendererContainer, WnDefines
{
	private static int iContainerCount = 0;

	protected String sID = null;
	protected WnRendererManager rendererManager = null;

	/**
	 * The renderers of this container, in the order they were created.
	 */
	protected Vector vRenderers = new Vector(5, 5);
	protected WnWebRenderer currentRenderer = null;

	/**
	 * The renderers shown in this container, the last good one last; a
	 * renderer appears once, at the place of its latest showing.
	 */
	protected Vector vShown = new Vector(5, 5);

	protected boolean bDisposed = false;
	protected boolean bDefault = false;
	protected boolean bShowing = false;

	/**
	 * Set once a page of this container was sent to a browser window, that is,
	 * the container has a window of its own in the browser.
	 */
	protected boolean bHasBrowserWindow = false;

	/**
	 * Create a container.
	 * @param rendererManager the renderer manager of the user
	 */
	public WnWebRendererContainer(WnRendererManager rendererManager)
	{
		this.rendererManager = rendererManager;
		synchronized (WnWebRendererContainer.class)
		{
			sID = String.valueOf(iContainerCount++);
		}
	}

	/**
	 * @return the identifier of the container, unique in this server
	 */
	public String getID()
	{
		return sID;
	}

	/**
	 * The window name of the container in the browser.
	 */
	public String toString()
	{
		return "WnRendererContainer_" + sID;
	}

	/**
	 * Adds a renderer created in this container.
	 */
	public void addRenderer(WnWebRenderer r, CmUser user)
	{
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog(LDIAG, user, "WnWebRendererContainer:addRenderer " + r + " to " + this);
		vRenderers.addElement(r);
	}

	/**
	 * Removes a disposed renderer. The renderer shown before it becomes the
	 * last good renderer again, and when the renderer manager has taken the
	 * current renderer away (the application disposed the shown renderer), the
	 * container shows that one again; its page answers the request waiting
	 * for this window.
	 */
	public void removeRenderer(WnWebRenderer r, CmUser user)
	{
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog(LDIAG, user, "WnWebRendererContainer:removeRenderer " + r + " from " + this);
		vRenderers.removeElement(r);
		vShown.removeElement(r);
		if (!bDisposed && currentRenderer == null && rendererManager != null)
			rendererManager.showPreviousRenderer(this);
	}

	/**
	 * @return the renderers of this container (the container's own list)
	 */
	public Vector getRenderers()
	{
		return vRenderers;
	}

	public IDrWebRenderer getCurrentRenderer()
	{
		return currentRenderer;
	}

	public void setCurrentRenderer(WnWebRenderer r)
	{
		currentRenderer = r;
	}

	/**
	 * @return the renderer last shown in this container that is not disposed, or null
	 */
	public WnWebRenderer getLastGoodRenderer()
	{
		return vShown.isEmpty() ? null : (WnWebRenderer)vShown.lastElement();
	}

	/**
	 * Makes a renderer the last good one (the renderer manager does before it
	 * shows it, and puts the former one back when showing fails); null means
	 * none was shown.
	 */
	public void setLastGoodRenderer(WnWebRenderer r)
	{
		if (r == null)
		{
			vShown.removeAllElements();
			return;
		}
		vShown.removeElement(r);
		vShown.addElement(r);
	}

	public boolean isDefault()
	{
		return bDefault;
	}

	public void setDefault(boolean bDefault)
	{
		this.bDefault = bDefault;
	}

	/**
	 * Marks the container as shown, or no longer shown, by the browser.
	 */
	public void setShowing(boolean bShowing)
	{
		this.bShowing = bShowing;
	}

	/**
	 * Set when a page of this container is sent to its browser window.
	 */
	public void setHasNativeWindow(boolean flag)
	{
		bHasBrowserWindow = flag;
	}

	/**
	 * @return true when the container has a window in the browser (the flag of setHasNativeWindow)
	 */
	public boolean hasPeerBrowserWindow()
	{
		return bHasBrowserWindow;
	}

	public boolean hasBeenDisposed()
	{
		return bDisposed;
	}

	/**
	 * Closes the container: its renderers get CANCEL and are deactivated, its
	 * browser window is sent the close page, and its renderers are disposed.
	 */
	public void dispose()
	{
		dispose(true);
	}

	/**
	 * Disposes the container.
	 * @param remove true to remove it from the renderer manager (which closes
	 * its window); false when the renderer manager itself is being destroyed
	 */
	protected void dispose(boolean remove)
	{
		if (bDisposed)
			return;
		bDisposed = true;
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog(LDIAG, null, "WnWebRendererContainer:dispose " + this);

		if (remove && rendererManager != null)
			rendererManager.removeRendererContainer(this);

		Vector v = (Vector)vRenderers.clone();
		for (int i = v.size() - 1; i >= 0; i--)
		{
			((WnWebRenderer)v.elementAt(i)).dispose(remove);
		}
		vRenderers.removeAllElements();
		vShown.removeAllElements();
		currentRenderer = null;
		rendererManager = null;
	}
}
