package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;

import java.util.Stack;

/**
 * Objects of this class are transaction processing threads which allow
 * multiple transactions to be processed simultaneously
 */
public class WnTransactionThread extends Thread
	implements WnDefines
{
	private static int iNameCounter = 1; // used for tagging threads with numbers

	private WnTransactionManager manager = null;
	private boolean bStop = false; // true if the thread should stop
	private WnTransaction transaction = null; // the transaction to be processed by this thread
	private Integer SYNC_OBJECT = new Integer(1); // standard synchronisation object
	WnTransactionThreadPool pool = null; // the thread pool this object belongs to

	
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	/**
	 * Constructor for the thread object
	 * @param manager the TransactionManager for this user
	 * @param pool The thread pool that "owns" this thread
	 */
	protected WnTransactionThread(WnTransactionManager manager, WnTransactionThreadPool pool)
	{
		super();
		this.pool = pool;
		setName("WnTransThread:" + iNameCounter++); // set the thread name
		this.manager = manager;
	}

	/**
	 * Set the transaction for the thread object. This will cause the
	 * thread to reawaken and process the transaction.
	 * @param transaction the transaction that the thread must process
	 */
	protected void setTransaction(WnTransaction transaction)
	{
		if (UtTrace.isDiagnosticTraceEnabled())
		{
			WnUser user = null;
			if (manager != null)
				user = manager.getUser();
			WnDebug.wnLog(LDIAG, user, "WnTransactionThread:setTransaction: " + transaction);
		}
		this.transaction = transaction;
		synchronized (SYNC_OBJECT)
		{
			SYNC_OBJECT.notify();
		}
	}

	/**
	 * Processing loop for the thread
	 */
	public void run()
	{
		// The main object processing loop
		while (bStop == false)
		{
			synchronized(SYNC_OBJECT)
			{
				if (transaction != null && manager != null)
				{
					if (UtTrace.isDiagnosticTraceEnabled())
					{
						WnUser user = null;
						if (manager != null)
							user = manager.getUser();
						WnDebug.wnLog(LDIAG, user, "WnTransactionThread:Processing of " + transaction + " started on " + getName());
					}
					manager.processTransaction(transaction);
					transaction = null; // clear the transaction and do it all again
					Stack stack = pool.getThreadStack();
					if (stack == null)
						return; // the thread pool is dead so this thread can exit now
					stack.push(this); // push this thread back onto the stack
				}
				else
				{
					// nothing for me to do so wait
					try
					{
						if (bStop == false) // a stop asked for before the lock was taken has notified already
							SYNC_OBJECT.wait();
					}
					catch (Exception e)
					{
						if (UtTrace.isErrorTraceEnabled())
						{
							WnUser user = null;
							if (manager != null)
								user = manager.getUser();
							WnDebug.wnLog(LERR, user, "", e);
						}
						e.printStackTrace();
					}
				}
			}
		}
	}



	/**
	 * Destroy the thread
	 */
	public void destroyThread()
	{
		if (UtTrace.isDiagnosticTraceEnabled())
		{
			WnUser user = null;
			if (manager != null)
				user = manager.getUser();
			WnDebug.wnLog(LDIAG, user, "WnTransactionThread:destoryThread " + getName());
		}
		bStop = true; // Tell the thread to exit
		synchronized(SYNC_OBJECT)
		{
			SYNC_OBJECT.notify();; // If the thread is currently waiting then cause it to resume so it can be killed
		}
		manager = null;
		pool = null;
	}
}
