package com.ibm.mdr;

import com.ibm.aui.RendererFactory;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.servlet.WnTransactionManager;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnRendererManager;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebRendererFactory;

/**
 * Factory creator for HTML 3.2 browsers on the desktop. For a user it creates
 * the transaction manager, the renderer manager that reports to it, and the
 * web renderer factory the user's application is given.
 */
public class DrHtml32WebFactoryCreator implements IDrWebFactoryCreator
{
    /**
     * The output type of HTML 3.2 markup.
     */
    private static final int HTML32_OUTPUT = 32;

    protected WnTransactionManager transactionManager = null;
    protected WnRendererManager rendererManager = null;
    protected WnWebRendererFactory factory = null;

    public RendererFactory create(WnUser user)
    {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(IDrDefines.LDIAG, user, getClass().getName() + ":create");

        transactionManager = new WnTransactionManager(user);
        rendererManager = new WnRendererManager();
        rendererManager.setWebConsumer(transactionManager);
        factory = new WnWebRendererFactory(user, rendererManager, transactionManager, HTML32_OUTPUT);
        return factory;
    }

    /**
     * Destroys the renderer manager first, so that the close commands of its
     * windows are queued with the transaction manager, then the transaction manager.
     */
    public void destroy()
    {
        if (rendererManager != null)
        {
            rendererManager.destroy();
            rendererManager = null;
        }
        if (transactionManager != null)
        {
            transactionManager.destroy();
            transactionManager = null;
        }
        factory = null;
    }

    public IDrTransactionManager getTransactionManager()
    {
        return transactionManager;
    }
}
