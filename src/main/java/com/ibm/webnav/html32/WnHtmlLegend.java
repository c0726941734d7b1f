/*
 * Builds the small marker images placed beside a data element and the help URLs those markers
 * point to. legend runs the mandatory, invalid and help markers in that order against one wrapper,
 * so the images appear in that order; legendValues adds an open enum tip separately. Each marker
 * method reads the element's user and falls back to a static user when it is null, so it can fetch
 * localized alt text. The three URL methods fill a WnHelpURLEncoder with a type and a data string
 * and return its encoding for the help servlet name; any exception is logged when warning trace is
 * on and gives a null result.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.DataElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.aui.shared.CmTextElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnHelpURLEncoder;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Vector;

/**
 * WnHtmlLegend adds the mandatory, invalid and help legend images
 * to data elements and builds the URLs of their help pages.
 */

public class WnHtmlLegend implements WnDefines,WnMriKeys
{
    private static String    getCopyright () {
        return("(C)Copyright Example Company 2000, 2001"); }
    /**
     * Public, unlike the invalid image name; both the mandatory and the invalid image are given
     * IMAGE_BASE as their base.
     */
    public static final String MANDATORY_IMG  = "WnMandatory.gif";
    private static final String INVALID_IMG  = "WnInvalid.gif";
    private static final String IMAGE_BASE   = "media";

/**----------------------------------------------------------------------
 * Adds the mandatory image to the wrapper if the element is mandatory
 * @param element element to mark
 */
public static void legendMandatory(boolean mandatory,
                                   CmDataElement element,
                                   WnWebElement wrapper,
                                   WnWebHelper helper)
{
    CmUser user = (WnUser)element.getUser();
    
    // The fallback keeps the alt text lookup working for an element that has no user.
    if (user == null) user = IDrDefines.wnStaticUser;    
    WnMetaHtmlImageElement image = new WnMetaHtmlImageElement((WnUser) element.getUser(),helper,element);

    image.setSubmitAction(false);
    image.setImage(MANDATORY_IMG);
    image.setBase(IMAGE_BASE);
    image.setAlign("top");
    image.setAltText(user.getString("com.ibm.webnav.html32.WnHtml32MRI","008" /*Mandatory*/));
    // The image is always configured, but it is added only when mandatory is true; a false flag
    // leaves the wrapper unchanged.
    if (mandatory)
    {
        wrapper.add(image);
    }
}
/**----------------------------------------------------------------------
 * Adds the invalid image to the wrapper if the element is not valid
 * @param element element to mark
 */
public static void legendInvalid(boolean valid,
                                 CmDataElement element,
                                 WnWebElement wrapper,
                                 WnWebHelper helper)

{
    CmUser user = (WnUser)element.getUser();
    
    if (user == null) user = IDrDefines.wnStaticUser;    
    WnMetaHtmlImageElement image = new WnMetaHtmlImageElement((WnUser)user,helper,element);

    image.setSubmitAction(false);
    image.setImage(INVALID_IMG);
    image.setBase(IMAGE_BASE);
    image.setAlign("top");
    image.setAltText(user.getString("com.ibm.webnav.html32.WnHtml32MRI","009" /*invalid*/));
    // The tooltip carries the element's own error message, or the generic localized invalid text
    // when there is none, so the image always has a tooltip.
    String errorMessage = element.getErrorMessage();
    if (null == errorMessage)
    {
        errorMessage = user.getString("com.ibm.webnav.html32.WnHtml32MRI","009" /*invalid*/);
    }
    image.setTooltip(errorMessage);
    if (!valid)
    {
        wrapper.add(image);
    }
}

/**----------------------------------------------------------------------
 * Legend for help
 * @param element element to mark
 */
public static void legendHelp(CmDataElement element, WnWebElement wrapper,
                              WnWebHelper helper)

{
    WnUser user = (WnUser)element.getUser();
    
    if (user == null) user = IDrDefines.wnStaticUser;    
    // When isInsidePS reports true, no help marker is built and the wrapper is left untouched.
    if (user.isInsidePS()) return;
    WnMetaHtmlImageElement image = new WnMetaHtmlImageElement(user,helper,element);

    image.setAltText(user.getString("com.ibm.webnav.html32.WnHtml32MRI","010" /*Help*/));
    // Unlike the other markers, this image sets its full path directly rather than through
    // setBase.
    image.setImage("media/WnHelp.gif");
    image.setSubmitAction(false);
    image.setAlign("top");

    // Without a help element nothing is added. With one, the image is wrapped in an anchor to the
    // result of createHelpURL, which opens in a new window and is marked with HELP_ACTION.
    if (null != element.getHelpElement())
    {
        WnHtmlAnchorElement anchor = new WnHtmlAnchorElement(helper, element, createHelpURL(element),""); 

        anchor.setActionType(HELP_ACTION);
        anchor.setTarget("_blank");
        anchor.add(image);
        wrapper.add(anchor);
    }
}

/**----------------------------------------------------------------------
 * Legend for values
 * @param element element to mark
 */
public static void legendValues(CmDataElement element,
                                WnWebElement wrapper,
                                WnWebHelper webHelper)

{
    // The cast requires the helper to be a WnHtml32Helper; any other helper throws
    // ClassCastException.
    WnHtml32Helper helper = (WnHtml32Helper) webHelper;
    if (helper.isOpenEnum(element))
    {
        // The leading br tag starts the tip on a new line; elements that are not open enums get
        // nothing.
        wrapper.add(new WnHtmlFontElement(helper, element,
                                          "<br />" + helper.enumTip(element)));
    }
}


/**----------------------------------------------------------------------
 * Adds all legends
 */
public static void legend(boolean mandatory, boolean valid,
                          CmDataElement element, WnWebElement wrapper, WnWebHelper helper)
{
    legendMandatory(mandatory,element,wrapper,helper);
    legendInvalid(valid,element,wrapper,helper);        
    legendHelp(element,wrapper,helper);
}

/**----------------------------------------------------------------------
 * Return URL for specific HTML help file
 */
public static String createHelpURL(CmDataElement element)
{
    try
    {
        WnHelpURLEncoder urlEncoder = new WnHelpURLEncoder();
        WnWebRenderer renderer = (WnWebRenderer)element.getRenderer();
        String helpSrc = null;
        // The @HelpRoot renderer property overrides the renderer's URI as the root for help pages;
        // both may be null.
        String helpRoot = (String)renderer.getProperties().get("@HelpRoot");
        
        if (helpRoot == null) helpRoot = renderer.getURI();
        
        CmMetaElement helpMeta = element.getHelpElement();
        
        // There are three outcomes: ERROR_DATA with no data when the help metadata or its text is
        // missing, ABS_DATA with the help text itself when there is no nlSrc, and RAW_DATA with a
        // built .html path otherwise.
        if (helpMeta == null)
        {
            urlEncoder.setType("ERROR_DATA");
        }
        else
        {
            CmTextElement helpMetaText = helpMeta.getMetaTextElement();
            
            if (helpMetaText == null)
            {
                urlEncoder.setType("ERROR_DATA");
            }
            else
            {
                String nlSrc = helpMetaText.getNlSrc();
                String helpString = null;
                
                // An empty nlSrc counts as missing, the same as null.
                if (nlSrc == null || nlSrc.equals(""))
                {
                    helpString = helpMetaText.getText();
                    urlEncoder.setType("ABS_DATA");
                    urlEncoder.setData(helpString);
                }
                else
                {
                    // Dots in the root become slashes. Example: root "a.b.c" and nlSrc "F1" give
                    // "a/b/c/F1.html"; with no root, "F1.html".
                    helpSrc = (helpRoot == null ? "" : helpRoot.replace('.','/') + "/") + nlSrc + ".html";
                    urlEncoder.setType("RAW_DATA");
                    urlEncoder.setData(helpSrc);
                }
            }
        }
        
        return urlEncoder.encode("WnHelpServlet");
    }
    catch (Exception e)
    {
        // Any failure, such as a null renderer or one that is not a WnWebRenderer, ends here and
        // gives null, so callers must handle a null URL.
        if (UtTrace.isWarningTraceEnabled())
        {
            WnDebug.wnLog(LWARN, element.getUser(),
                          "WnHtmlLegend.createHelpURL hit exception '" +
                          e + "'",e);
        }
        
        return null;
    }
}

public static String createDefaultHelpURL(CmDataElement element)
{
    try
    {
        WnHelpURLEncoder urlEncoder = new WnHelpURLEncoder();
        // This is a fixed path; the steps below split off its directory and join it again.
        // Example: lastIndexOf finds the last slash and gives the directory com/ibm/webnav/ui,
        // which has no dots to replace, so the encoder receives com/ibm/webnav/ui/WebHelp.html.
        String helpRoot = "com/ibm/webnav/ui/WebHelp.html";
        
        int i = helpRoot.lastIndexOf( "/" );
        String helpURI = null;
        
        if (i != -1)
        {
            helpURI = helpRoot.substring(0,i);
        }
        else
        {
            helpURI = "";
        }
        
        String urlPath = helpURI.replace('.','/');
        String helpFilename = "WebHelp.html";
        String helpFile = urlPath + "/" + helpFilename;
        urlEncoder.setType("RAW_DATA");
        urlEncoder.setData(helpFile);
        return urlEncoder.encode("WnHelpServlet");
    }
    catch (Exception e)
    {
        if (UtTrace.isWarningTraceEnabled())
        {
            WnDebug.wnLog(LWARN, element.getUser(),
                          "WnHtmlLegend.createDefaultHelpURL hit exception '" +
                          e + "'",e);
        }
        
        return null;
    }
}

/**
 * Builds the help URL for the whole page rather than for one field. The page name starts as the
 * data definition's data group and becomes the selected page's name for grouped styles. The set
 * flag also calls setHelpAnchorURL for the element, but only on the named-page path.
 */
public static String createHelpActionURL(CmDataElement element, boolean set)
{
    try
    {
        WnHelpURLEncoder urlEncoder = new WnHelpURLEncoder();
        WnWebRenderer renderer = (WnWebRenderer)element.getRenderer();
        String helpSrc = null;
        
        CmDataDefinition dataDef = (CmDataDefinition)renderer.getDataDefinition();
        String helpRoot = (String)renderer.getProperties().get("@HelpRoot");
        
        if (helpRoot == null) helpRoot = renderer.getURI();
        
        String sPageName = dataDef.getDataGroup();
        DataElement dataElement = dataDef.getRootElement();
        
        if (dataElement instanceof CmDataGroupElement)
        {
            CmDataGroupElement groupElement = (CmDataGroupElement) dataElement;
            int showStyle = groupElement.getStyle();
            
            // tabbed or paneled groups use the selected page's help
            if (showStyle == 2 ||
                showStyle == 3)
            {
                Vector pages = WnUtilities.getPages(groupElement);
                // The loop stops at the first selected page; with none selected, selected stays
                // null.
                int size = pages.size();
                String selected = null;
                
                for (int i = 0 ; i < size; i++)
                {
                    CmGroupElement groupEl = (CmGroupElement)pages.elementAt(i);
                    
                    if (groupEl.isSelected())
                    {
                        selected = groupEl.getName();
                        break;
                    }
                }
                // A selected page whose name is null or only spaces is ignored, and the data group
                // name stays.
                if (selected != null && selected.trim().length() > 0)
                {
                    sPageName = selected;
                }
            }
        }
        // With no page name, the method logs a warning and falls back to the same fixed default
        // page as createDefaultHelpURL.
        if (sPageName == null || sPageName.equals(""))
        {
            if (UtTrace.isWarningTraceEnabled())
            {
                WnDebug.wnLog(LWARN, element.getUser(),
                              "WnHtmlLegend.createHelpActionURL: DataGroup element did not have a name, thus using default help");
            }
            String helpFilename = "com/ibm/webnav/ui/WebHelp.html";
            
            int i = helpFilename.lastIndexOf( "/" );
            String helpURI = null;
            
            if (i != -1)
            {
                helpURI = helpFilename.substring(0,i);
            }
            else
            {
                helpURI = "";
            }
            
            String urlPath = helpURI.replace('.','/');
            helpFilename = "WebHelp.html";
            String helpFile = urlPath + "/" + helpFilename;
            
            urlEncoder.setType("RAW_DATA");
            urlEncoder.setData(helpFile);
        }
        else
        {
            if (helpRoot == null)
            {
                // A placeholder root keeps the path well formed when neither @HelpRoot nor the URI
                // is set. Example: root a.b and page Main give a/b/Main.html.
                helpRoot = "preview_mode_no_help";
            }
            helpSrc = helpRoot.replace('.','/') + "/" +
                sPageName + ".html";
            urlEncoder.setType("RAW_DATA");
            urlEncoder.setData(helpSrc);
            if (set)
            {
                WnWebUtils.setHelpAnchorURL(element);
            }
        }
        return urlEncoder.encode("WnHelpServlet");
    }
    catch (Exception e)
    {
        if (UtTrace.isWarningTraceEnabled())
        {
            WnDebug.wnLog(LWARN, element.getUser(),
                          "WnHtmlLegend.createHelpActionURL hit exception '" +
                          e + "'",e);
        }
        
        return null;
    }
}
}
