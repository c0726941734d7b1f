/*
 * Shared constants: DrHttpRequestDecoder implements this interface to use the marker and event
 * keys, log levels and log switches by their bare names. Every field of an interface is implicitly
 * public, static and final, including those declared without static, so each holds one value for
 * the whole program. Besides logging, it fixes action codes and their string prefixes, alignment
 * and format names, operating system codes, default host settings, refresh intervals, and device
 * and markup tags.
 */
package com.ibm.mdr;

import com.ibm.webnav.ui.WnUser;

import java.util.Locale;

public interface IDrDefines
{
    /**
     * A POST parameter whose value contains this text anywhere is not put into the decoder's
     * table.
     */
    public final String WN_REMOVEABLE_INPUT = "WnRemoveableInput"; 
    /**
     * Key under which the decoder stores "true" when the request carried user-generated input.
     */
    public final String USER_GENERATED_EVENT = "WnUGE"; 

    public final static String INLINE_DTD_PROPERTY = "auiml.inline.dtd"; 

    public final static String DEFAULT_HELP_RESOURCENAME = "com/ibm/webnav/ui/";
    public final static String DEFAULT_HELP_FILENAME = "WebHelp.html"; 

    // DEBUG CONSTANTS
    public static final boolean LOG = true; 
    /**
     * The four log levels are distinct powers of two: 1, 2, 4 and 8.
     */
    public static final int LINFO = 1; 
    public static final int LDIAG = 2; 
    public static final int LWARN = 4; 
    public static final int LERR = 8; 
    /**
     * These switches, like the other primitive and String constants here, are inlined into every
     * class that uses them, so changing one means recompiling those classes.
     */
    public static final boolean LOG_SAX=true; 
    public static final boolean LOG_SERVLET=true; 
    public static final boolean LOG_TM=true; 
    public static final boolean LOG_USER=true; 
    public static final boolean LOG_STATE_MGR=true; 
    public static final boolean LOG_BEANS=true; 
    public static final boolean LOG_IMAGE_SERVLET=true; 
    public static final boolean LOG_AUDIO_SERVLET=true; 
    public static final boolean LOG_UI=true; 
    public static final boolean LOG_RENDERER=true; 
    public static final boolean LOG_WEB_CONSOLE=true; 
    public static final boolean LOG_HTML=true; 
    public static final boolean LOG_GUI_BUILDER=true; 
    public static final boolean LOG_HELP_SERVLET=true; 
    public static final boolean LOG_ERROR_SERVLET=true; 
    public static final boolean LOG_PS=true; 
    public static final boolean LOG_MED=true; 


    public static final String NIL = ""; 
    public final static String DOCTYPE="HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"";

    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";

    // Currently unsettable
    public static final boolean TOP_CAPTIONS = true; 

    public final static int DEFAULT_MAXLENGTH             = 10;
    public final static int COMBO_CUTOFF                  = 4;
    public final static int TABSIZE                       = 16;
    public final static int DEFAULT_INPUT_SIZE            = 20;

    // Types of actions that the user can do
    // DO NOT CHANGE ORDER 
    public final static int NO_ACTION                     = 0;
    public final static int NAV_ACTION                    = 1;
    public final static int SUBMIT_ACTION                 = 2;
    public final static int CANCEL_ACTION                 = 3;
    public final static int ACTION_ACTION                 = 4;
    public final static int OPEN_ACTION                   = 5;
    public final static int HELP_ACTION                   = 6;
    public final static int SAVE_ONLY_ACTION              = 7;
    public final static int CLIENT_REFRESH_ACTION         = 8;

    /**
     * Prefixes pair with codes 0 through 6 only; there is none for SAVE_ONLY_ACTION or
     * CLIENT_REFRESH_ACTION.
     */
    public final static String NO_ACTION_STR              = "no_";
    public final static String NAV_ACTION_STR             = "nav_";
    public final static String SUBMIT_ACTION_STR          = "sub_";
    public final static String CANCEL_ACTION_STR          = "can_";
    public final static String ACTION_ACTION_STR          = "act_";
    public final static String OPEN_ACTION_STR            = "opn_";
    public final static String HELP_ACTION_STR            = "hlp_";
     
    public final static int SYNC                          = 10;
    public final static int FIRE_EVENT                    = 20;
    public final static String WN_RENDERER                = "WnRenderer"; 
    public final static String WN_RENDERER_CONTAINER      = "WnRendererContainer"; 
    public final static String WN_PROXY                   = "WnProxy"; 
    public final static String WN_TRANSACTION             = "WnTransaction"; 
    public final static String WN_SPAWN                   = "WnSpawn"; 
    public final static String INFINITE_SPAWN             = "infinite"; 
    public final static String WN_NOEVENT                 = "WnNoEvent"; 

    public final static String ALIGN_TOP = "top";
    public final static String ALIGN_MIDDLE = "middle";
    public final static String ALIGN_BOTTOM = "bottom";
    public final static String ALIGN_LEFT = "left";
    public final static String ALIGN_RIGHT = "right";
    /**
     * Unlike the other alignments this one is null, so test it with == rather than calling equals
     * on it.
     */
    public final static String ALIGN_NONE = null;

    public final static String FORMAT_SHORT = "short";
    public final static String FORMAT_MEDIUM = "medium";
    public final static String FORMAT_LONG = "long";
    public final static String FORMAT_FULL = "full";

    /**
     * Built once when the interface is first initialized, using the default locale at that moment,
     * and shared by every class that reads it.
     */
    public final static WnUser wnStaticUser =
       new WnUser(Locale.getDefault(),"GenericStaticServletUser");

    //OS Constants
    public final static int UNKNOWN                       = 0;
    /**
     * OS codes run from UNKNOWN at 0 to LINUX at 9.
     */
    public final static int WIN95                         = 1;
    public final static int WIN98                         = 2;
    public final static int WINME                         = 3;
    public final static int WINNT                         = 4;
    public final static int WIN2K                         = 5;
    public final static int OS2                           = 6;
    public final static int AIX                           = 7;
    public final static int SOLARIS                       = 8;
    public final static int LINUX                         = 9;

    /**
     * The port is kept as a string, not an int.
     */
    public final static String DEFAULT_HOSTADDRESS	      = "127.0.0.1";
    public final static String DEFAULT_HOSTPORT		      = "8080";		
    public final static String INVOKE_WNSERVLET_FILENAME  = "invokeWnServlet.html";

    // font extensions for bold, italic, etc.
    public final static String FONT_BOLD                  = "BOLD";

    public final static String REFRESH_INTERVAL           = "REFRESHINTERVAL";

    public final static String WN_CLIENT_REFRESH          = "WnCliRefresh";

    /**
     * This evaluates to 30000 and MIN_REFRESHINTERVAL to 5000; the L suffixes keep the products in
     * long arithmetic.
     */
    public final static long DEFAULT_REFRESHINTERVAL      = 1000L * 30L;
    public final static long MIN_REFRESHINTERVAL          = 1000L * 5L;

    public final static String DESKTOP_DEVICE             = "Dt";
    public final static String PPC_DEVICE                 = "Ppc";

    public final static String HTML40_MARKUP              = "H4";
    public final static String WAP20_MARKUP               = "Wap2";

}
