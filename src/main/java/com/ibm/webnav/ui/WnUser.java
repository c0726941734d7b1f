package com.ibm.webnav.ui;

import com.ibm.aui.RendererFactory;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrTransactionManager;
import com.ibm.mdr.IDrWebFactoryCreator;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.util.UtTrace;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**************************************************************************
 * This class is central to all Web Applications.  Each Web client can have
 * a user context attached -- which maintains user specific information.<br>
 * As a central element, we use it to attach a variety of system level 
 * UI engine components:<br>
 * Session ID: A key that uniquely ids this object. Useful for correlating 
 * user accessible resources with Server-side Session state.<br>
 * Web factory creator and application adapter, created when the user is
 * bound to a session.
 **************************************************************************/
public class WnUser extends CmUser implements WnDefines,
											  HttpSessionBindingListener // notification that this session 'timed out'
{
	/**
	 * User agent information from the HTTP header
	 */
	protected String sClientBrowser = null;
	/**
	 * Set by setBrowserInfo from the third token.
	 */
	protected String sClientOS = null;
	protected double dClientBrowserVersion = 0d;
	
	// Browser Flavor
	public static final int UNKNOWN_BROWSER = 0;
	public static final int NETSCAPE_BROWSER = 10;
	public static final int MSIE_BROWSER = 20;
	
	protected int iClientBrowserType = UNKNOWN_BROWSER;
	protected boolean bSupportsJS = false;
	 
	// indicator that this user was created correctly
	private boolean bValid = true;
	
	// a web generated resource
	private String sSessionID = null;
	
	// Application driver
	private ApplicationAdapter driver = null;
	
	// Web Factory Creator
	private IDrWebFactoryCreator factoryCreator = null;
	private String sFactoryCreatorName = null;
	public static final String WEB_FACTORY_HTML32_DESKTOP = "com.ibm.mdr.DrHtml32WebFactoryCreator";
	public static final String WEB_FACTORY_HTML40_DESKTOP = "com.ibm.mdr.DrHtml40DskFactoryCreator";
	public static final String WEB_FACTORY_HTML40_PPC     = "com.ibm.mdr.DrHtml40PPCFactoryCreator";
	protected String sWebFactory = WEB_FACTORY_HTML32_DESKTOP; 
	
	
	/**
	 * Create an empty user context
	 */
	public WnUser()
	{
		// Gives a placeholder name until a real one is set.
		super();
		
		setName("NoNameSet");
	}
	
	
	/**
	 * Create a user context based on the locale.
	 */
	public WnUser(Locale locale, String userName)
	{
		this(userName, locale, null);
	}


	/**
	 * Create a user context based on name and locale.
	 */
	public WnUser(String name, Locale locale, RendererFactory rendererFactory)
	{
		super(name, locale, rendererFactory);		
	}
	
	

	/**
	 * destroy the derived properties of this context
	 */
	public void destroy()
	{
		// The driver is destroyed before the factory creator, then the base context. Nulling both
		// makes a second call skip them.
		if (driver != null)
		{
			driver.destroy();
			driver = null;
		}

		if (factoryCreator != null)
		{
			factoryCreator.destroy();
			factoryCreator = null;
		}

		super.destroy();
		
		bValid = false;
	}


	/**
	 * Retrieve the user identifier associated with this user. Each user has
	 * a unique name.
	 * 
	 * @return The user identifier.
	 */
	public String getUserID()
	{
		return getName();
	}


	/**
	 * Get the name of the driver to attach
	 */
	public String getDriver()
	{
		return null;
	}


	/**
	 * Get the module that is bound up with this context
	 */
	public String getApplicationAdapterName()
	{
		if (getDriver() != null)
			return getDriver();
		// getDriver returns null here, so this fallback is used unless a subclass overrides
		// getDriver.
		return "com.ibm.webnav.stubs.TestAppDriver";
	}

	
	/**
	 * Get the application adapter attached to this user
	 */
	public ApplicationAdapter getApplicationAdapter()
	{
		return driver;	
	}
	

	/**
	 *  @return The transaction manager object.
	 */
	public IDrTransactionManager getTransactionManager()
	{
		// Usable only after valueBound created the factory creator; before that factoryCreator is
		// null.
		return factoryCreator.getTransactionManager();
	}
	
	/**
	 * Retrieve the name of the factory creator. If a name was given through the
	 * setFactoryCreatorName method it is returned, otherwise one is chosen from
	 * the client browser type and version.
	 * @return The name of the factory creator.
	 */
	public String getFactoryCreatorName()
	{ 
		// A name set explicitly overrides the browser-based choice.
		if (sFactoryCreatorName != null)
			return sFactoryCreatorName;

		if (iClientBrowserType == MSIE_BROWSER)
		{
			// Examples: MSIE_BROWSER 3.02 gives PPC, 4.0 gives HTML32, and 5.0 gives HTML40
			// desktop. NETSCAPE_BROWSER 4.7 gives HTML32, and 6.0 falls through to HTML40 desktop,
			// as does an unknown browser.
			if (dClientBrowserVersion <= 3.02)
				return WEB_FACTORY_HTML40_PPC;
			else if (dClientBrowserVersion < 5.0) 
				return WEB_FACTORY_HTML32_DESKTOP;
			else
				return WEB_FACTORY_HTML40_DESKTOP;				
		}
		else if (iClientBrowserType == NETSCAPE_BROWSER)
		{
			if (dClientBrowserVersion < 6.0)
				return WEB_FACTORY_HTML32_DESKTOP;
		} 
		 
			return WEB_FACTORY_HTML40_DESKTOP;
	}	
	
	/**
	 * A method to set the name of the factory creator.
	 */
	public void setFactoryCreatorName(String sFactoryCreatorName)
	{
		this.sFactoryCreatorName = sFactoryCreatorName;

	}

	
	/**
	 * Method to initialize the factory creator, which is used to create
	 * the web factories used by this user context. 
	 * @param className The name of the factory creator class to be instantiated.
	 */
	private void initFactoryCreator(String className)
	{
		try
		{
			// On failure the error is only logged, and the factory creator keeps its previous
			// value.
			factoryCreator = (IDrWebFactoryCreator) Class.forName(className).newInstance();
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
			{
				WnDebug.wnLog(LERR, this, "", e);
			}

			e.printStackTrace();
		}
	}
	

	/**
	 * init application driver
	 */
	private void initAppDriver(String appName)
	{
		try
		{
			if (UtTrace.isDiagnosticTraceEnabled())
			{
				WnDebug.wnLog(LDIAG, this, "WnUserContext:initAppDriver " + appName);
			}
			
			ApplicationAdapter adapter = (ApplicationAdapter) Class.forName(appName).newInstance();
			// The adapter receives this user before it is published in driver.
			adapter.setUserContext(this);
			driver = adapter;
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
			{
				WnDebug.wnLog(LERR, this, "", e);
			}
			
			e.printStackTrace();
		}
	}	
	
	
	
	/**
	 * Gets the client browser
	 */
	public String getClientBrowser() { return sClientBrowser; }
	
	/**
	 * Gets the client browser - type
	 */
	public int getClientBrowserType() { return iClientBrowserType; }
	
	/**
	 * Getters to retrieve the Browser version
	 */
	public double getClientBrowserVersion() { return dClientBrowserVersion; }
	
	/**
	 * Gets the client Operating system
	 */
	public String getClientOS() { return sClientOS; }	


	/**
	 * You can set the browser type through this method, this allows
	 * seach methods do determine client capability
	 * @param sInfo The User Agent element of the HTTP header sent to
	 * the server that describes the client.
	 */
	public void setBrowserInfo(String sInfo)
	{
		if (sInfo == null)	return;	

		// Expects "browser:version:os". For example, a first token containing "Navigator" with
		// version "4.7" gives NETSCAPE_BROWSER and 4.7. A missing token or a non-numeric version
		// throws here.
		StringTokenizer st = new StringTokenizer(sInfo, ":");
		sClientBrowser = st.nextToken();
		dClientBrowserVersion = new Double(st.nextToken()).doubleValue();
		sClientOS = st.nextToken();
		
		// If neither name matches, the browser type keeps its previous value.
		if (sClientBrowser.indexOf("Microsoft") != -1)
		{
			iClientBrowserType = MSIE_BROWSER;
		}
		else if (sClientBrowser.indexOf("Netscape") != -1
					|| sClientBrowser.indexOf("Navigator") != -1)
		{
			iClientBrowserType = NETSCAPE_BROWSER;
		}
	}
	
	/*
	 * Set whether the client supports JavaScript (or JScript) or not
	 */
	public void setBrowserSupportsJS(boolean bSupportsJS) { this.bSupportsJS = bSupportsJS; }

	/*
	 * Check whether the client supports JavaScript (or JScript) or not
	 */
	public boolean getBrowserSupportsJS() { return bSupportsJS; }


	/**
	 * @return an indicator showing whether this UserContext can be used.
	 */
	public boolean isValid()
	{
		return bValid;
	}
	
	/**
	 * @return the session identifier associated with this object
	 */
	public String getSessionID() { return sSessionID; }
	
	
	/**
	 * Set the session ID
	 */
	public void setSessionID(String sSessionID) { this.sSessionID = sSessionID; }
	
	/**
	 * Is the client inside of pervasive services?
	 */
	public boolean isInsidePS() { return false; }

	/**
	 *  Set Locale for UserContext.
	 */
	public void setLocale (Locale locale)
	{
		super.setLocale(locale);
	}

	
	
	/**
	 * This user context has no server-side font support.
	 */
	public boolean hasServerSideFontSupport() { return false; }

	    
	//----------HttpSessionBindingListener--------------------
	public void valueBound(HttpSessionBindingEvent event)
	{
		// init the factory creator here
		try
		{
			// The browser info must be set before binding, because it decides the factory creator
			// name.
			initFactoryCreator(getFactoryCreatorName());
			
			// If the factory creator could not be created, this throws and the catch skips the app
			// driver, so driver stays null.
			setRendererFactory(factoryCreator.create(this));
			// The adapter is created only after the renderer factory is installed on this user.
			initAppDriver(getApplicationAdapterName());
		}
		catch (Exception e)
		{
			if (UtTrace.isErrorTraceEnabled())
			{
				WnDebug.wnLog(LERR, this, "", e);
			}

			e.printStackTrace();
		}
	}
	
	/*
	 * Destroys this user when it is unbound from the session.
	 */
	public void valueUnbound(HttpSessionBindingEvent event)
	{
		if (UtTrace.isDiagnosticTraceEnabled()) { WnDebug.wnLog(LDIAG, this, "WnUserContext:valueUnbound for " + this); }
			// Unbinding from the session, for example on timeout, destroys the user and marks it
			// invalid.
			destroy();
	}		
}
