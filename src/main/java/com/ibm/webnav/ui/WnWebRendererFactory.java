package com.ibm.webnav.ui;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererFactory;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrWebConsumer;
import com.ibm.ui.util.UtTrace;

import java.util.Hashtable;
import java.util.Properties;

/******************************************************************
 * The renderer factory that a user's application is given: it makes the
 * web renderer containers (browser windows) and web renderers (panels) of
 * the user and registers each with the user's renderer manager.
 ******************************************************************/
public class WnWebRendererFactory implements RendererFactory, WnDefines
{
	protected WnUser user = null;
	protected WnRendererManager rendererManager = null;
	protected IDrWebConsumer consumer = null;
	protected int iOutputType = 0;

	/**
	 * The panels made by this factory: renderer by data definition.
	 */
	protected Hashtable hashPanels = new Hashtable(10, 10);

	/**
	 * Create the factory of a user.
	 * @param user the user
	 * @param rendererManager the user's renderer manager
	 * @param consumer the web consumer told of ready and disposed panels
	 * @param iOutputType the markup the renderers write (32 for HTML 3.2)
	 */
	public WnWebRendererFactory(WnUser user, WnRendererManager rendererManager, IDrWebConsumer consumer, int iOutputType)
	{
		this.user = user;
		this.rendererManager = rendererManager;
		this.consumer = consumer;
		this.iOutputType = iOutputType;
	}

	/**
	 * Creates a new, empty container, registered with the renderer manager.
	 */
	public RendererContainer createRendererContainer() throws RendererException
	{
		WnWebRendererContainer rc = new WnWebRendererContainer(rendererManager);
		rendererManager.addRendererContainer(rc);
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog(LDIAG, user, "WnWebRendererFactory:createRendererContainer " + rc);
		return rc;
	}

	/**
	 * Creates a renderer for a data group of a panel definition, in the user's
	 * locale, registered with the renderer manager.
	 * @param name the panel definition: a class-path resource or a file
	 * @param dataGroupName the data group to show
	 * @param container a container made by this factory
	 * @param properties renderer properties, or null for none
	 */
	public Renderer createRenderer(String name, String dataGroupName, RendererContainer container,
			Properties properties) throws RendererException
	{
		if (properties == null)
			properties = new Properties();
		WnWebRendererContainer rc = (WnWebRendererContainer)container;
		int iRenderers = rc.getRenderers().size();
		WnWebRenderer r;
		try
		{
			r = new WnWebRenderer(name, dataGroupName, user.getLocale(), this, rc, properties);
		}
		catch (RendererException e)
		{
			// a renderer joins its container before it reads its panel: a failed one leaves again
			while (rc.getRenderers().size() > iRenderers)
				rc.getRenderers().removeElementAt(iRenderers);
			throw e;
		}
		rendererManager.addRenderer(r);
		hashPanels.put(r.getDataDefinition(), r);
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog(LDIAG, user, "WnWebRendererFactory:createRenderer " + r + " for " + name + " " + dataGroupName);
		return r;
	}

	/**
	 * Forgets the panel of a disposed renderer.
	 */
	public void removePanel(DataDefinition dataDef)
	{
		if (dataDef != null)
			hashPanels.remove(dataDef);
	}

	public WnRendererManager getRendererManager()
	{
		return rendererManager;
	}

	public CmUser getUser()
	{
		return user;
	}

	public IDrWebConsumer getConsumer()
	{
		return consumer;
	}

	/**
	 * @return the markup the renderers write (32 for HTML 3.2)
	 */
	public int getOutputType()
	{
		return iOutputType;
	}
}
