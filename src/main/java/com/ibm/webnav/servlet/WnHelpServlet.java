/*
 * Serves help content for a logged-in session user, chosen by a type that WnHelpURLEncoder decodes
 * from the request's path info. Raw and relative requests stream a locale-specific resource from
 * CmResourceSupplier, and HTML output is wrapped in a BASE tag that points back at this servlet.
 * Absolute requests echo the decoded data as escaped text, and error requests hand off to
 * WnErrorServlet. Any exception in doGet becomes a redirect to WnErrorServlet's exception page,
 * and a response wrapper fixes the relative paths those redirects use.
 */
package com.ibm.webnav.servlet;

import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnHelpURLEncoder;
import com.ibm.webnav.ui.WnLocaleToCharset;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

/**
 * Handles any help requests from the AUI Help subsystem.
 *
 */
public class WnHelpServlet extends HttpServlet implements WnDefines, WnMriKeys
{
    private static String getCopyright()
    {
      return "(C)Copyright IBM Corp. 2000, 2001";
    }

    /**
     * A failure in super.init is only logged and printed, not rethrown, so the servlet still goes
     * into service.
     */
    public void init(ServletConfig config)
    {
        try
        {
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(LDIAG, null, "WnHelpServlet: init");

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
        // WnErrorServlet redirects to its pages by paths relative to the web application's root,
        // which lies above this servlet's path info
        final String root = req.getContextPath() + "/";
        // The wrapper prefixes the context root to every redirect, so with context "/webnav" the
        // redirect "html/redirect.jsp?..." becomes "/webnav/html/redirect.jsp?...". Both the
        // handlers and the catch block below must use this wrapped rsp.
        rsp = new HttpServletResponseWrapper(rsp)
        {
            public void sendRedirect(String url) throws IOException
            {
                super.sendRedirect(root + url);
            }
        };
        try
        {
            String pathInfo = req.getPathInfo();
            if (UtTrace.isDiagnosticTraceEnabled())
                 WnDebug.wnLog(LDIAG, null, "WnHelpServlet.doGet() PathInfo:" + pathInfo);
            String requestURI = req.getRequestURI();
            if (UtTrace.isDiagnosticTraceEnabled())
                 WnDebug.wnLog(LDIAG, null, "WnHelpServlet.doGet() RequestURI:" + requestURI);

            // the URI of the servlet is the first part of the URI minus the pathinfo
            String servletPath = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort()
                                + req.getContextPath() + req.getServletPath();
            if (UtTrace.isDiagnosticTraceEnabled())
                WnDebug.wnLog(LDIAG, null, "WnHelpServlet.doGet() ServletPath:" + servletPath);

            // 1) Retrieve the user information
            WnUser user = getUser(req);
            // Without a session user nothing is written, so the client gets an empty response with
            // the container's default status.
            if (user == null)
            {
                if (UtTrace.isErrorTraceEnabled())
                    WnDebug.wnLog(LERR, null, "WnHelpSerlvet.doGet() Error- No user found.");
                return;
            }

            // 2) decode the path info.
            WnHelpURLEncoder encoder = new WnHelpURLEncoder();
            encoder.decode(pathInfo);

            // 3) dispatch on the request type
            if (encoder.getType().equals("RAW_DATA"))
            {
                processRawRequest(user, encoder, rsp, servletPath);
            }
            else if (encoder.getType().equals("ABS_DATA"))
            {
                processAbsoluteRequest(user, encoder, rsp);
            }
            else if (encoder.getType().equals("ERROR_DATA"))
            {
                processErrorRequest(user, encoder, rsp);
            }
            else
            {
                // any other type is treated as REL_DATA
               processRelativeRequest(user, encoder, rsp, servletPath);
            }
        }
        catch(Exception e)
        {
            // The redirect goes through the wrapper above. If output was already committed,
            // sendRedirect throws IllegalStateException, which addGeneralException catches and
            // logs.
            WnErrorServlet.addGeneralException(e, rsp);   // send redirect here
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(LERR, null, "", e);
            e.printStackTrace();
        }
    }

    protected void processErrorRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse rsp)
              throws Exception
    {
        // The help tag in AUIML filtered through the Webhelper had an error.
        Locale locale = user.getLocale();
        // When the locale has no country this passes e.g. "en_", and addGeneralError then splits
        // on "_" into language "en" and an empty country.
        WnErrorServlet.addGeneralError(locale.getLanguage() + "_" + locale.getCountry(),
                                       "Error processing the <b>HELP</b> AUIML tag.", rsp);
    }

    protected void processAbsoluteRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse rsp)
              throws Exception
    {
        // The decoded data is HTML-escaped before it is written, so markup in the path info is
        // shown as text. If the data is null, htmlEncode returns null and println writes "null".
        rsp.setContentType(WnLocaleToCharset.createLocalizedContentType("text/html", user.getLocale()));
        rsp.getWriter().println(htmlEncode(encoder.getData()));
    }

    // encodes the HTML special characters of a text for output
    private static String htmlEncode(String text)
    {
        if (text == null)
            return null;
        // Replaces the five characters special in HTML text and attributes, e.g. a<b & "c" becomes
        // a&lt;b &amp; &quot;c&quot;. The extra 16 chars of capacity leave room for some entities
        // without regrowing the buffer.
        StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    protected void processRelativeRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse rsp, String path)
              throws Exception
    {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(LDIAG,null,"WnHelpServlet.processRelativeRequest() entered.");

        String fn = encoder.getData();
        InputStream inStream = null;
        // The output stream is opened before the lookup, so this response can no longer use
        // getWriter.
        ServletOutputStream outStream = rsp.getOutputStream();
        boolean isHtml = false;

        try
        {
            inStream = getHTMLResourceAsStream(fn, user);
        }
        catch (MissingResourceException e1)
        {
            // Only a missing or rejected resource falls through to a 404. Other exceptions
            // propagate to doGet and become a redirect to the exception page.
            inStream = null;
        }

        // couldn't find the file anywhere!!!
        if (inStream == null)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(LERR, null, "WnHelpSerlvet.processRelRequest() Error- file not found:"
                  + fn);
            System.err.println("WnHelpSerlvet.processRelRequest() Error- file not found:"+ fn);
            rsp.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        // Only .html and .htm get the BASE tag and a text/html content type. Images and CSS that
        // pass the lookup filter are streamed unchanged, with no content type set here.
        if ((fn.endsWith(".html") || fn.endsWith(".htm")))
        {
            // html pages get a BASE tag written around them
            isHtml = true;
        }

        sendAndModifyHelpPage(inStream, outStream, rsp, path, isHtml, fn);
    }

    protected void processRawRequest(WnUser user, WnHelpURLEncoder encoder, HttpServletResponse rsp, String path)
              throws Exception
    {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(LDIAG,null,"WnHelpServlet.processRawRequest() entered.");

        String fn = encoder.getData();
        InputStream inStream = null;
        ServletOutputStream outStream = rsp.getOutputStream();
        try
        {
            inStream = getHTMLResourceAsStream(fn, user);
        }
        catch (MissingResourceException e1)
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(LERR, null, "WnHelpSerlvet.processRawRequest() Error- file not found:"
                  + fn);
            System.err.println("WnHelpSerlvet.processRawRequest() Error- file not found:"+ fn);

            // fall back to the user's guide, and if that can't be found
            // either, report an error page
            try
            {
                // The fallback is tried only when the first lookup throws
                // MissingResourceException. Its path passes the lookup filter because it has a
                // slash, an .html extension and no "..".
                fn = "com/ibm/webnav/ui/WebHelp.html";   // users guide
                inStream = getHTMLResourceAsStream(fn, user);
            }
            catch (MissingResourceException e2)
            {
                // The report shows the original lookup failure e1, not the failure of the
                // fallback.
                reportError(e1, outStream, rsp, user);  // no file found
                return;
            }
        }

        if (inStream == null)   // couldn't find any resources yet
        {
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(LERR, null, "WnHelpSerlvet.processRawRequest() Error- file not found:"
                  + fn);
            rsp.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        // raw content is always sent as html
        sendAndModifyHelpPage(inStream, outStream, rsp, path, true, fn);
    }

    protected void sendAndModifyHelpPage(InputStream inStream,
                                         OutputStream outStream,
                                         HttpServletResponse rsp,
                                         String path,
                                         boolean isHtml,
                                         String fn)
              throws Exception
    {
        String baseEndStr = "<BASE href=\"";

        WnHelpURLEncoder encoder = new WnHelpURLEncoder();
        encoder.setType("REL_DATA");

        // separate the filename from the path
        int idx = fn.lastIndexOf("/");
        // fn must contain a slash, or lastIndexOf returns -1 and substring(0, -1) throws. For
        // "com/ibm/help/page.html" the directory is "com/ibm/help" and the file is "page.html".
        String directory = fn.substring(0,idx);
        String filename  = fn.substring(idx+1);

        encoder.setData(directory);
        encoder.setFile(filename);

        rsp.setStatus(HttpServletResponse.SC_OK);
        if (isHtml)
        {
            rsp.setContentType("text/html");
            // The href is the encoder's REL_DATA form of the servlet URL plus this directory and
            // file, so relative links in the page resolve back to this servlet. getBytes uses the
            // platform default charset.
            baseEndStr = baseEndStr + encoder.encode(path);
            baseEndStr = baseEndStr + "\">";
            outStream.write(baseEndStr.getBytes());
        }

        int howMany = -1;
        byte[] buffer = new byte[255];
        try
        {
            // Copies in 255-byte chunks until end of stream. The finally block closes the input
            // stream even when a write fails.
            while( (howMany=inStream.read(buffer)) != -1)
                outStream.write(buffer, 0, howMany);
        }
        finally
        {
            inStream.close();
        }

        // denote the end of the file with the same string you started with
        if (isHtml)
            outStream.write(baseEndStr.getBytes());

        outStream.flush();
        outStream.close();
    }

    /**
     * Reports the error info back to the user.
     */
    protected void reportError(Exception e, OutputStream outStream, HttpServletResponse rsp, WnUser user)
    {
        // The error page is sent with status 200 and text/html. Message 074 of WnServletMRI is
        // used as both title and heading, and message 075 introduces the quoted exception text.
        rsp.setStatus(HttpServletResponse.SC_OK);
        rsp.setContentType("text/html");

        StringBuffer output = new StringBuffer(1024);
        output.append("<HTML><HEAD><TITLE>");
        output.append(user.getString("com.ibm.webnav.servlet.WnServletMRI", "074"));
        output.append("</TITLE><BODY><H1>");
        output.append(user.getString("com.ibm.webnav.servlet.WnServletMRI", "074"));
        output.append("</H1><HR>");
        output.append(user.getString("com.ibm.webnav.servlet.WnServletMRI", "075"));
        output.append("<P>\"" + e);
        output.append("\"\n\n<!--");
        // The stack trace goes inside an HTML comment, so it is in the page source but not shown
        // in the browser.
        output.append(WnUtilities.getStackTrace(e));
        output.append("--></BODY></HTML>");

        try
        {
            outStream.write(output.toString().getBytes());
            outStream.flush();
            outStream.close();
        }
        catch(IOException ioe)
        {
            // If the page cannot be written, the original exception and the write failure are both
            // printed to standard error instead.
            if (UtTrace.isErrorTraceEnabled())
                WnDebug.wnLog(LERR, null, "WnHelpSerlvet.reportError", ioe);
            System.err.println(e);
            System.err.println(ioe);
        }
    }

   /**
    * Retrieve a user object
    *
    * @return The user object
    */
    protected WnUser getUser(HttpServletRequest req)
    {
       try
       {
           // getSession(false) never creates a session, so a request without one gets null instead
           // of a new, empty session.
           HttpSession session = req.getSession(false);
           if(session == null)   // no session no user
           {
              if (UtTrace.isDiagnosticTraceEnabled())
                  WnDebug.wnLog(LDIAG, null, "WnHelpServlet:getUser error- no session found");
              return null;
           }
           String sessionID = req.getRequestedSessionId();
           if (UtTrace.isDiagnosticTraceEnabled())
               WnDebug.wnLog(LDIAG, null, "WnHelpServlet:getUser sessionID=" + sessionID);

           // The user is read from the "WnUserContext" session attribute. Any failure here, such
           // as a ClassCastException, is logged and also yields null.
           WnUser user = (WnUser)session.getValue("WnUserContext");
           if (user == null)        // no user saved
           {
              if (UtTrace.isDiagnosticTraceEnabled())
                 WnDebug.wnLog(LDIAG, user, "WnHelpServlet:getUser error- no user found.");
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


    // opens the resource for the user's locale as a stream
    private InputStream getHTMLResourceAsStream(String htmlName, WnUser user)
                        throws Exception
    {

       // Callers treat only MissingResourceException as "not found", so rejected names throw it
       // too.
       java.net.URL url;
       Locale locale;

       // only help pages and the files they show are served, never classes or settings
       if (htmlName.indexOf("..") != -1 || !htmlName.toLowerCase().matches(".*\\.(html?|gif|jpe?g|png|css)"))
           throw new MissingResourceException("Not a help file: " + htmlName, getClass().getName(), htmlName);
       // The filter rejects any name containing ".." and any name whose whole lowercased form does
       // not end in html, htm, gif, jpg, jpeg, png or css. For example, "a/b.HTML" passes, while
       // "a/b.class" and "a/../b.html" throw.
       locale = user.getLocale();
       // The resource is resolved for the user's locale. openStream hands back an open stream,
       // which sendAndModifyHelpPage closes.
       url = CmResourceSupplier.getResource( htmlName, locale );
       return url.openStream();
    }
}
