/*
 * Routes browser HTTP requests to per-user navigator sessions. init sets up the object pool and a
 * static log manager shared by every instance, with a count of instances. It also creates one user
 * manager per servlet context and stores it as a context attribute. doGet and doPost decode the
 * request into a Hashtable for processClientRequest. That method answers a server-push poll, or
 * reuses or replaces the session's user, then hands a DrWebEvent to that user's transaction
 * manager. destroy lowers the count and tears down the log manager once it falls below one.
 */
package com.ibm.webnav.servlet;

import com.ibm.mdr.DrHttpRequestDecoder;
import com.ibm.mdr.DrWebEvent;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.IDrTransactionManager;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is the base implementation 
 * for the Web Navigator to be run on a http server.
 */
public class WnServlet extends HttpServlet implements WnDefines, WnMriKeys
{
    /**
     * Serves two purposes: the init parameter that names the user manager class, and the context
     * attribute key under which the created instance is shared.
     */
    private static final String WN_USER_MANAGER   = "WnUserManager";   // Used as an init parameter
    /**
     * Session attribute key holding the WnUser; processClientRequest reads it to decide whether a
     * request belongs to an existing user.
     */
    public  static final String WN_USER_CONTEXT   = "WnUserContext";   // Used for the session value to store the user context
    private static final String WN_APPDRIVER      = "WnApplicationDriver";
    /**
     * Only the presence of this key among the decoded parameters matters; any value triggers
     * logout.
     */
    private static final String WN_LOGOUT         = "WnLogout.x";
    /**
     * This key and the four after it are request parameters copied onto a newly created user.
     */
    private static final String WN_BROWSERINFO    = "WnBrowserInfo";
    private static final String WN_FACTORYCREATOR = "WnFactoryCreator";
    private static final String WN_SUPPORTS_JS    = "WnSupportsJavascript";
    private static final String WN_PREVIEW_FILE   = "WnPreviewFile";
    private static final String WN_PREVIEW_DGNAME = "WnPreviewDGName";

    static private String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

    /* Object Pool tuning parameters for the servlet side */
    private static final boolean enableObjectPoolEvents = false;
    private static final boolean showDemoPoolDisplay = false;
    /**
     * Each name is trimmed and registered with WnObjectPool during init.
     */
    private static final String[] listOfPoolableClasses = {
            "com.ibm.webnav.html32.WnHtmlGenericElement",
            "com.ibm.webnav.html32.WnHtmlGenericRootElement"
            };
    /**
     * Tuning value handed to WnObjectPool.setFactor in init.
     */
    private static final int factor = 3;
    /**
     * Static, so all servlet instances loaded by the same class loader share one log manager.
     */
    protected static WnLogManager logManager = null;
    /**
     * Number of initialized instances using logManager; destroy tears the manager down when it
     * drops below one.
     */
    protected static int iLogManagerCount = 0;

    public void init(ServletConfig config) throws ServletException
    {
        try
        {
            // Must run first: it stores the config, and processClientRequest later relies on
            // getServletContext().
            super.init(config);

            // Forces WnObjectPool to load and initialize before its static setters are called.
            Class.forName("com.ibm.webnav.ui.WnObjectPool");
            WnObjectPool.setFactor(factor);
            WnObjectPool.setEventFiringMode(enableObjectPoolEvents);
            if (showDemoPoolDisplay) new com.ibm.webnav.ui.DemoPoolDisplay();
            int i;
            for (i=0; i<listOfPoolableClasses.length; i++)
                WnObjectPool.registerClass(listOfPoolableClasses[i].trim());

            /*  The log manager is static and shared; it is created only when
                none exists yet.  iLogManagerCount is decremented again in destroy().
            */

            if (logManager == null) 
            {
                logManager  = new WnLogManager(config);
                iLogManagerCount++;
            }
            else
                iLogManagerCount++;

            // Both branches above increment the count, so each init is matched by one decrement in
            // destroy.
            if ( UtTrace.isDiagnosticTraceEnabled() )
            {
                WnDebug.wnLog(LDIAG, null, "WnServlet:init: Servlet InitParams...");
                Enumeration names = config.getInitParameterNames();

                while (names.hasMoreElements()) 
                {
                    String name = (String) names.nextElement();
                    WnDebug.wnLog(LDIAG, null, name + ":" + config.getInitParameter(name));
                }
            }

            ServletContext context = config.getServletContext();

            // Locking the shared context makes the check-then-create atomic, so servlets in the
            // same application that lock it too cannot create two user managers.
            synchronized (context)
            {
                WnUserManager userManager = (WnUserManager)context.getAttribute(WN_USER_MANAGER);
                if (userManager == null)
                {
                    // The class must have an accessible no-argument constructor; a missing init
                    // parameter makes Class.forName fail, which the catch below turns into a
                    // ServletException.
                    userManager = (WnUserManager)Class.forName(config.getInitParameter(WN_USER_MANAGER)).newInstance();
                    context.setAttribute(WN_USER_MANAGER,userManager);

                    if ( UtTrace.isDiagnosticTraceEnabled() )
                        WnDebug.wnLog(LDIAG, null, "WnServlet:init: UserManager(" + userManager + ") created");

                    // Runs while the lock is still held, so another instance sees the attribute
                    // only after init has returned.
                    userManager.init();
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is rethrown as a ServletException, so the container does not put the
            // servlet into service.
            if ( UtTrace.isErrorTraceEnabled() )
                WnDebug.wnLog(LERR, null, "", e);
            e.printStackTrace();
            throw new ServletException(e);
        }
    }

    /*
    processClientRequest( HttpServletRequest, HttpServletResponse, Hashtable );
    Every time the servlet gets a client request this function is called.
    It follows this logic:

      if (server-push poll request)
         answer whether the browser has to refresh

      else if (valid user in the session)
         send event to full web navigator to be handled

      else create a new user context and send the event
    */
    protected void processClientRequest(HttpServletRequest request, HttpServletResponse response, Hashtable hashtable)
        throws ServletException, IOException
    {
        if (hashtable == null)
            System.out.println("\nWnServlet.processClientRequest: hashtable is null");
        else 
            if ( UtTrace.isDiagnosticTraceEnabled() )
            {
               // With diagnostic trace on, every decoded key and value is dumped to standard
               // output.
               System.out.println("processClientRequest function; hashtable is:");
               Enumeration keys = hashtable.keys();
               while (keys.hasMoreElements())
               {
                  String key = (String)keys.nextElement();
                  System.out.println( "WnServlet.processClientRequest: "+key+":"+hashtable.get(key) );
               }
            }  

        //Check for a ServerPush poll request
        String contentType = request.getContentType();
        // Polls are recognized only by an exact "text/xml" content type; a value such as
        // "text/xml; charset=utf-8" falls through to normal processing.
        if ((null != contentType) && (contentType.equals("text/xml")))
        {
            // handle poll request for server-push
            response.setContentType("text/xml");
            // The whole body is read line by line; a newline is re-added after each line before
            // searching.
            BufferedReader reader = request.getReader();
            StringBuffer inputData = new StringBuffer();
            String inputLine = reader.readLine();
            while(inputLine != null) 
            {
                inputData.append(inputLine);
                inputData.append("\n");
                inputLine = reader.readLine();
            }
            String rawrequest = inputData.toString();
            // look for '<clientID xsi:type="xsd:string">' + clientelementid + '</clientID'
            int closeTag = rawrequest.indexOf("</clientID");
            int openTag = rawrequest.lastIndexOf(">",closeTag) + 1; // move past ">"
            // Without a closing tag the method returns having written no body.
            if ((closeTag == -1) || (openTag == -1)) return; // cannot find clientID

            String clientID = rawrequest.substring(openTag, closeTag);
            StringBuffer returnString = new StringBuffer();
            returnString.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"+
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "+
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "+
                "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
            returnString.append("<soap:Body>\n");
            returnString.append("<refreshPageResponse xmlns=\"ServerPush\">\n");
            returnString.append("<refreshPageResult>");

            // The refresh flag is one-shot: a poll that sees true clears it, so later polls answer
            // false until the renderer sets it again.
            WnWebRenderer renderer = WnWebRenderer.getRendererFromMap(clientID);
            if ( (null != renderer) && renderer.getRefreshBrowser())
            {
                returnString.append("true");
                renderer.setRefreshBrowser(false);
            }
            else
                returnString.append("false");
            returnString.append("</refreshPageResult>\n");
            returnString.append("</refreshPageResponse>\n</soap:Body>\n</soap:Envelope>\n");
            // The poll response is complete here; the user session is never touched for polls.
            PrintWriter writer = response.getWriter();
            writer.print(returnString.toString());
            writer.close();
            writer = null;
            reader = null;
            inputData = null;
            return;
        }
        

        // The user manager is shared through the context attribute set in init.
        WnUserManager userManager = (WnUserManager)getServletContext().getAttribute(WN_USER_MANAGER);
        if (userManager == null)
        {
            sendError(response,"068");
            return;
        }

        if ( UtTrace.isDiagnosticTraceEnabled() )
            WnDebug.wnLog(LDIAG, null, "WnServlet:ProcessClientRequest UserManager(" + userManager + ") found");

        // getSession(true) creates a session when none exists. getRequestedSessionId is the id the
        // client sent, so it may be null or stale for a new session.
        HttpSession session = request.getSession(true);
        String sessionID = request.getRequestedSessionId();

        if ( UtTrace.isDiagnosticTraceEnabled() )
            WnDebug.wnLog(LDIAG, null, "WnServlet:ProcessClientRequest sessionID="+sessionID);

  
        WnUser user = null;

        // The stored user is reused only when the request does not carry WnNewLogin.
        user = (WnUser) session.getValue(WN_USER_CONTEXT);
        if (user != null && hashtable.get("WnNewLogin") == null )
        {
            if ( UtTrace.isDiagnosticTraceEnabled() )
                WnDebug.wnLog(LDIAG, user, "WnServlet:ProcessClientRequest attempting to verify user");

            // Netscape browsers get no-cache headers. Others get must-revalidate with Expires -1.
            // Both keep the browser from showing a cached page.
            if (user.getClientBrowserType() == WnUser.NETSCAPE_BROWSER)
            {
                response.setHeader("Cache-Control","no-cache");  // HTTP 1.1
                response.setHeader("Pragma", "no-cache"); //HTTP 1.0
            }
            else
            {
                response.setHeader("Cache-Control", "must-revalidate"); 
                response.setHeader("Expires", "-1");
            }

            if (hashtable.get(WN_LOGOUT) != null)
            {
                if ( UtTrace.isDiagnosticTraceEnabled() )
                    WnDebug.wnLog(LDIAG, user, "WnServlet:ProcessClientRequest User logout detected.");

                // Fetched before the session values are removed, since the user holds it; its
                // queued data becomes the whole logout response.
                IDrTransactionManager transactionManager = user.getTransactionManager();

                unbindAllValued(session);
                user = null;
                sendLogoutCmds(response,transactionManager.getQueueData());
                return;
            }

            // The user is checked against the WnUserID parameter; on failure error 070 is sent and
            // no event is processed.
            if (!userManager.verifyUser(user,(String)hashtable.get("WnUserID")))
            {
                sendError(response,"070");
                return;
            }
        }
        else
        {

            // A new login replaces an existing user, so the old session values are cleared first.
            if (user != null) // create a new user even WnNewLogin is in the hashtable
            {
                unbindAllValued(session);          
                user = null;
            }

            if ( UtTrace.isDiagnosticTraceEnabled() )
                WnDebug.wnLog(LDIAG, null, "WnServlet:ProcessClientRequest attempting to create a new user");


            // The whole decoded table is passed to the user manager; a null result sends error
            // 069.
            user = userManager.createUser(hashtable);
            if (user == null)
            {
                sendError(response,"069");
                return;
            }
            String hashValue = (String)hashtable.get(WN_SUPPORTS_JS);

            // new Boolean(String) yields true only for "true", ignoring case; any other value
            // yields false.
            if (hashValue != null)
                user.setBrowserSupportsJS(new Boolean(hashValue));

            hashValue = (String)hashtable.get(WN_BROWSERINFO);        
            if (hashValue != null)
                user.setBrowserInfo(hashValue);

            hashValue = (String)hashtable.get(WN_FACTORYCREATOR);        
            if (hashValue != null)
                user.setFactoryCreatorName(hashValue);

            hashValue = (String)hashtable.get(WN_PREVIEW_FILE);        
            // Preview settings apply only to WnPreviewUser; the data group name is null when that
            // parameter is absent.
            if ((hashValue != null) && (user instanceof WnPreviewUser))
            {
                ((WnPreviewUser) user).setPreviewFilePath(hashValue);
                ((WnPreviewUser) user).setPreviewDataGroupName((String)hashtable.get(WN_PREVIEW_DGNAME));
            }

            // Order matters: the user is stored in the fresh session, since a value put before
            // invalidate would be discarded with the old session.
            session.invalidate();          // the new user gets a new session
            session = request.getSession(true);
            session.putValue(WN_USER_CONTEXT,user);
        }

        // The event carries the table plus the request and response, so the transaction manager
        // can write the page itself.
        DrWebEvent event = new DrWebEvent();
        event.setKeyValues(hashtable);
        event.setRequest(request);
        event.setResponse(response);

        // user is non-null here: every path that left it null has already returned.
        IDrTransactionManager transactionManager = user.getTransactionManager();

        transactionManager.processClientRequest(event);
    }

    /**
     *  Will deal with doPost request.  Decodes the posted name-value pairs
     *  into a hashtable and processes the request with it.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        try
        {
          if ( UtTrace.isDiagnosticTraceEnabled() )
             System.out.println("\nWnServlet.doPost: doPost is invoked.");

            // Put contents of the post method into hashtable to be passed to
            //   the  processClientRequest function
            DrHttpRequestDecoder decoder = new DrHttpRequestDecoder(request, true);

            // Any exception from decoding or processing is printed and rendered through
            // WnErrorServlet; doGet has no such catch, so its exceptions reach the container.
            Hashtable hashtable = decoder.getKeyValues();

            //send the filled hashtable as a parameter to processClientRequest
            processClientRequest(request,response,hashtable);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            WnErrorServlet.addGeneralException(e, response);
        }
    }

    /**
     *  Will deal with doGet request.  
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        if ( UtTrace.isDiagnosticTraceEnabled() )
            WnDebug.wnLog(LDIAG, null, "WnServlet:doGet");

        // Same flow as doPost, but the decoder is built with false instead of true.
        DrHttpRequestDecoder decoder = new DrHttpRequestDecoder(request, false);
        Hashtable hashtable = decoder.getKeyValues();

        //send the filled hashtable as a parameter to processClientRequest
        processClientRequest(request,response,hashtable);
    }

    /**
     * doPut should not be supported, just send back
     * not supported right now.
     */
    protected void doPut(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        if ( UtTrace.isErrorTraceEnabled() )
            WnDebug.wnLog(LERR, null, "WnServlet:doPut() not supported.");

        // Only the 501 status is set; no body is written.
        response.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
    }

    /**
     * doDelete should not be supported
     * must send back not supported.
     */
    protected void doDelete(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        if ( UtTrace.isErrorTraceEnabled() )
            WnDebug.wnLog(LERR, null, "WnServlet:doDelete() not supported.");

        response.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
    }

    public void destroy()
    {
        if ( UtTrace.isDiagnosticTraceEnabled() )
            WnDebug.wnLog(LDIAG, null, "WnServlet:destory");

        // Each destroy undoes one init increment; the instance that brings the count below one
        // destroys and clears the shared log manager. The user manager in the context is left in
        // place.
        iLogManagerCount--;
        if (iLogManagerCount < 1) 
        {
            if (logManager != null) 
            {
                logManager.destroy();
                logManager = null;
            }
        }

        super.destroy();
    }

    public static void sendError(HttpServletResponse response, String propertyID)
    {
        try
        {
            // The message is looked up in the WnServletMRI bundle by id such as "068", using the
            // static user's locale. Its name is built as language_country, e.g. "en_US".
            Locale locale = IDrDefines.wnStaticUser.getLocale();
            String localeName = locale.getLanguage()+"_"+locale.getCountry();
            WnErrorServlet.addGeneralError(localeName,IDrDefines.wnStaticUser.getString("com.ibm.webnav.servlet.WnServletMRI",propertyID),response);
        }
        catch (Exception e)
        {
            // Failures are logged and swallowed, so callers simply return after calling sendError.
            if ( UtTrace.isErrorTraceEnabled() )
                WnDebug.wnLog(LERR, null, "", e);

            e.printStackTrace();
        }
    }

    private void unbindAllValued(HttpSession session)
    {
        // Removes each attribute by name from the array returned by getValueNames, but the session
        // itself stays valid; this differs from the invalidate used for new users.
        String valueNames[] = session.getValueNames();
    
        for(int i = 0; i<valueNames.length; i++)
           session.removeValue(valueNames[i]);
    }


    /**
     * Returns null before the first init and after the last destroy.
     */
    public static WnLogManager getLogManager(){
        return logManager;
    }


    public void sendLogoutCmds(HttpServletResponse response,String logoutData)
    {
        try
        {

            response.setStatus(HttpServletResponse.SC_OK);

            response.setContentType("text/html");

            OutputStream os = response.getOutputStream();
            // getBytes() with no argument encodes with the platform default charset; any exception
            // is logged and swallowed after the status and type are set.
            os.write(logoutData.getBytes());
            os.flush();
            os.close();
        }
        catch (Exception e)
        {
            if ( UtTrace.isErrorTraceEnabled() )
                WnDebug.wnLog(LERR, null, "", e);

            e.printStackTrace();
        }
    }
}
