package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet responsible for handling exceptions and errors thrown by servlets.
 *
 * When an error or exception occurs in a servet, the error is stored in a
 * hashtable and the user is redirected to html/redirect.jsp, which points to
 * the error or exeception page.
 *
 * The query string contains the fields WnErrorNumber, WnErrorType and WnPage.
 * The WnErrorNumber field contains the key for retrieving the error
 * information from the saved hashtable of errors.   The WnErrorType field is one of
 * of the following error types show below:
 *   "WnGeneralException"
 *   "WnGeneralError"
 * The WnPage field points to the page holding the error information.
 *
 */
public class WnErrorServlet extends HttpServlet implements WnDefines
{
   protected final static String   GENERAL_EXCEPTION_PAGE   = "GeneralException.html";
   protected final static String   GENERAL_ERROR_PAGE       = "GeneralError.html";

   protected static Hashtable      hashErrors                = new Hashtable();
   protected static Hashtable      hashSlots                 = new Hashtable();   // counter slot -> key of its error
   protected static int            iCounter                  = 0;
   protected static SecureRandom   random                    = new SecureRandom();

   public static class WnMessage
   {
   public String sLocale = null;
   public String sError  = null;
   public WnMessage(String sLocale, String sError)
   {
      this.sLocale = sLocale;
      this.sError  = sError;
   }
   }

   protected final static String      WN_ERROR_NUMBER               = "WnErrorNumber";
   protected final static String      WN_ERROR_TYPE                 = "WnErrorType";
   protected final static String      TYPE_GENERAL_EXCEPTION        = "WnGeneralException";
   protected final static String      TYPE_GENERAL_ERROR            = "WnGeneralError";

   private static String getCopyright()
   {
     return "(C)Copyright IBM Corp. 2000, 2001";
   }

   public void init(ServletConfig config)
   {
      try
      {
         if (UtTrace.isDiagnosticTraceEnabled())
         WnDebug.wnLog(LDIAG, null, "WnErrorServlet: init");

         super.init(config);
      }
      catch (Exception e)
      {
         if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "", e);
         e.printStackTrace();
      }
   }

   protected void doGet (HttpServletRequest req, HttpServletResponse rsp)
        throws ServletException, IOException
   {
      try
      {
         // 1) obtain the query string
         String sQueryStr = req.getQueryString();
         if (sQueryStr == null)
         {
            if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "WnErrorSerlvet.doGet() Error- No query string found.");
            return;
         }

         // 2) convert each token to:  fieldname, value in a hashtable for easy retrieval
         Hashtable hashTokens = new Hashtable();
         StringTokenizer tok = new StringTokenizer(sQueryStr, "&");
         while(tok.hasMoreTokens())
         {
            sQueryStr = tok.nextToken();
            StringTokenizer subTok = new StringTokenizer(sQueryStr, "=");
            String sName = subTok.nextToken().trim();
            hashTokens.put(sName, subTok.hasMoreTokens() ? subTok.nextToken().trim() : "");   // e.g. an empty WnCountry
         }

         // 3) retrieve the error data from the hashtable
         String sErrorKey = (String)hashTokens.get(WN_ERROR_NUMBER);
         if (sErrorKey == null)
         {
            if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "WnErrorSerlvet.doGet() Error- No error number found.");
            return;
         }
         Object errorMsgObj = hashErrors.get(sErrorKey);
         if (errorMsgObj == null)
         {
            if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "WnErrorSerlvet.doGet() Error- No message data found.");
            return;
         }

         // Success!  Its time to write the message to the user
         rsp.setStatus(HttpServletResponse.SC_OK);
         rsp.setContentType("text/html");
         PrintWriter out = rsp.getWriter();

         // check the error type
         String sErrorType = (String)hashTokens.get(WN_ERROR_TYPE);
         if (sErrorType == null)
         {
            if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "WnErrorSerlvet.doGet() Error- No message type found.");
            return;
         }
         else if (sErrorType.equalsIgnoreCase(TYPE_GENERAL_EXCEPTION))
            displayGeneralException(out, (Exception)errorMsgObj);
         else if (sErrorType.equalsIgnoreCase(TYPE_GENERAL_ERROR))
            displayGeneralError(out, (WnMessage)errorMsgObj);
         else
         {
            if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "WnErrorSerlvet.doGet() No known error type found.");
            return;
         }
      }
      catch (Exception e)
      {
         if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "", e);
         e.printStackTrace();
      }
   }

   /**
    * Retrieve a user object
    *
    * @return The user object
    *
    */
  protected WnUser getUser(HttpServletRequest req)
   {
     try
     {
         HttpSession session = req.getSession(false);
         if(session == null)   // no session no user
         {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(LDIAG, null, "WnErrorServlet:getUser error- no session found");
            return null;
         }
         String sessionID = req.getRequestedSessionId();
	 if (UtTrace.isDiagnosticTraceEnabled())
             WnDebug.wnLog(LDIAG, null, "WnErrorServlet:getUser sessionID=" + sessionID);

         WnUser user = (WnUser)session.getValue("WnUserContext");
         if (user == null)        // no user saved
         {
            if (UtTrace.isDiagnosticTraceEnabled())
               WnDebug.wnLog(LDIAG, user, "WnErrorServlet:getUser error- no user found.");
            return null;
         }
         return user;
     }
     catch(Exception e)
     {
         if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "", e);
         e.printStackTrace();
     }
     return null;
   }

   /**
    * Add a general exception error to the error hashtable for later use.
    *
    * Returns a notification that brings up a new window showing the
    * error data.  In this case, its your stack trace since it was a general
    * exception.
    *
    */
   public static synchronized WnWebElement addGeneralException(Exception e, boolean closeBox, Locale locale, WnWebHelper helper)
   {
      // 1) add the error to the hashtable
      String sSlot = "" + (iCounter++);
      String sKey = sSlot + "_" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);   // not guessable by other users
      if (iCounter > 9999)
         iCounter = 0;
      Object oldKey = hashSlots.put(sSlot, sKey);
      if (oldKey != null)    // slot already used - destroy its error
         hashErrors.remove(oldKey);
      hashErrors.put(sKey, e);

      // 2) obtain the Locale for this error
      String sLang = locale.getLanguage().toLowerCase();
      String sCountry = locale.getCountry().toLowerCase();
      String sExceptionPath = "html/redirect.jsp?";
      sExceptionPath = sExceptionPath + "WnPage=GeneralException.jsp";
      sExceptionPath = sExceptionPath + "&WnLang="    + sLang;
      sExceptionPath = sExceptionPath + "&WnCountry=" + sCountry;

      // 3) create the proper WnNotification object
      return helper.createNotification(sExceptionPath + "&" + WN_ERROR_NUMBER + "=" + sKey + "&" + WN_ERROR_TYPE + "=" + TYPE_GENERAL_EXCEPTION,
                                 "WnErrorWindow");
   }

   /**
    * Add a general exception to the error hashtable and redirect the
    * response to the exception page.
    */
   public static synchronized void addGeneralException(Exception e, HttpServletResponse rsp)
   {
      try
      {
         // 1) add the error to the hashtable
         String sSlot = "" + (iCounter++);
         String sKey = sSlot + "_" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);   // not guessable by other users
         if (iCounter > 9999)
            iCounter = 0;
         Object oldKey = hashSlots.put(sSlot, sKey);
         if (oldKey != null)    // slot already used - destroy its error
            hashErrors.remove(oldKey);
         hashErrors.put(sKey, e);

         // 2) redirect to the exception page
         String sLang = "en";
         String sCountry = "us";
         String sExceptionPath = "html/redirect.jsp?";
         sExceptionPath = sExceptionPath + "WnPage=GeneralException.jsp";
         sExceptionPath = sExceptionPath + "&WnLang="    + sLang;
         sExceptionPath = sExceptionPath + "&WnCountry=" + sCountry;
         rsp.sendRedirect(sExceptionPath + "&" + WN_ERROR_NUMBER + "=" + sKey + "&" + WN_ERROR_TYPE + "=" + TYPE_GENERAL_EXCEPTION);
      }
      catch (Exception ex)
      {
         if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog(LERR, null, "", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Add a general error to the error hashtable and redirect the
    * response to the error page.
    *
    */
   public static synchronized void addGeneralError(String sLocale, String sError, HttpServletResponse rsp)
   {
      try
      {
         // 1) add the error to the hashtable
         String sSlot = "" + (iCounter++);
         String sKey = sSlot + "_" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);   // not guessable by other users
         if (iCounter > 9999)
            iCounter = 0;
         WnMessage msg = new WnMessage(sLocale, sError);
         Object oldKey = hashSlots.put(sSlot, sKey);
         if (oldKey != null)    // slot already used - destroy its error
            hashErrors.remove(oldKey);
         hashErrors.put(sKey, msg);

         // 2) get the locale string for the error page used to look up the file
         StringTokenizer tok = new StringTokenizer(sLocale, "_");
         String sLang = (tok.nextToken()).toLowerCase();
         String sCountry = tok.hasMoreTokens() ? (tok.nextToken()).toLowerCase() : "";   // a locale may have no country

         // 3) redirect to the error page
         String sErrorPath = "html/redirect.jsp?";
         sErrorPath = sErrorPath + "WnPage=GeneralError.jsp";
         sErrorPath = sErrorPath + "&WnLang="    + sLang;
         sErrorPath = sErrorPath + "&WnCountry=" + sCountry;
         rsp.sendRedirect(sErrorPath + "&" + WN_ERROR_NUMBER + "=" + sKey + "&" + WN_ERROR_TYPE + "=" + TYPE_GENERAL_ERROR);
      }
      catch (Exception ex)
      {
         if (UtTrace.isErrorTraceEnabled())
             WnDebug.wnLog(LERR, null, "", ex);
         ex.printStackTrace();
      }
   }

   public void destroy()
   {
      if (UtTrace.isDiagnosticTraceEnabled())
        WnDebug.wnLog(LDIAG, null, "WnErrorServlet:destory");
      if (hashErrors != null)
      {
         hashErrors.clear();
         hashErrors = null;
      }
      super.destroy();
   }

   /**
    * Displays the general exception page for this servlet.
    *
    * @param writer the writer of the response
    * @param e the Exception object
    */
   protected void displayGeneralException(PrintWriter writer, Exception e)
   {
      try
      {
         e.printStackTrace(writer);
         writer.flush();
         writer.close();
      }
      catch (Exception ex)
      {
         if (UtTrace.isErrorTraceEnabled())
             WnDebug.wnLog(LERR, null, "", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Displays the general UI error page for this servlet.
    *
    * @param writer the writer of the response
    * @param msg the WnMessage object
    */
   protected void displayGeneralError(PrintWriter writer, WnMessage msg)
   {
      try
      {
         writer.println("<font size='3'>" + msg.sError + "</font>");
         writer.flush();
         writer.close();
      }
      catch (Exception e)
      {
         if (UtTrace.isErrorTraceEnabled())
             WnDebug.wnLog(LERR, null, "", e);
         e.printStackTrace();
      }
   }
}
