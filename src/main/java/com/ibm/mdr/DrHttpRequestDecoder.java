/*
 * Turns an incoming servlet request into one flat Hashtable of string keys and values. The
 * constructor first reads name:value pairs from the path info, then reads either the
 * semicolon-separated GET query string or the POST parameters, so a later source overwrites a key
 * taken from the path. Both request decoders raise a shared flag when they accept input that
 * counts as user-generated, and the constructor then stores USER_GENERATED_EVENT as "true".
 * encodeURL writes a table back in the same path-segment form that decodePath reads.
 */
package com.ibm.mdr;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class DrHttpRequestDecoder implements IDrDefines 
{

    private static final String SEPERATOR  = ":";
    private static final String SEPERATOR2 = "&";
    /**
     * Filled by the decoders in call order; getKeyValues hands out this same table, not a copy.
     */
    protected Hashtable hash = null;
    /**
     * Set only by decodeDoGet and decodeDoPost, never by decodePath, so path pairs alone never
     * mark the request as user-generated.
     */
    protected boolean bUserGenEvent = false;

    public DrHttpRequestDecoder(HttpServletRequest req, boolean isPost)
    {
        hash = new Hashtable();

        String pathinfo = req.getPathInfo();
        if( pathinfo != null ) 
            decodePath(pathinfo); 

        if( !isPost )
        {
            decodeDoGet(req);
            // Put after decoding, so it replaces any request parameter that used the same key.
            if( bUserGenEvent == true ) 
               hash.put(USER_GENERATED_EVENT, "true");
        }
        else 
        {
            decodeDoPost(req); 
            if( bUserGenEvent == true ) 
               hash.put(USER_GENERATED_EVENT, "true");
        }

        System.err.println("Hash="+hash.toString());
    }


    /**
     * Only the first slash-separated segment that contains both ":" and "&" is decoded; earlier
     * segments without both are skipped and later ones are ignored. For "/app/x:1&y:2&/z:3&" the
     * table gets x=1 and y=2 but not z. Within a pair only the first two colon-separated tokens
     * count, so "t:12:30" stores t=12, and a key with no value is dropped.
     */
    protected void decodePath(String pathinfo)
    {
        System.err.println("Path="+pathinfo);

        boolean bAllDone = false;
        StringTokenizer st = new StringTokenizer(pathinfo,"/");
        while( !bAllDone )
        {
            if( st.hasMoreTokens() == false) 
                break;

            String segment = st.nextToken();
            if( segment == null ) 
                break; 

            // Setting bAllDone ends the outer loop only after this segment's pairs have been
            // stored below.
            if(segment.indexOf(SEPERATOR) != -1 && segment.indexOf(SEPERATOR2) != -1 ) 
                bAllDone = true;
            else 
                continue; 

            StringTokenizer stPairs = new StringTokenizer(segment,SEPERATOR2);
            while(stPairs.hasMoreTokens()) 
            {
                String pair = stPairs.nextToken();
                if( pair == null ) 
                    break;

                StringTokenizer stPair = new StringTokenizer(pair,SEPERATOR);

                String key =  null;
                String value = null;

                key = stPair.nextToken();
                if( stPair.hasMoreTokens() ) 
                    value = stPair.nextToken(); 

                if( key == null || value == null ) 
                    continue;

                hash.put(key,value);
            }
        }
    }

    protected void decodeDoPost(HttpServletRequest req) 
    {
        try
        {
            if (UtTrace.isDiagnosticTraceEnabled())
            {
                if(LOG_SERVLET) WnDebug.wnLog(LDIAG,null,"DrHttpRequest.decodeDoPost() Input Char encoding is UTF-8");                
                Enumeration headerNames = req.getHeaderNames();
                while(headerNames.hasMoreElements())
                {
                    String headername = (String)headerNames.nextElement();
                    if(LOG_SERVLET) WnDebug.wnLog(LDIAG,null,"Header: "+headername+":"+req.getHeader(headername));
                }
            }
            // the container hands the posted bytes over unchanged, to be re-read as UTF-8 below
            req.setCharacterEncoding("ISO-8859-1");
            // This first read of the parameters has to come after setCharacterEncoding, because
            // once the container has parsed them a later encoding change has no effect.
            Enumeration enu = req.getParameterNames();
            while (enu.hasMoreElements())
            {
                String paramname = (String) enu.nextElement();
                String paramval = "";
                if (UtTrace.isDiagnosticTraceEnabled())
                {
                    System.out.println("DrHttpRequest.decodeDoPost(): paramname: "+paramname+" paramval: "+req.getParameterValues(paramname)[0]);
                }

                // Several values for one name are joined with commas before decoding, so the table
                // holds one string per name.
                String lParamVal = createCommaDelimString(req.getParameterValues(paramname));

                // multibyte char support: the parameter value is re-read with the UTF-8 encoding
                BufferedReader br = new BufferedReader(new InputStreamReader(
                    new StringBufferInputStream(lParamVal), "UTF-8"));
                // The whole value is kept, line breaks included.
                StringBuffer sbVal = new StringBuffer();
                // StringBufferInputStream takes the low eight bits of each char, which turns the
                // ISO-8859-1 text back into the bytes that were sent; the reader then decodes them
                // as UTF-8, so the two chars 0xC3 0xA9 become the single char é.
                for (int c = br.read(); c != -1; c = br.read())
                    sbVal.append((char) c);
                paramval = sbVal.toString();

                if (paramval == null) 
                    paramval = "";

                // Values carrying the WN_REMOVEABLE_INPUT marker are left out entirely; any other
                // parameter is stored under its trimmed name and marks the request as
                // user-generated.
                if(paramval.indexOf(WN_REMOVEABLE_INPUT) == -1)
                {
                    bUserGenEvent = true;
                    hash.put(paramname.trim(), paramval);
                }
            }

        }catch(Exception e) { 
            // On any failure the stack trace is printed and the parameters stored before it stay
            // in the table.
            e.printStackTrace(); 
        }
    }


    /**
     * Splits the query string on ";" rather than "&", then each part on "=", trimming key and
     * value. For "a=1;wclX=2;b" the table gets a=1 and wclX=2, b is only logged, and a and b raise
     * the flag because their keys don't start with "wcl" in any letter case. In "a=b=c" only b is
     * stored for a.
     */
    protected void decodeDoGet(HttpServletRequest req) 
    {

        String querystring = req.getQueryString();
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            System.out.println("DrHttpRequest.decodeDoGet(): querystring: "+querystring);
        }
        // No query string leaves both the table and the flag unchanged.
        if( querystring == null ) 
            return;  

        StringTokenizer st = new StringTokenizer(querystring,";");  
        while( st.hasMoreTokens() ) 
        { 
            String s = st.nextToken(); 
            StringTokenizer st2 = new StringTokenizer(s,"=");  

            if( st2.hasMoreTokens() ) 
            {
                String key = st2.nextToken().trim(); 
                if( key != null && key.toLowerCase().startsWith("wcl") == false )
                   bUserGenEvent = true;

                if( st2.hasMoreTokens() ) 
                {
                    String val = st2.nextToken().trim(); 
                    hash.put(key,val); 
                } 
                else 
                { 
                    if (UtTrace.isWarningTraceEnabled())
                    {
                        WnDebug.wnLog(LWARN,null,"DrHttpRequest.decodeDoGet(): missing value for '"+key+"' parameter.");
                    }
                }
            } 
            else 
            { 
                if (UtTrace.isDiagnosticTraceEnabled())
                {
                    WnDebug.wnLog(LDIAG,null,"DrHttpRequest.decodeDoGet(): no more tokens for '"+s+"'.");
                }
            } 
        }
    }

    /**
     * Writes base, a slash, each key:value followed by "&", then a final slash, so "/app" with
     * {a=1} gives "/app/a:1&/". A non-empty table always yields a segment holding both separators,
     * which is what decodePath looks for. Pair order follows the Hashtable's key enumeration, and
     * keys and values must be Strings for the casts to succeed.
     */
    public static String encodeURL(String base, Hashtable h) 
    {
        StringBuffer sb = new StringBuffer(base);
        sb.append("/"); 

        Enumeration keys = h.keys(); 
        while( keys.hasMoreElements() ) 
        {
            String k = (String) keys.nextElement(); 
            String v = (String) h.get(k); 

            sb.append(k+SEPERATOR+v+SEPERATOR2);
        }  
        sb.append("/"); 
        return sb.toString();
    }

    public Hashtable getKeyValues() 
    {  
        return hash; 
    }  

     /**
     * Support method to parse out multiple values from a parameter
     */
    private String createCommaDelimString(String s[])
    {
        // A single value is returned as is; ["a","b","c"] becomes "a,b,c".
        int length = s.length;
        if (length == 1)
            return s[0];
        String result = "";
        for (int i = 0; i < length; i++)
        {
            result += s[i];
            // If not the last element, add a comma
            if (i+1 != length)
                result += ",";
        }
        return result;
    }
}
