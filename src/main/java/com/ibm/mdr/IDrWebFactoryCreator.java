/*
 * Makes a RendererFactory per WnUser, exposes a transaction manager, and declares destroy.
 */
package com.ibm.mdr;

import com.ibm.aui.RendererFactory;
import com.ibm.webnav.ui.WnUser;

public interface IDrWebFactoryCreator 
{
    public RendererFactory create(WnUser user);
    public void destroy();
    public IDrTransactionManager getTransactionManager();

}
