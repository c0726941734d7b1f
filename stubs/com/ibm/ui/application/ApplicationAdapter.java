// Stand-in for the UI framework's application base class (not this project's code).
package com.ibm.ui.application;

import com.ibm.aui.UserContext;

/**
 * Base of an application driven through renderers. The user context is handed over
 * first, then init shows the application's first panel; destroy ends it.
 */
public abstract class ApplicationAdapter
{
	private UserContext userContext = null;

	/**
	 * Sets the user this application runs for.
	 */
	public void setUserContext(UserContext userContext)
	{
		this.userContext = userContext;
	}

	/**
	 * @return the user this application runs for.
	 */
	public UserContext getUserContext()
	{
		return userContext;
	}

	/**
	 * Starts the application.
	 */
	public abstract void init();

	/**
	 * Ends the application; the default does nothing.
	 */
	public void destroy()
	{
	}
}
