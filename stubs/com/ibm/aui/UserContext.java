// Stand-in for the UI framework's user context (not this project's code).
package com.ibm.aui;

import java.util.Locale;

/**
 * The user an application runs for: a name, a locale and the factory that makes
 * the user's renderers.
 */
public interface UserContext
{
	public String getName();

	public Locale getLocale();

	public void setLocale(Locale locale);

	public RendererFactory getRendererFactory();

	public void setRendererFactory(RendererFactory rendererFactory);
}
