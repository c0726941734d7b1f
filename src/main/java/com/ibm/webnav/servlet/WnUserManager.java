package com.ibm.webnav.servlet;

import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUser;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Creates the users of WnServlet from their login requests and checks that
 * later requests belong to the user of their session. WnServlet creates one
 * instance for the web application, of the class named by its init parameter
 * WnUserManager; a subclass may check passwords.
 */
public class WnUserManager
{

	/**
	 * Called once after the user manager is created.
	 */
	public void init()
	{
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog(IDrDefines.LDIAG, null, "WnUserManager:init");
	}

	/**
	 * Creates the user of a login request: its name is WnUserID and its locale
	 * WnLocale ("en_US"); a request with WnPreview gets a WnPreviewUser.
	 * @param hashtable the key values of the login request
	 * @return the new user, or null when the login is refused (no user id)
	 */
	public WnUser createUser(Hashtable hashtable)
	{
		String userID = (String)hashtable.get("WnUserID");
		if (userID == null || userID.trim().length() == 0)
		{
			if ( UtTrace.isWarningTraceEnabled() )
				WnDebug.wnLog(IDrDefines.LWARN, null, "WnUserManager:createUser refused, no user id");
			return null;
		}
		userID = userID.trim();

		Locale locale = createLocale((String)hashtable.get("WnLocale"));
		WnUser user;
		if (hashtable.get("WnPreview") != null)
			user = new WnPreviewUser(userID, locale, (String)hashtable.get("WnInteractiveMode"));
		else
			user = new WnUser(locale, userID);

		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog(IDrDefines.LDIAG, user, "WnUserManager:createUser " + userID + " " + locale);
		return user;
	}

	/**
	 * Checks that a request belongs to the session's user.
	 * @return true when the user is valid and the request names no other user
	 */
	public boolean verifyUser(WnUser user, String userID)
	{
		return user.isValid() && (userID == null || userID.trim().equals(user.getUserID()));
	}

	/**
	 * Makes a locale from "language_COUNTRY_variant" (or with '-'); the
	 * default locale when there is none.
	 */
	protected Locale createLocale(String sLocale)
	{
		if (sLocale == null || sLocale.trim().length() == 0)
			return Locale.getDefault();

		StringTokenizer st = new StringTokenizer(sLocale.trim(), "_-");
		String language = st.nextToken();
		String country = st.hasMoreTokens() ? st.nextToken() : "";
		String variant = st.hasMoreTokens() ? st.nextToken() : "";
		return new Locale(language, country, variant);
	}
}
