/*
 * Builds an anchor whose href is always the fixed logout request on WnServlet, with no automatic
 * id.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * WnHtmlLogoutAnchor
 * Renders an anchor that starts the logout process when clicked
 */

public class WnHtmlLogoutAnchor extends WnHtmlAnchorElement
{
    private static String getCopyright ()
    { return("(C)Copyright Example Company 2000, 2001"); }

    public WnHtmlLogoutAnchor(WnWebHelper aWebHelper, CmDataElement aElement)
    {
        super(aWebHelper, aElement, "WnServlet?WnLogout.x=selected", "");
        WnUser user = (WnUser)aElement.getUser();
        // The localized logout text is set only when the user lacks server-side font support;
        // otherwise the anchor gets no text here.
        if (!user.hasServerSideFontSupport())
        {
            setText(user.getString("com.ibm.webnav.html32.WnHtml32MRI","019" /*logout*/));
        }
    }

    public boolean autoAssignId()
    {
        return(false);
    }
}
