/*
 * A Renderer that builds a page for a web event, returns a cached page, and takes events.
 */
package com.ibm.mdr;

import com.ibm.aui.Renderer;

public interface IDrWebRenderer extends Renderer
{
    public abstract StringBuffer getWebPage(IDrWebEvent event);
    public abstract StringBuffer getCachedWebPage();
    public abstract String getID();
    public abstract boolean isProcessingEvent();
    public abstract void eventFromWeb(IDrWebEvent event);

}
