/*
 * Keeps a pool of WnTransactionThread workers for one WnTransactionManager. The constructor starts
 * iSize threads and puts each both on a stack of idle threads and in a vector of all threads.
 * processTransaction pops an idle thread and hands it the transaction through setTransaction; if
 * the stack is empty it first starts, pushes and waits for new threads. destroy stops every thread
 * in the vector once and then drops the pool's references.
 */
package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/*
 * creates the configured number of threads during construction, and adds
 * further threads when none is free
 */
public class WnTransactionThreadPool implements WnDefines
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/**
	 * Idle threads, popped by processTransaction; getThreadStack exposes it so other code can push
	 * threads back.
	 */
	private Stack      stackThreads = null;
	/**
	 * Holds every thread ever started, busy or idle, so destroy can reach all of them.
	 */
	private Vector     vThreads     = null;
	private boolean    bDestroyed   = false;

	private WnTransactionManager manager = null;

	/**
	 * Starts at the configured count and grows by one each time processTransaction adds a thread.
	 */
	private int        iSize        = 0;

	public WnTransactionThreadPool(WnTransactionManager inManager, int iInSize)
	{
		if(UtTrace.isDiagnosticTraceEnabled())
		{
			WnUser user = null;
			if(inManager!=null)user = inManager.getUser();
			WnDebug.wnLog(LDIAG, user, 
					"WnTransactionThreadPool:Init: "+iInSize);
		}
		stackThreads = new Stack();
		iSize      = iInSize;
		vThreads   = new Vector(iSize);
		manager = inManager;
		int i = 0;
		Thread t = null;
		// The post-increment runs the body exactly iSize times, e.g. 3 threads for iInSize 3; zero
		// or a negative size starts none.
		while(i++ < iSize)
		{
			t = new WnTransactionThread(inManager,this);
			t.start();
			stackThreads.push(t);
			vThreads.addElement(t);
		}
		if(UtTrace.isDiagnosticTraceEnabled())
		{
			WnUser user = null;
			if(inManager!=null)user = inManager.getUser();
			WnDebug.wnLog(LDIAG, user, 
					"WnTransactionThreadPool:Init: "+ "complete");
		}
	}

	public Stack getThreadStack() {return stackThreads;}

	public void destroy()
	 {
		 // Makes repeated calls do nothing after the first.
		 if(bDestroyed)return;
		 bDestroyed = true;
		 if(UtTrace.isDiagnosticTraceEnabled())
		 {
		 	WnUser user = null;
		 	if(manager!=null)user = manager.getUser();
		 	WnDebug.wnLog( LDIAG,  user, "WnTransactionPool:destroy" );
		 }
		 Enumeration e = vThreads.elements();
		 WnTransactionThread t = null;
		 while(e.hasMoreElements())
		 {
		 	t = (WnTransactionThread)e.nextElement();
		 	t.destroyThread();
		 }
		 vThreads.removeAllElements();

		 // processTransaction checks bDestroyed before touching these and guards its pushes with
		 // null checks.
		 vThreads = null;
		 stackThreads = null;
		 manager = null;
	 }

	 public synchronized void processTransaction(WnTransaction trans)
	 {
		 try
		 {
		 	if(UtTrace.isDiagnosticTraceEnabled())
		 	{
		 		WnUser user = null;
		 		if(manager!=null)user = manager.getUser();
		 	WnDebug.wnLog(  LDIAG,
		 	 user, 
						 "WnTransactionThreadPool:"+"ProcessTransaction: "+trans );
		 	}
		 	/* grow the pool while no thread is available */
		 	while(!bDestroyed &&stackThreads.empty())
		 	{
		 		System.err.println( "WnTransactionThreadPool:"+"ProcessTransaction: " +
                                  "Pool size increased to " +(++iSize) );
		 		if(UtTrace.isDiagnosticTraceEnabled())
		 		{
		 			WnUser user = null;
		 			if(manager!=null)user = manager.getUser();
		 			WnDebug.wnLog(  LDIAG, user, 
							  "WnTransactionThreadPool:"+"ProcessTransaction: " +
                                  "Pool size increased to " +iSize );
		 		}
		 		Thread t = new WnTransactionThread(manager,this);
		 		t.start();
		 		if(stackThreads!=null)stackThreads.push(t);
		 		if(vThreads!=null) vThreads.addElement(t);
		 		// Sleeps half a second after each added thread while still holding the pool's
		 		// monitor, so other callers block too.
		 		Thread.currentThread().sleep(500);
		 	}
		 	// If the pool was destroyed meanwhile, the transaction is dropped without being run.
		 	if(!bDestroyed)
		 	((WnTransactionThread)
		 	 stackThreads.pop()).setTransaction(trans);
		 }
		 catch(Exception ex)
		 {
		 	// Any exception, such as an interrupted sleep, is logged and swallowed, so the caller
		 	// never learns the transaction was not dispatched.
		 	if(UtTrace.isErrorTraceEnabled())
		 	{
		 		WnUser user = null;
		 		if(manager!=null)user = manager.getUser();
		 		WnDebug.wnLog( LERR, user, "" ,ex);
		 	}
		 	ex.printStackTrace();
		 }
	 }

}
