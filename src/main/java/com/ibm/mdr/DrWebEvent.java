/*
 * Holds the servlet request, response and key/value table of one web event through plain setters
 * and getters, as IDrWebEvent requires. Each field stays null until its setter is called, and each
 * getter returns exactly the object that was set.
 */
package com.ibm.mdr;

import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class DrWebEvent implements IDrWebEvent
{
    protected ServletRequest req = null; 
    protected ServletResponse res = null; 
    protected Hashtable hash = null; 

    public void setRequest(ServletRequest r) 
    { 
        req = r; 
    } 

    public ServletRequest getRequest() 
    { 
        return req;
    } 

    public void setResponse(ServletResponse r) 
    { 
        res = r; 
    } 

    public ServletResponse getResponse() 
    { 
        return res; 
    } 

    public void setKeyValues(Hashtable h) 
    {
        hash = h; 
    } 

    public Hashtable getKeyValues() 
    { 
        return hash; 
    } 
}
