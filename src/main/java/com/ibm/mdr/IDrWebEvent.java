/*
 * Contract that DrWebEvent implements: a request, a response and a Hashtable of keys and values,
 * each set and read back through a matching pair of methods.
 */
package com.ibm.mdr;

import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Get/Set methods on users request
 */
public interface IDrWebEvent 
{
    public abstract void setRequest(ServletRequest r);
    public abstract ServletRequest getRequest();

    public abstract void setResponse(ServletResponse r);
    public abstract ServletResponse getResponse();

    public abstract void setKeyValues(Hashtable h);
    public abstract Hashtable getKeyValues();

}
