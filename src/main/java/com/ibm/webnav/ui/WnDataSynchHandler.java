package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmException;

/******************************************************************
 * Registered with a renderer (registerDataSynchHandler) to bring
 * data into step before the renderer's page is complete; the
 * renderer asks every handler in notifyDataSynchHandlers.
 ******************************************************************/
public interface WnDataSynchHandler
{
	/**
	 * Synchronizes the data of a renderer.
	 * @return false when the data could not be synchronized
	 */
	public boolean handle(WnWebRenderer renderer) throws CmException;
}
