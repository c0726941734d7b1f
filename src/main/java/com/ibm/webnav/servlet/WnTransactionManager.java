package com.ibm.webnav.servlet;

import com.ibm.mdr.DrWebEvent;
import com.ibm.mdr.IDrTransactionManager;
import com.ibm.mdr.IDrWebEvent;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnLocaleToCharset;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * The WnTransactionManager keeps track of all HTTP requests for this user.
 * The renderer makes callbacks to notify this class of UI events
 * (panelReady, disposeCalled).
 * <p>
 *
 * @see WnTransaction
 */
public class WnTransactionManager implements 
	IDrTransactionManager, 
	WnDefines, 
	WnMriKeys
{

	// --------------------------------------
	// Member Variables
	// --------------------------------------

	private WnUser wnUser = null; // Pointer to WebUser Object

	private boolean bDriverInited = false;

	//
	// The transaction manager must keep track of each RendererContainer/transaction
	// pair for processing PanelReady and window.open events.
	//
	protected Hashtable hashRCtoTrans = null;

	//
	// The transaction manager must keep track of any anonymous transactions.
	// These are transactions that have no renderer container yet, such as the
	// request that initializes the driver.
	//
	// Members of this vector are of type WnTransaction
	//
	protected Vector vAnonymousTrans = null;

	//
	// The hashtable of transactions whose page has been sent to the browser,
	// keyed by transaction name. A request is only accepted as valid if its
	// transaction is found here.
	//
	protected Hashtable hashSpawningTrans = null;

	//
	// The hashtable of renderers
	//
	// The key is the renderer ID, the value is the renderer
	//
	protected Hashtable hashRenderers = null;


	//
	// The hashtable of renderer containers
	//
	// The key is the renderer container ID, the value is the renderer container
	//
	protected Hashtable hashRendererContainers = null;

	//
	// The thread pool
	//
	protected WnTransactionThreadPool threadPool = null;

	//
	// Script commands (window.open, window.name) waiting to be sent to the
	// browser with the next web page.
	//
	// Members of this vector are of type String
	//
	protected Vector vWaitingQueue = null;

	// -------------------------------------
	// Methods
	// -------------------------------------

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	// ---------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------
	public WnTransactionManager(WnUser wnUser)
	{
		this.wnUser = wnUser;
		if( UtTrace.isDiagnosticTraceEnabled() == true )
		{
			WnDebug.wnLog(LDIAG, this.wnUser, "WnTransactionManager:created");
		}

		hashRenderers = new Hashtable();
		hashRendererContainers = new Hashtable();
		hashRCtoTrans = new Hashtable();
		vAnonymousTrans = new Vector(3);
		hashSpawningTrans = new Hashtable();
		vWaitingQueue = new Vector(5, 5); // start with capacity of 5 and increment by 5
		threadPool = new WnTransactionThreadPool(this, 4);
	}

	// ---------------------------------------------------------------------------------
	// Cleanup
	// ---------------------------------------------------------------------------------
	public void destroy()
	{
		if (UtTrace.isDiagnosticTraceEnabled() == true)
		{
			WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:destroyed");
		}

		wnUser = null;
		if (threadPool != null)
		{
			threadPool.destroy();
			threadPool = null;
		}
		hashRenderers.clear();
		hashRenderers = null;
		hashRendererContainers.clear();
		hashRendererContainers = null;
		vAnonymousTrans.removeAllElements();
		vAnonymousTrans = null;
		hashSpawningTrans.clear();
		hashSpawningTrans = null;
	}

	// ---------------------------------------------------------------------------------
	// processClientRequest
	// ---------------------------------------------------------------------------------
	public void processClientRequest(IDrWebEvent event)
	{
		Hashtable keyValues = event.getKeyValues();
		HttpServletResponse response = (HttpServletResponse)event.getResponse();

		if( UtTrace.isDiagnosticTraceEnabled() == true )
		{
			WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processClientRequest " + keyValues );
		}

		/*
		 * See if we are going out through a proxy
		 */
		if (keyValues.get("WnProxy") != null)
		{
			String tmpProxyCfgStr = (String)keyValues.get("WnProxy");
			int nIndex = tmpProxyCfgStr.indexOf("=");
			if (nIndex != -1)
			{
				String name = tmpProxyCfgStr.substring(0, nIndex);
				String value = tmpProxyCfgStr.substring(nIndex + 1);
				System.err.println(name + " " + value);
				keyValues.put(name, value);
			}
		}

		/**
		 * Before going any further, check for the existence of the sessionID,
		 * Don't get this value until after a session has been created
		 */
		WnUser wnUser = getUser();
		if (wnUser.getSessionID() == null)
		{
			String jSessionIDString = response.encodeURL("WnSerlvet");

			int jSessionIDIndex = jSessionIDString.indexOf("jsession");
			if (jSessionIDIndex == -1)
			{
				// can't find it - perhaps we are in no cookies mode
				wnUser.setSessionID("");
			} else
			{
				String sesID = jSessionIDString.substring(jSessionIDIndex);
				wnUser.setSessionID(";" + sesID);
			}
		}

		WnTransaction transaction = new WnTransaction(event, this);
		//
		// User generated events are processed on a pool thread while the
		// servlet thread waits; everything else is processed directly
		if (keyValues.get("WnUGE") != null)
		{
			threadPool.processTransaction(transaction);
			pause(transaction);
		} else
		{
			processTransaction(transaction);
		}

	}

	// --------------------------------------------------------------------
	//
	// Called when we want to 'pause' the current transaction
	//
	// --------------------------------------------------------------------
	private void pause(WnTransaction transaction)
	{
		try
		{
			transaction.pauseServletThread();
		} catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled() == true)
			{
				WnDebug.wnLog(LERR, wnUser, "", e);
			}
			e.printStackTrace();
		}
	}

	// --------------------------------------------------------------------
	//
	// Complete a transaction
	//
	// param[in] transaction - the transaction pending completion
	// param[in] bDestroy    - if true, then the transaction is marked
	//                         for destruction.
	//                         if false, then the transaction is kept
	//                         for a future use.
	//
	// --------------------------------------------------------------------
	private void completeTransaction(WnTransaction transaction, boolean bDestroy)
	{
		try
		{
			if (UtTrace.isDiagnosticTraceEnabled() == true)
			{
				WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:completeTransaction " + transaction);
			}

			transaction.setDestroy(bDestroy);
			transaction.setTransactionComplete(true);
			// release the servlet thread, for this window awaiting a response
			transaction.resumeServletThread();
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled() == true)
			{
				WnDebug.wnLog(LERR, wnUser, "", e);
			}
			e.printStackTrace();
		}
	}

	// --------------------------------------------------------------------
	//
	// Locate the renderer for this transaction
	//
	// param[in] keyValues - hashtable with key/value pairs extracted from the URL
	// return the Renderer associated with the window
	//
	// --------------------------------------------------------------------
	private IDrWebRenderer getRenderer(Hashtable keyValues)
	{
		String rendererKey = (String)keyValues.get("WnRenderer");
		if (rendererKey == null)
			return null;
		return (IDrWebRenderer)hashRenderers.get(rendererKey);
	}

	// --------------------------------------------------------------------
	//
	// Locate the renderer container for this transaction
	//
	// param[in] keyValues - hashtable with key/value pairs extracted from the URL
	// return the RendererContainer associated with the window
	//
	// --------------------------------------------------------------------
	private IDrWebRendererContainer getRendererContainer(Hashtable keyValues)
	{
		String rendererContainerKey = (String)keyValues.get("WnRendererContainer");
		if (rendererContainerKey == null)
			return null;
		return (IDrWebRendererContainer)hashRendererContainers.get(rendererContainerKey);
	}

	// ------------------------------------------------------------------------------------
	// processTransaction
	//
	// Check to see if this transaction belongs to a known renderer.
	//
	// If yes, then send the transaction to the renderer.
	// If no, then keep it as an anonymous transaction and start the application driver.
	// ------------------------------------------------------------------------------------
	public void processTransaction(WnTransaction transaction)
	{
		if( UtTrace.isDiagnosticTraceEnabled() == true )
		{
			WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction " + transaction);
		}

		Hashtable keyValues = transaction.getEvent().getKeyValues();

		//
		// Check if this transaction is for a RendererContainer that has expired
		//
		IDrWebRendererContainer renderContainer = getRendererContainer(keyValues);
		if (renderContainer != null && renderContainer.hasBeenDisposed() == true)
		{
			closeRendererContainerWindow(renderContainer, transaction);
			return;
		}


		//
		// Use the renderer key from the URL if it's available
		//
		IDrWebRenderer r = getRenderer(keyValues);

		if( UtTrace.isDiagnosticTraceEnabled() == true )
		{
			WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction: r=" + r);
		}
		/*
		 * If WnTransaction is not set and we are not logging on, then we have a problem.
		 */
		String trans = (String)keyValues.get("WnTransaction");
		if ((trans == null) && (keyValues.get("WnNoEvent") == null))
		{
			if (r != null)
			{ // For all transactions other than logon, this is an error
				if (UtTrace.isErrorTraceEnabled() == true)
				{
					WnDebug.wnLog(LERR, wnUser, "WnTransactionManager: ERROR request did not have a valid transaction ID");
				}
				completeTransaction(transaction, true);
				return;
			} else
			{
				if (UtTrace.isDiagnosticTraceEnabled() == true)
				{
					WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction Logon detected...");
				}
			}
		} else
		{
			if (keyValues.get("WnNoEvent") == null)
			{
				if (UtTrace.isDiagnosticTraceEnabled() == true)
				{
					WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction Verifying transaction...");
				}
				WnTransaction spawnTransaction = (WnTransaction)hashSpawningTrans.get(trans);
				if (spawnTransaction == null) { // Back/Reload Button
					if( UtTrace.isDiagnosticTraceEnabled() == true )
					{
						WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction Transaction NOT verified. Assume BACK or RELOAD button.");
					}
					if (renderContainer == null)
					{ // no window of this user sent the page: it belongs to an ended session
						transaction.setCallbackMethod(WnTransaction.CALLBACK_ERROR, "070");
						completeTransaction(transaction, true);
						return;
					}
					IDrWebRenderer currentRenderer = renderContainer.getCurrentRenderer();
					if (currentRenderer.isProcessingEvent() == false)
					{
						if( UtTrace.isDiagnosticTraceEnabled() == true )
						{
							WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction- resending last known good panel.");
						}
						transaction.setCallbackMethod(WnTransaction.CALLBACK_SEND_PAGE, currentRenderer.getCachedWebPage(), renderContainer);
						completeTransaction(transaction, true);
					} else
					{ // a transaction is already in progress for this container
						if( UtTrace.isDiagnosticTraceEnabled() == true )
						{
							WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction- Swapping in new transaction for a STALE old transaction.");
						}
						WnTransaction trnsOld = (WnTransaction)hashRCtoTrans.get(renderContainer.getID());
						if (trnsOld != null)
						{
							hashRCtoTrans.remove(renderContainer.getID());
							completeTransaction(trnsOld, true);
						}
						hashRCtoTrans.put(renderContainer.getID(), transaction);
					}
					return;
				} else
				{
					if( UtTrace.isDiagnosticTraceEnabled() == true )
					{
						WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction Transaction verified.");
					}
				}
				// .. now check if this is a user generated event, if so destroy its window.open transaction
				String tmpStr = (String)keyValues.get("WnSpawn");
				if (tmpStr == null || !tmpStr.equals("infinite"))
				{
					if (keyValues.get("WnUGE") != null)
					{
						System.err.println("User Generated Event detected");
						spawnTransaction.destroy();
						hashSpawningTrans.remove(trans);
					}
				}
			}
		}

		if (r == null)
		{
			if (bDriverInited == true)
			{
				transaction.setCallbackMethod(WnTransaction.CALLBACK_ERROR, "072");
					completeTransaction(transaction, true);
				return;
			}

			if( UtTrace.isDiagnosticTraceEnabled() == true )
			{
				WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:Logon starting... Appdriver starting");
			}

			//
			// There is no Renderer for this transaction, so we need to make it anonymous
			// To do this, add it to the list of anonymous transactions.
			//
			synchronized (vAnonymousTrans)
			{
				vAnonymousTrans.addElement(transaction);
			}

			//
			// init the Applications driver, only once
			//
			bDriverInited = true;
			try
			{
				wnUser.getApplicationAdapter().init();
			} catch (RuntimeException e)
			{
				if (UtTrace.isErrorTraceEnabled() == true)
				{
					WnDebug.wnLog(LERR, wnUser, "", e);
				}
				e.printStackTrace();
			}
			// an application that showed no panel leaves the transaction waiting: end it
			if (vAnonymousTrans.removeElement(transaction))
			{
				transaction.setCallbackMethod(WnTransaction.CALLBACK_ERROR, "072");
				completeTransaction(transaction, true);
			}
		} // if (r == null) {
		else
		{ // renderer found
			if( UtTrace.isDiagnosticTraceEnabled() == true )
			{
				WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction Transaction being sent to StateMgr...");
			}

			//
			// Remember this transaction for its renderer container so that
			// panelReady() can find it
			//
			if (renderContainer != null)
			{
				hashRCtoTrans.put(renderContainer.getID(), transaction);
			} else
			{ // if (renderContainer != null)
				if (UtTrace.isDiagnosticTraceEnabled() == true)
				{
					WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:processTransaction OPEN request found...");
				}

				//
				// There is no Renderer container for this transaction, so we need to make it anonymous
				// To do this, add it to the list of anonymous transactions.
				//
				synchronized (vAnonymousTrans)
				{
					vAnonymousTrans.addElement(transaction);
				}
			} // if (renderContainer != null)
			if (keyValues.get("WnNoEvent") != null)
			{ // no event to deliver, just send the current panel
				panelReady(r);
			} else
			{
				r.eventFromWeb(transaction.getEvent());
			}
		}
	}

	// ------------------------------------------------------------------------------------------------
	// PanelReady
	//
	// Called when a renderer has a panel ready to be sent to the browser.
	// ------------------------------------------------------------------------------------------------
	public void panelReady(IDrWebRenderer renderer)
	{
		if( UtTrace.isDiagnosticTraceEnabled() == true )
		{
			WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:panelReady");
		}

		//
		// Transactions are kept per renderer container, because one container
		// can be reused by many renderers
		//
		IDrWebRendererContainer renderContainer = (IDrWebRendererContainer)renderer.getRendererContainer();
		String containerKey = renderContainer.getID();

		WnTransaction transaction = (WnTransaction)hashRCtoTrans.get(containerKey);
		if (transaction == null)
		{ // Check for anonymous transaction
			synchronized (vAnonymousTrans)
			{
				if (vAnonymousTrans.size() > 0)
				{
					if ( UtTrace.isDiagnosticTraceEnabled() == true )
					{
						WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:panelReady Anonymous transaction found.");
					}
					transaction = (WnTransaction)vAnonymousTrans.elementAt(0); // take the earliest received anonymous transaction
					vAnonymousTrans.removeElementAt(0);

				}
			}
		}
		else
		{
			if( UtTrace.isDiagnosticTraceEnabled() == true )
			{
				WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:panelReady Known transaction/Renderer container found.");
			}

			hashRCtoTrans.remove(containerKey);
		}
		if (transaction != null) {
			transaction.setRenderer(renderer);
		}

		String thisRenderKey = renderer.getID();
		hashRenderers.put(thisRenderKey, renderer); // just a repository

		//
		// Remember the Renderer container so that later requests can find it
		//
		hashRendererContainers.put(containerKey, renderContainer);
		if (transaction == null) {
			// no request waiting for this container, let the browser open a window for it
			addOpenCmdToWaitingQueue(renderer);
			return;
		}
		else
		{ // a web page to paint
			StringBuffer htmlBuffer = encodeHtmlTree(transaction);

			renderContainer.setHasNativeWindow(true);
			transaction.setCallbackMethod(WnTransaction.CALLBACK_SEND_PAGE, htmlBuffer, renderContainer);
			hashSpawningTrans.put(transaction.getName(), transaction);
			completeTransaction(transaction, false);
	  }
	}

	// ------------------------------------------------------------------------------------------------
	// encodeHtmlTree
	//
	// Has the renderer build its web page with the keys the servlet needs to
	// recognize the next request that comes back from this page.
	//
	// ------------------------------------------------------------------------------------------------
	protected StringBuffer encodeHtmlTree(WnTransaction passedTransaction)
	{
		Hashtable htKeyValues = new Hashtable();
		htKeyValues.put("WnUserID",wnUser.getName());

		// Add renderer key so that the next request to this servlet can easily figure out which 
		// renderer this page was intended for
		//
		IDrWebRenderer renderer = passedTransaction.getRenderer();
		IDrWebEvent clientEvent;
		htKeyValues.put("WnRenderer", renderer.getID());

		// Add the renderer container key so the TransactionManager knows which renderer container
		// the next request belongs to.
		//
		IDrWebRendererContainer container = (IDrWebRendererContainer)renderer.getRendererContainer();
		htKeyValues.put("WnRendererContainer", container.getID());

		// Add the transaction key to verify in the next request
		//
		htKeyValues.put("WnTransaction", passedTransaction.getName());
		htKeyValues.put("WnProxy", "empty"); // create here so its there on input
		clientEvent = new DrWebEvent();
		clientEvent.setKeyValues(htKeyValues);
		clientEvent.setResponse(passedTransaction.getEvent().getResponse());
		clientEvent.setRequest(passedTransaction.getEvent().getRequest());
		return renderer.getWebPage(clientEvent);
	}

	// ------------------------------------------------------------------------------------------------
	// sendWebPage
	//
	// Write the web page, followed by any queued script commands, to the
	// response of the transaction.
	// ------------------------------------------------------------------------------------------------
	public void sendWebPage(StringBuffer htmlBuffer, WnTransaction transaction, IDrWebRendererContainer renderContainer)
	{
		try
		{
			if( UtTrace.isDiagnosticTraceEnabled() == true )
			{
				WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:sendWebPage " + transaction);
			}
			HttpServletResponse response = (HttpServletResponse)transaction.getEvent().getResponse();

			addSetNameCmdToWaitingQueue(renderContainer);
			String queueData = getQueueData();
			//
			Locale locale = wnUser.getLocale();
			String contentType = WnLocaleToCharset.createLocalizedContentType("text/html", locale);
			response.setContentType(contentType);
			response.setHeader("Content-Language", locale.getLanguage());
			//
			// The queued commands are sent together with the html page
			//
			response.setContentLength((htmlBuffer.toString() + queueData).getBytes(response.getCharacterEncoding()).length);
			if (UtTrace.isInformationTraceEnabled())
			{
				System.err.println("WnTransactionManager.sendWebPaqe() content-type:" + contentType);
				System.err.println("WnTransactionManager.sendWebPage() content-language:" + locale.getLanguage());
				System.err.println("WnTransactionManager.sendWebPage() content-length:" + (htmlBuffer.length() + queueData.length()));
			}
			PrintWriter out = response.getWriter();
			out.print(htmlBuffer);

			//
			// Send any data that was queued
			//
			out.print(queueData);
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled() == true)
			{
				WnDebug.wnLog(LERR, wnUser, "", e);
			}
			e.printStackTrace();
		}
	}


	// ------------------------------------------------------------------------------------------------
	// disposeCalled
	// This is called from the renderer that is being disposed
	// ------------------------------------------------------------------------------------------------
	public void disposeCalled(IDrWebRenderer renderer)
	{
		if( UtTrace.isDiagnosticTraceEnabled() == true )
		{
			WnDebug.wnLog(LDIAG, wnUser, "WnTransactionManager:disposedCalled.");
		}

		if (hashRenderers != null)
		{
			String renderKey = renderer.getID();
			hashRenderers.remove(renderKey);
		}
	}

	// ------------------------------------------------------------------------------------------------
	// getUser
	// return reference to the WnUser
	// ------------------------------------------------------------------------------------------------
	public WnUser getUser()
	{
		return wnUser;
	}



	// ------------------------------------------------------------------------------------------------
	// addOpenCmdToWaitingQueue
	//
	// This method adds a window.open() script for a RendererContainer to the waiting queue.
	// It is used when a panel is ready but no request of the browser is waiting for it.
	// The queue is flushed during the next sendWebPage().
	//
	// ------------------------------------------------------------------------------------------------

	public void addOpenCmdToWaitingQueue(IDrWebRenderer renderer) {
		//
		// Build a 'window.open()' script command
		//
		IDrWebRendererContainer renderContainer = (IDrWebRendererContainer)renderer.getRendererContainer();
		String containerKey = renderContainer.getID();

		//
		// The URL of the new window
		//
		WnUser user = getUser();
		String savedURL = "WnServlet" + user.getSessionID() + "?";
		savedURL = savedURL + "WnSpawn" + "=" + "infinite";
		savedURL = savedURL + ";WnNoEvent=true";
		savedURL = savedURL + ";WnRenderer=" + renderer.getID();
		savedURL = savedURL + ";WnRendererContainer=" + containerKey;
		savedURL = savedURL + ";WnUserID=" + wnUser.getName();
		//
		// The window name is the renderer container
		//
		String containerCmd = "<script>\r\n<!--\r\nwindow.open(\"" + savedURL + "\",\"" + renderContainer + "\",\"scrollbars,resizable,menubar,status\");\r\n" + "//-->\r\n" + "</script>";
		synchronized (vWaitingQueue)
		{
			vWaitingQueue.addElement(containerCmd);
		}
	}


	// ------------------------------------------------------------------------------------------------
	// closeRendererContainerWindow
	//
	// Sends the logout or close page to the window of a renderer container. If no
	// request is waiting for the container, the command is queued instead.
	// ------------------------------------------------------------------------------------------------
	public void closeRendererContainerWindow(IDrWebRendererContainer renderContainer)
	{
		closeRendererContainerWindow(renderContainer, null);
	}

	public void closeRendererContainerWindow(IDrWebRendererContainer renderContainer, WnTransaction transaction)
	{
		try
		{
			String renderContainerKey = renderContainer.getID();

			if (transaction == null)
			{
				transaction = (WnTransaction)hashRCtoTrans.get(renderContainerKey);
				if (transaction == null)
				{
					addCloseCmdToWaitingQueue(renderContainer);
					return;
				}
			}
			//
			// Remove the transaction from the list of known transactions
			//
			hashRCtoTrans.remove(renderContainerKey);

			Locale locale = getUser().getLocale();
			String closePage;
			String closeURL =  "html/redirect.jsp?";
			if (renderContainer.isDefault() == true)
			{
  			if (getUser() instanceof WnPreviewUser)
          closeURL += "WnPage=PreviewLogout.html";
        else
  			  closeURL += "WnPage=Logout.html";
			} else
			{
				closeURL += "WnPage=Close.html";
			}
			closePage = closeURL + "&WnLang=" + locale.getLanguage().toLowerCase() + "&WnCountry=" + locale.getCountry().toLowerCase();
			transaction.setCallbackMethod(WnTransaction.CALLBACK_REDIRECT, closePage);
			completeTransaction(transaction, true);
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled() == true)
			{
				WnDebug.wnLog(LERR, wnUser, "", e);
			}
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------------------------------------
	// addCloseCmdToWaitingQueue
	// ------------------------------------------------------------------------------------------------
	public void addCloseCmdToWaitingQueue(IDrWebRendererContainer renderContainer)
	{
		//
		// Build a script that opens the logout or close page in the container's window
		//
		String containerID = renderContainer.toString();
		Locale locale = getUser().getLocale();
		String closePage;
		String closeURL = "html/redirect.jsp?";

		if (renderContainer.isDefault() == true)
		{
      if (getUser() instanceof WnPreviewUser)
        closeURL += "WnPage=PreviewLogout.html";
      else
        closeURL += "WnPage=Logout.html";
        
		} else
		{
			closeURL += "WnPage=Close.html";
		}
		closePage = closeURL + "&WnLang=" + locale.getLanguage().toLowerCase() + "&WnCountry=" + locale.getCountry().toLowerCase();

		String containerCmd = "<script>\r\n<!--\r\nwindow.open(\"" + closePage + "\",\"" + containerID + "\");\r\n" + "//-->\r\n" + "</script>";
		synchronized (vWaitingQueue)
		{
			vWaitingQueue.addElement(containerCmd);
		}
	}

	// ------------------------------------------------------------------------------------------------
	// getQueueData
	//
	// Retrieve any data that has been added to the queue and remove it from the queue
	//
	// ------------------------------------------------------------------------------------------------
	public String getQueueData()
	{
		String strResponseQueue = "";

		synchronized (vWaitingQueue)
		{
			Enumeration commands = vWaitingQueue.elements();
			while (commands.hasMoreElements())
			{
				String command = (String)commands.nextElement();
				strResponseQueue = strResponseQueue + command;
			}
			vWaitingQueue.removeAllElements();
			return strResponseQueue;
		}
	}

	/**
	 * Add a window.name assignment to the queue in order to set the id of a
	 * newly opened window.
	 */
	public void addSetNameCmdToWaitingQueue(IDrWebRendererContainer renderContainer)
	{	
		String containerCmd = "<script>\r\n<!--\r\nwindow.name=\"" + renderContainer.toString() + "\";\r\n" + "//-->\r\n" + "</script>";
		synchronized (vWaitingQueue)
		{
			vWaitingQueue.addElement(containerCmd);
		}
	}

}
