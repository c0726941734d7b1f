/*
 * Callbacks for a renderer that is ready or disposed, and a container closing.
 */
package com.ibm.mdr;

public interface IDrWebConsumer 
{
    public abstract void panelReady(IDrWebRenderer r);
    public abstract void disposeCalled(IDrWebRenderer r);
    public abstract void closeRendererContainerWindow(IDrWebRendererContainer r);

}
