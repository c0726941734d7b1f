package com.ibm.webnav.ui;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererException;
import com.ibm.mdr.IDrWebConsumer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*****************************************************************
 * A WnRenderer manager is responsible for pagin through user
 * renderers 
 ******************************************************************/
public class WnRendererManager implements WnDefines
{
	/**
	 * Holds every renderer added, in order; destroy disposes each one and then sets this list to
	 * null, so it must not be used afterwards.
	 */
	protected Vector vRenderers = new Vector(10, 10);
	/**
	 * Set to null by destroy, so getRendererContainers must not be called after destroy.
	 */
	protected Vector vRendererContainers = new Vector(10, 10);
	protected boolean bDestroyed = false;
	protected IDrWebConsumer consumer = null;
	protected WnWebRendererContainer defaultRC = null;
	/**
	 * Maps a renderer to the monitor its invoke call is waiting on, so deactivate can wake that
	 * thread.
	 */
	protected Hashtable hashSyncPoints = new Hashtable(5, 5);
	protected WnWebRendererContainer rcShown = null;

	/** 
	 * Add a renderere to the end of the list of renderers
	 */
	public void addRenderer(WnWebRenderer r)
	{
		vRenderers.addElement(r);
	}


	/** 
	 * Add a RendererContainer to the end of the list of rc's
	 */
	public void addRendererContainer(WnWebRendererContainer rc)
	{
		vRendererContainers.addElement(rc);
	}


	/** 
	 * Remove a renderer from the list
	 */
	public void removeRenderer(WnWebRenderer r)
	{
		// Assumes the renderer has a container; rc is dereferenced without a null check.
		vRenderers.removeElement(r);
		WnWebRendererContainer rc = (WnWebRendererContainer) r.getRendererContainer();

		// need to null out currentRenderer if we are removing the currentRenderer
		if (!rc.hasBeenDisposed() && rc.getCurrentRenderer() == r)
		{
			rc.setCurrentRenderer(null);
		}
	}


	/** 
	 * Remove a RenderContainer from the list
	 */
	public void removeRendererContainer(WnWebRendererContainer rc)
	{
		vRendererContainers.removeElement(rc);
		// Renderers are cancelled and any invoke waiting on them is released before the window
		// closes.
		deactivateAndFireComplete(rc);
		consumer.closeRendererContainerWindow(rc);
		
		// Clearing the default lets the next invoke make its container the new default.
		if (rc == defaultRC) defaultRC = null;
	}


	/**
	 * conveniance method for this common activity.
	 */
	protected void deactivateAndFireComplete(WnWebRendererContainer rc)
	{
		Vector render_vector = rc.getRenderers();
		if (render_vector != null)
		{
			WnWebRenderer render;
			// Walks from the end, so removing a later element during the loop does not shift the
			// indices still to be visited.
			for (int i = render_vector.size() - 1; i > -1; --i)
			{
				render = (WnWebRenderer) render_vector.elementAt(i);
				// Each renderer gets a CANCEL action before deactivate releases any thread paused
				// in invoke.
				render.fireActionPerformedEvent(new RendererActionEvent(render, null, null, "CANCEL", null));
				deactivate(render);
			}
		}
	}
   
	/** 
	 * Show a renderer
	 */
	public void invoke(WnWebRenderer r) throws RendererException
	{
		r.setActive(true); // tell the renderer that it is active
		WnWebRendererContainer rc = (WnWebRendererContainer) r.getRendererContainer();
		// Kept so it can be put back if showing r fails.
		WnWebRenderer lastGoodRenderer = rc.getLastGoodRenderer();
		rc.setLastGoodRenderer(r);
		
		// figure out if we need to wait until the user response (i.e. the call by the user to
		// the application)
		boolean bDoWait = false;
		// If the container already shows a renderer, the caller blocks until r is deactivated.
		WnWebRenderer cur = (WnWebRenderer) rc.getCurrentRenderer();
		if (cur != null) bDoWait = true;
		rc.setCurrentRenderer(r);
		// Invoking the renderer that is already current only redraws when its state tree needs a
		// rebuild.
		if (cur == r && cur != null)
		{
			if (!r.getStateManager().doesTreeNeedRebuilt())
			{
				System.err.println("FYI WnRendererManager.invoke() call ignored, panel is currently displayed");
				return; // just return, don't try to re-show the panel
			}
			else
			{
				System.err.println("FYI WnRendererManager.invoke() Page was changed by ApplicationAdapter and redisplay of the page is requested.");
			}
		}
		else if (cur != null)
		{
			cur.setActive(false);
		}

		// The first container to invoke a renderer becomes the default.
		if (defaultRC == null)
		{
			defaultRC = rc;
			defaultRC.setDefault(true);
		}
		setShownRenderer(rc);
		// keep any failure so that it can be thrown after the wait
		RendererException rex = null;
		WnStateMgr sm = r.getStateManager();
		// Only waits when another renderer was current; the first renderer of a container
		// returns at once. A new object for each call, stored under r before r is shown, so
		// deactivate can notify this exact monitor however soon the user answers.
		Integer sync = null;
		if (bDoWait && cur != r)
		{
			sync = new Integer(0);
			hashSyncPoints.put(r, sync);
		}
		
		// A failure here is held, not thrown, so the wait below still happens first.
		try
		{
			sm.invoke();
		}
		catch (RendererException e)
		{
			rex = e;
		} 
		catch (Exception e)
		{
			rex = new RendererException(e, "");
		}
		
		try
		{
			if (sync != null)
			{
				synchronized(sync)
				{
					while (hashSyncPoints.get(r) == sync)   // until deactivate has removed it
						sync.wait();
				}
			}
		}
		catch (InterruptedException ex)
		{
			rex = new RendererException(ex, "Error pausing the calling thread of Renderer.invoke()");
		}
		
		// On failure r is made inactive, the former current renderer is made active again, the
		// saved last good renderer is restored, and then the exception is thrown.
		if (rex != null)
		{
			r.setActive(false); // tell the renderer that it is not active
			if (cur != null)
				cur.setActive(true);
				rc.setLastGoodRenderer(lastGoodRenderer);	
			throw rex;
		}
	}


	/** 
	 * Deactivate a renderer
	 */
	public void deactivate(WnWebRenderer r)
	{
		// unlock the paused thread
		Integer sync = (Integer)hashSyncPoints.get(r);
		// Removing the entry makes a second deactivate of the same renderer only clear its active
		// flag.
		if (sync != null)
		{
			synchronized (sync)
			{
				hashSyncPoints.remove(r);
				sync.notify();
			}
		}
		r.setActive(false);
	}
	
	/**
	 * Destroy the renderers and the renderer contains that we know
	 * about.
	 */
	 public void destroy()
	 {
		 // A repeated call does nothing.
		 if (bDestroyed) return;
		 bDestroyed = true;
		 
		 // Containers are cancelled first, so paused invoke calls are released before the
		 // renderers are disposed.
		 if (vRendererContainers != null)
		 {
			 Enumeration e = vRendererContainers.elements();
			while (e.hasMoreElements())
			{
				WnWebRendererContainer rc = (WnWebRendererContainer) e.nextElement();
				deactivateAndFireComplete(rc);
			}
		}	

		// get rid of renderers	
		if (vRenderers != null)
		{
			Enumeration e = vRenderers.elements();
			while (e.hasMoreElements())
			{
				WnWebRenderer r = (WnWebRenderer) e.nextElement();
				r.dispose(false);
			}
			vRenderers.removeAllElements();
			vRenderers = null;
		}

		// get rid of all renderer containers	
		if (vRendererContainers != null)
		{
			Enumeration e = vRendererContainers.elements();

			while (e.hasMoreElements())
			{
				WnWebRendererContainer rc = (WnWebRendererContainer) e.nextElement();
				// Only containers that have a browser window ask the consumer to close it.
				if (rc.hasPeerBrowserWindow())
				{
					consumer.closeRendererContainerWindow(rc);
				}
				rc.dispose(false);
			}

			vRendererContainers.removeAllElements();
			vRendererContainers = null;
		} 
	}


	/*
	 * Set the web consumer.
	 */
	 public void setWebConsumer(IDrWebConsumer consumer)
	 {
		 this.consumer = consumer;
	 }


	 /**
	  * Shows the last good renderer of the given container again, if the container
	  * has no current renderer.
	  */
	public void showPreviousRenderer(WnWebRendererContainer rc)
	{
		// Only a container that is not disposed and has no current renderer is redisplayed;
		// failures are only printed.
		if (!rc.hasBeenDisposed() && rc.getCurrentRenderer() == null)
		{
			try
			{
				WnWebRenderer r = rc.getLastGoodRenderer();
				if (r != null)
					r.invoke();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	 

	/**
	 * Retrieves the renderer containers.
	 */
	public Enumeration getRendererContainers()
	{
		return vRendererContainers.elements();
	}


	/**
	 * Set the renderer container that is currently being shown by a browser.
	 * @param rc the renderer container that is currently shown.
	 */
	public void setShownRenderer(WnWebRendererContainer rc)
	{
		if (this.rcShown != null)
		{
			if (!this.rcShown.hasBeenDisposed())
			{
				this.rcShown.setShowing(false);
			}
		}
		
		// Null or disposed containers only hide the previous one; rcShown keeps its old value in
		// that case.
		if (rc != null)
		{
			if (!rc.hasBeenDisposed())
			{
				rc.setShowing(true);
				this.rcShown = rc;
			}
		}
	}
}
