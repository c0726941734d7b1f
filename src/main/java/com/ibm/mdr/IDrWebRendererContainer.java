/*
 * A RendererContainer with an ID, window, disposal and default flags, and a current
 * IDrWebRenderer.
 */
package com.ibm.mdr;

import com.ibm.aui.RendererContainer;

public interface IDrWebRendererContainer extends RendererContainer
{
	public abstract String getID();
	public abstract void setHasNativeWindow(boolean flag);
	public abstract boolean hasBeenDisposed();
    
	public abstract IDrWebRenderer getCurrentRenderer();
	public abstract boolean isDefault();


}
