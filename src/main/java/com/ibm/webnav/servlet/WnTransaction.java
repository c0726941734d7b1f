package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.mdr.IDrWebEvent;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;

import javax.servlet.http.HttpServletResponse;

/**
 * One HTTP request of a user, from its arrival at WnServlet until its
 * response is written. The transaction manager completes it with a callback
 * that says what the response is: 1 a web page, 3 a redirect, 4 an error
 * message. The response is always written on the servlet thread that
 * received the request, and exactly once:
 * <ul>
 * <li>a transaction completed on that thread (processed directly) is written
 * at once, in resumeServletThread;</li>
 * <li>a transaction processed on a pool thread is written by the servlet
 * thread waiting in pauseServletThread, whether the completion comes before
 * or after the wait begins.</li>
 * </ul>
 *
 * @see WnTransactionManager
 */
public class WnTransaction implements WnDefines
{
	// callback kinds
	private static final int CALLBACK_NONE = 0;
	static final int CALLBACK_SEND_PAGE = 1;
	static final int CALLBACK_REDIRECT = 3;
	static final int CALLBACK_ERROR = 4;

	private static int iNameCounter = 0;

	protected String sName = null;
	protected IDrWebEvent event = null;
	protected WnTransactionManager manager = null;
	protected IDrWebRenderer renderer = null;

	// the thread of the servlet request; only it writes the response
	protected Thread servletThread = null;

	protected int iCallbackMethod = CALLBACK_NONE;
	protected StringBuffer sbPage = null;
	protected IDrWebRendererContainer renderContainer = null;
	protected String sCallbackData = null;

	protected boolean bComplete = false;
	protected boolean bResponded = false;
	protected boolean bDestroy = false;

	/**
	 * Create the transaction of a request. Must be called on the servlet thread
	 * of the request.
	 * @param event the request's event
	 * @param manager the user's transaction manager
	 */
	public WnTransaction(IDrWebEvent event, WnTransactionManager manager)
	{
		this.event = event;
		this.manager = manager;
		this.servletThread = Thread.currentThread();
		synchronized (WnTransaction.class)
		{
			sName = "WnT" + (++iNameCounter);
		}
	}

	/**
	 * @return the unique name of the transaction, which the page sent for it carries
	 */
	public String getName()
	{
		return sName;
	}

	public IDrWebEvent getEvent()
	{
		return event;
	}

	public IDrWebRenderer getRenderer()
	{
		return renderer;
	}

	public void setRenderer(IDrWebRenderer renderer)
	{
		this.renderer = renderer;
	}

	/**
	 * Set the callback that answers the request with a web page (kind 1).
	 */
	public synchronized void setCallbackMethod(int iKind, StringBuffer sbPage, IDrWebRendererContainer renderContainer)
	{
		iCallbackMethod = iKind;
		this.sbPage = sbPage;
		this.renderContainer = renderContainer;
	}

	/**
	 * Set the callback that answers the request with a redirect to a URL
	 * (kind 3) or with the error page of a WnServletMRI message id (kind 4).
	 */
	public synchronized void setCallbackMethod(int iKind, String sData)
	{
		iCallbackMethod = iKind;
		sCallbackData = sData;
	}

	/**
	 * Whether the transaction is destroyed once its response is written.
	 */
	public synchronized void setDestroy(boolean bDestroy)
	{
		this.bDestroy = bDestroy;
	}

	public synchronized void setTransactionComplete(boolean bComplete)
	{
		this.bComplete = bComplete;
	}

	/**
	 * Called by the servlet thread after it handed the transaction to the
	 * thread pool: waits until the transaction is complete, then writes its
	 * response.
	 */
	public void pauseServletThread() throws InterruptedException
	{
		synchronized (this)
		{
			if ( UtTrace.isDiagnosticTraceEnabled() )
				WnDebug.wnLog(LDIAG, null, "WnTransaction:pauseServletThread " + this);
			while (!bComplete)
			{
				wait();
			}
		}
		respond();
	}

	/**
	 * Called when the transaction is complete. On the servlet thread of the
	 * request the response is written now; on any other thread the waiting
	 * servlet thread is woken to write it.
	 */
	public void resumeServletThread()
	{
		synchronized (this)
		{
			if ( UtTrace.isDiagnosticTraceEnabled() )
				WnDebug.wnLog(LDIAG, null, "WnTransaction:resumeServletThread " + this);
			if (Thread.currentThread() != servletThread)
			{
				notifyAll();
				return;
			}
		}
		respond();
	}

	/**
	 * Writes the response of the callback, unless it has been written already.
	 */
	protected void respond()
	{
		int iKind;
		StringBuffer sbSend;
		IDrWebRendererContainer rc;
		String sData;
		synchronized (this)
		{
			if (bResponded || event == null)
				return;
			bResponded = true;
			iKind = iCallbackMethod;
			sbSend = sbPage;
			rc = renderContainer;
			sData = sCallbackData;
		}

		HttpServletResponse response = (HttpServletResponse)event.getResponse();
		try
		{
			if (iKind == CALLBACK_SEND_PAGE)
			{
				manager.sendWebPage(sbSend, this, rc);
			}
			else if (iKind == CALLBACK_REDIRECT)
			{
				response.sendRedirect(sData);
			}
			else if (iKind == CALLBACK_ERROR)
			{
				WnServlet.sendError(response, sData);
			}
		}
		catch (Exception e)
		{
			if ( UtTrace.isErrorTraceEnabled() )
				WnDebug.wnLog(LERR, null, "", e);
			e.printStackTrace();
		}

		synchronized (this)
		{
			sbPage = null; // the page is sent; the renderer keeps its own copy
			if (bDestroy)
				destroy();
		}
	}

	/**
	 * Releases what the transaction holds. A transaction that is complete but
	 * whose response is not yet written is destroyed once it is written.
	 */
	public synchronized void destroy()
	{
		if (bComplete && !bResponded)
		{
			bDestroy = true;
			return;
		}
		event = null;
		manager = null;
		renderer = null;
		renderContainer = null;
		sbPage = null;
		sCallbackData = null;
		servletThread = null;
	}

	public String toString()
	{
		return "WnTransaction_" + sName;
	}
}
