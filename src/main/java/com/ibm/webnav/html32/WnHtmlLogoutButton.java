/*
 * Renders logout as an image button whose picture is text drawn through a WnImageURLEncoder. The
 * constructor stores the user and sets the localized logout string as alt text, tooltip and
 * encoded text, with colors chosen by console mode. out then turns the encoder into the image
 * source on each render.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnImageURLEncoder;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;

import java.awt.Color;

import javax.servlet.http.HttpServletResponse;

/**
 * WnHtmlLogoutButton
 * Renders the logout text as an image button that starts a logout process
 */

public class WnHtmlLogoutButton extends WnHtmlImageElement implements WnMriKeys
{
    private static String getCopyright ()
    { return("(C)Copyright Example Company 2000, 2001"); }

    WnImageURLEncoder encoder = null;
    WnUser user = null;

    public WnHtmlLogoutButton(WnUser user, boolean consoleMode)
    {
        super();
        this.init(user, consoleMode);
    }

    public WnUser getUser() { return(this.user); }     
    
    /**
     * Console mode takes the tabbed pane console colors and other modes take the logout colors;
     * both are looked up by key in the shared colorBuilder.
     */
    private void init(WnUser user, boolean consoleMode)
    {
        this.encoder = new WnImageURLEncoder(user);
        this.user    = user;
	String altString = user.getString("com.ibm.webnav.html32.WnHtml32MRI","019" /*logout*/);	
	this.setAltText(altString);
        this.setTooltip(altString);
        this.setAlign("absmiddle");    
        this.encoder.setText(altString);
        if (consoleMode)
        {
            this.encoder.setColor
                (WnWebUtils.colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_TEXT"));
            this.encoder.setBgColor
                (WnWebUtils.colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_BGCOLOR"));
        }
        else
        {
            this.encoder.setColor
                (WnWebUtils.colorBuilder.getColor("LOGOUT_TEXT"));
            this.encoder.setBgColor
                (WnWebUtils.colorBuilder.getColor("LOGOUT_BGCOLOR"));
            
        }
    }
    
    /**
     * Passes the response to the encoder, which out uses on the next render.
     */
    public void setServletResponse(HttpServletResponse servletResponse)
    {
         this.encoder.setServletResponse(servletResponse);
    }
    
    public void out(StringBuffer out, int indentLevel)
    {
        // The source is rebuilt on every render, so changes made through the encoder after
        // construction still show.
        this.setSrc(this.encoder.encode());
        super.out(out, indentLevel);
    }

    public boolean autoAssignId()       { return(false); }
    public int     getClassType()       { return WnHtmlQuickRefTable.HTML_IMAGE; } 
    /**
     * No child elements are accepted.
     */
    protected boolean isChildAllowed(WnHtmlElement aChild) { return(false); }

    public Color getColor() { return(this.encoder.getColor()); }
}
