/*
 * Static helpers that turn data elements into parts of an HTML 3.2 web tree and keep that tree
 * linked to its GUI context. Elements are sorted by their type codes, their parents' type codes
 * and their style properties into menubars, toolbars, radio menus, tree items, choice members and
 * progress bars. Those answers decide which named regions of a datatype template are filled or
 * cleared, how caption rows and console action cells are assembled, and where context menus are
 * attached. Per-element state lives in the WnContextInfo that WnHtml32Helper hands out, and
 * colours come from one static colour builder. getDataTypeTempleteTag picks the template that
 * finishingDataTypeTemplete then fills, and setHelpAnchor must store an anchor before
 * setHelpAnchorURL can rewrite its URL.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmActionGroupContainer;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnElementMatcher;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnTagLayoutMediator;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRenderingHint;

import java.awt.Color;

/**
 * LWARN and LDIAG are used unqualified throughout, and there are no static imports, so they reach
 * this class through the two implemented interfaces.
 */
public class WnWebUtils implements WnDefines, WnMriKeys
{
  /**
   * The declaration has no leading "<!DOCTYPE" or closing bracket, so whoever writes the document
   * must wrap it.
   */
  public static final String DOCTYPE = "HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"";
  /**
   * Three non-breaking spaces. LEGEND_SPACER below has two and is put in front of a choice input
   * in createCaptionRow.
   */
  public static final String SPACER = "&nbsp;&nbsp;&nbsp;";
  /**
   * deNull returns this for null strings, and it is the empty content of cells that get their
   * children added later.
   */
  public static final String NIL = "";
  public static final String LEGEND_SPACER = "&nbsp;&nbsp;";
  /**
   * Attribute values are checked against these with equalsIgnoreCase, so "false" or "True" match
   * as well.
   */
  public static final String TRUE = "TRUE";
  public static final String FALSE = "FALSE";
  public static final boolean TOP_CAPTIONS = true;
  public static final int DEFAULT_MAXLENGTH = 10;
  public static final String ANCHOR_TARGET = "http://localhost/testserv.htm";
  public static final int COMBO_CUTOFF = 4;
  private static final boolean debugMe = false;
  /**
   * The style property key that isCaptionTopAligned reads. A value equal to TOP, in any case,
   * selects the top-caption template.
   */
  static public final String CAPTION_POSITION      = "CAPTION-POSITION";
  static public final String TOP              = "TOP";


  // Action types
  static public final int NO_ACTION           = 0;
  /**
   * Action type codes passed to setActionType on anchors and images. This class itself uses
   * NAV_ACTION and HELP_ACTION.
   */
  static public final int NAV_ACTION          = 1;
  static public final int SUBMIT_ACTION       = 2;
  static public final int CANCEL_ACTION       = 3;
  static public final int ACTION_ACTION       = 4;
  static public final int OPEN_ACTION         = 5;
  static public final int HELP_ACTION         = 6;

  /**
   * Short string prefixes listed in the same order as the action codes above.
   */
  public static final String NO_ACTION_STR     = "no_";
  public static final String NAV_ACTION_STR    = "nav_";
  public static final String SUBMIT_ACTION_STR = "sub_";
  public static final String CANCEL_ACTION_STR = "can_";
  public static final String ACTION_ACTION_STR = "act_";
  public static final String OPEN_ACTION_STR   = "opn_";
  public static final String HELP_ACTION_STR   = "hlp_";

  public static final int DEEP = 0;
  public static final int SHALLOW = 1;

  public static final String WN_RENDERER             = "WnRenderer";
  public static final String WN_RENDERER_CONTAINER       = "WnRendererContainer";
  public static final String WN_TRANSACTION           = "WnTransaction";
  public static final String WN_SPAWN      = "WnSpawn";
  public static final String INFINITE_SPAWN		= "infinite";
  public static final String WN_JUMP_SPOT              = "#spot";
  public static final String ALIGN_TOP = "top";
  public static final String ALIGN_MIDDLE = "middle";
  public static final String ALIGN_BOTTOM = "bottom";
  public static final String ALIGN_LEFT = "left";
  public static final String ALIGN_RIGHT = "right";

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2000, 2001";
  }

  /**
   * A null alignment. finishingDataTypeTemplete passes it to setAlign for a caption image, so no
   * fixed alignment is chosen for it here.
   */
  public static final String ALIGN_NONE = null;
  /**
   * The colspan that createCaptionRow gives the caption cell when the helper reports isHorFlower
   * for the node. It overrides the colspan of 2 used for type 17.
   */
  public static final int colSpan = 10;
  public static final String selString = "*";

  /**
   * Values stored in WnContextInfo.captionFormat by setCaptionFormatInfo. createCaptionRow reads
   * the parent's value to decide whether a group caption is bold.
   */
  public static final int NO_SPECIAL_FORMAT = 0;
  public static final int SPECIAL_FORMAT    = 1;

  /**
   * Built once when the class loads, for IDrDefines.wnStaticUser, and shared by every call. Every
   * colour used in this class, such as error text, container captions and console separators,
   * comes from it rather than from the requesting user.
   */
  public static final WnColorGuiBuilder  colorBuilder  =
   (WnColorGuiBuilder)WnColorGuiBuilder.createBuilder(IDrDefines.wnStaticUser);


  //---------------------------------------------------------------------------
  public static WnWebElement enclose(WnHtmlElement htmlElement,
                                     CmDataElement dataElement,
                                     WnWebHelper helper,
                                     boolean spawnFrame)
  {
    // Decides from the parent's type alone what stands in the parent layout for dataElement. Types
    // 14, 15 and 16 get htmlElement unchanged. Type 19 gets either a placeholder cell or
    // htmlElement, depending on attribute 4. Type 18 gets a new caption cell and htmlElement is
    // left out. Any other parent type returns null, with a warning logged only when warning
    // tracing is on.
    WnWebElement result = null;
    int type = ((CmElement)dataElement).getParentElement().getType();
    if ((15 == type) || (14 == type))
    {
      return htmlElement;
    }
    else if (19 == type)
    {
       // Return a table cell when attribute 4 is FALSE.
      if (dataElement.getAttribute(4).equalsIgnoreCase(FALSE))
      {
        // The check ignores case, so "false" also yields the placeholder cell holding one
        // non-breaking space. Any other value keeps htmlElement.
        return new WnHtmlTableCellElement(helper, dataElement, "&nbsp;");
      }
      else
      {
        return htmlElement;
      }
    }
    else if (18 == type)
    {
      // The cell starts empty. It collects an optional caption image, then the bold caption text,
      // then the legend.
      WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, dataElement,NIL);
      if(null != dataElement.getCaptionImageSrc())
      {
        // The image does not submit the form. Its tooltip is the hint text, and its alt text falls
        // back to the caption when there is no hint.
        WnMetaHtmlImageElement imageEl = new WnMetaHtmlImageElement((WnUser)dataElement.getUser(), helper, dataElement);
        imageEl.setSubmitAction(false);
        imageEl.setImage(dataElement.getCaptionImageSrc());
        imageEl.setTooltip(dataElement.getHintText());
        String altText = dataElement.getHintText();
        if(altText==null)
              altText = dataElement.getCaptionText();
        imageEl.setAltText(altText);
          // The alt text is the hint text, else the caption text
        cell.add(imageEl);
        // A non-breaking space keeps the image and the caption text apart inside the cell.
        cell.add(new WnHtmlTextElement(helper, dataElement,"&nbsp;"));
      }
      // deNull makes a missing HTML caption an empty font element, so the cell still has its
      // caption child.
      WnWebElement textEl = new WnHtmlFontElement(helper, dataElement, deNull(dataElement.getCaptionTextInHTML()));
      textEl.setCssClass("BOLD");
      cell.add(textEl);
      // Nowrap keeps the image, the caption and the legend on one line.
      cell.setNowrap(true);
      WnHtmlLegend.legend(false, true, dataElement, cell, helper);
      result = cell;
    }
    else if (16 == type)
    {
      result = htmlElement;
    }
    else if (UtTrace.isWarningTraceEnabled())
    {
      WnDebug.wnLog(LWARN,dataElement.getUser(),"\tWnWebUtils doesn't know how to enclose '"+
              ((CmElement)dataElement).getTagName()+"."+((CmElement)dataElement).getName()+
              "' in '"+((CmElement)dataElement).getParentElement().getTagName()+"'.");
    }
    // Stays null for parent types that have no branch above, whether or not the warning was
    // logged.
    return result;
  }


  //---------------------------------------------------------------------------
  public static String deNull(String s)
  {
    // Returns the same string when it is not null, or NIL otherwise. Callers use it so that text
    // elements never receive null.
    return (null != s)?s:NIL;
  }


  //---------------------------------------------------------------------------
  public static boolean isMenubar(CmDataElement node)
  {
    // Only type-22 action groups can qualify. A type-22 node is a menubar exactly when it is not
    // itself a toolbar and none of its type-22 children is a toolbar. Children of other types are
    // ignored.
    if (((CmElement)node).isOfType(22))
    {
      if (isToolbar(node))
      {
        return false; // toolbar are not menubars.
      }
      else
      {
       boolean menubar = false;
       // For example, children of type 22 with styles 1 and 3 mark this as a menubar, while one
       // type-22 child of style 5 returns false at once.
       CmElement[] children = ((CmElement)node).getChildElements();
       if (0!=children.length)
       {
         // A toolbar among the children means this is no menubar
         for (int i=0; i<children.length ; i++)
         {
           if (children[i].isOfType(22))
           {
             if (isToolbar((CmDataElement)children[i]))
             {
               return false;
             }
             else
             {
              menubar = true;
             }
           }
         }
       }
       else
       {
         if (!isToolbar(node))
         {
           menubar = true;
         }
       }

       // The node is already known not to be a toolbar here, so any path that did not return early
       // ends with true.
       if (!isToolbar(node) && !menubar)
       {
         menubar = true;
       }
       return menubar;
     }
   }
  return false;
}


  //---------------------------------------------------------------------------
  public static boolean isToolbar(CmDataElement node)
  {
    // A toolbar is a type-22 element whose CmActionGroupElement style equals 5. Every other
    // element, including non-type-22 ones, gives false.
    boolean result = false;
    if (((CmElement)node).isOfType(22))
    {
       result = ((CmActionGroupElement)node).getStyle() == 5;
    }
    return result;
  }


  //---------------------------------------------------------------------------
  public static boolean isContextMenuAllowed(CmDataElement child)
  {
   // Is child allowed to have a context menu added to it?

   // Check the type of the child and of its parent.
    int type = ((CmElement)child).getType();
    // The parent is dereferenced without a check, so the element must have one. Only the element
    // and its direct parent are examined, so a grandparent of types 16, 18, 19 or 21 does not
    // block a menu.
    int parentType = ((CmElement)child).getParentElement().getType();

    // see if the type of the child is one that should never have a context menu
    if ( (16 == type) || (19 == type) ||
         (18 == type) || (21 == type))
    {
     // this type of element must never have a menu
     return false;
    }

    // see if the type of the parent is one whose children never have a context menu
    if ( (16 == parentType) || (19 == parentType) ||
         (18 == parentType) || (21 == parentType))
    {
     return false;
    }

    // In all other cases the child can get a context menu
    return true;
  }


  //---------------------------------------------------------------------------
  // Adds the context menu of data to htmlEl.
  public static void addContextMenu(WnWebElement htmlEl, CmDataElement data)
  {
   // The trace text reads the data element held by htmlEl, not data, so htmlEl must carry one when
   // diagnostic tracing is on.
   if(UtTrace.isDiagnosticTraceEnabled())
    WnDebug.wnLog(LDIAG,data != null ? data.getUser() : null,
                  "WnWebUtils.addContextMenus: Adding a context-menu to :"+
                  ((CmElement)htmlEl.getDataElement()).getTagName()+"."+
                  ((CmElement)htmlEl.getDataElement()).getName()+
                  " at this html element "+htmlEl );

   // Elements for which isContextMenuAllowed is false fall through silently: nothing is added and
   // no warning is logged.
   CmDataElement dataToUse = null;
   if(isContextMenuAllowed(data))
    dataToUse = data;

    // dataToUse should be one that can have a context-menu assigned to it
    if (null != dataToUse)
    {
      // The element must implement CmActionGroupContainer. The action group it returns is the
      // context menu to render.
      CmActionGroupElement contextGroup = ((CmActionGroupContainer)dataToUse).getActionGroup();

      // Add the context menu to this dataEl if available
      if (null != contextGroup)
      {
        // A null web tree for the group adds nothing to htmlEl, but an open group is still
        // reported to the renderer below.
        WnWebElement htmlAction = WnElementMatcher.recurseData(contextGroup);
        if (null != htmlAction)
        {
          htmlEl.add(htmlAction);
        }

        // Tell the renderer when the context group is open
        if (contextGroup.isOpen())
        {
          // The renderer comes from data, not from the context group. It is told that htmlEl holds
          // the open menu, so that later menu updates can find it.
          WnWebRenderer contextGroupRenderer = (WnWebRenderer) data.getRenderer();
          if (null != contextGroupRenderer)
          {
             // Notify the contextGroupRenderer that its webElement is now open.
             contextGroupRenderer.setOpenedMenuWebElement(htmlEl);
          }
          else if (UtTrace.isWarningTraceEnabled())
          {
            WnDebug.wnLog(LWARN, (data != null) ? data.getUser() : null ,
                          "WnWebUtils.addContextMenus: The renderer was null for the following html element "+ htmlEl +
                          " may cause problems when updating menus");
          }
        }
      }
      else
      {
         if (UtTrace.isWarningTraceEnabled())
         {
           WnDebug.wnLog(LWARN, (data != null) ? data.getUser() : null ,
                         "WnWebUtils.addContextMenus: No context-group found for "+
                         ((CmElement)htmlEl.getDataElement()).getTagName()+'.'+
                         ((CmElement)htmlEl.getDataElement()).getName()+
                         " thus no context-group was added");
         }
      }
    }
  }


  //---------------------------------------------------------------------------
  public static boolean isRadioMenu(CmDataElement node)
  {
    if (UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null ,
                    "WnWebUtils.isRadioMenu: "+((CmElement)node).getTagName()+"."+((CmElement)node).getName());

   // True only when the parent is of type 999 and the grandparent is a menubar by isMenubar. A
   // missing grandparent gives false. The parent itself must exist, since its parent is read
   // without a check.
   CmElement parent = (CmDataElement)((CmElement)node).getParentElement();
   CmDataElement parentParent = (CmDataElement)parent.getParentElement();
   if(parentParent==null)
     return false;

   if (!isMenubar(parentParent))
    {
     return false;
    }

   if(parent.isOfType(999))
     return true;
   else
     return false;
  }


  //---------------------------------------------------------------------------
  public static void setMenuRadios(CmDataElement node)
  {
   if(UtTrace.isDiagnosticTraceEnabled())
     WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null,
                   "WnWebUtils.setMenuRadios: Setting the menuRadios who are the siblings of "+
                   ((CmElement)node).getTagName()+"."+((CmElement)node).getName());
   // Deselects every CmSelectable sibling of node, matched by identity, and never changes node
   // itself. Callers must select node separately. Siblings that are not CmSelectable are skipped.
   CmDataElement parent = (CmDataElement)((CmElement)node).getParentElement();
   CmSelectable child;
   CmElement[] children = parent.getChildElements();
   for (int i=0; i<children.length; i++)
   {
    if ((children[i] != node) &&
        (children[i] instanceof CmSelectable) )
    {
       // Deselect the sibling.
       child = (CmSelectable)children[i];
       child.setSelected(false);
     }
   }
  }


  //---------------------------------------------------------------------------
/**
 * This replaces an <code>oldOne<code> with a <code>newElement</code> by using
 * their parents data elements and finding the child of the parents web element
 * that wrapps the parents data elements and then replacing that child with the <code>
 * newElement</code>.
 */
  public static boolean replaceWebElement(CmDataElement node, WnWebElement webNode)
  throws CmException
  {
    // Rebuilds node's web element and records it as webEl in the helper's context info. It then
    // climbs from webNode to the child directly under the web ancestor whose data element is the
    // data parent, and swaps that child for the new element. Any exception is printed and turns
    // into false. Otherwise the result is true, even when only a warning was logged.
    try
    {
    // A local flag fixed at false, so the System.err traces in this method stay off.
    boolean debug = false;

    if(debug)
      System.err.println("Entering WnWebUtils.replaceWebElement: the node is "+node.getCaptionText()+
                       " the webNode is "+ webNode);
    WnWebElement webNew = null;
    WnWebElement oldP = null;
    // Only the first two entries of each array are compared. For example, captionCells {2,3} with
    // positionCell {2,3}, or any -1 entry, takes the combined-caption path, while {2,3} against
    // {1,3} builds the caption separately.
    int captionCells[]= WnTagLayoutMediator.getCells(node);
    // captions could now be added to the same cells (wn-row-ds) or
    // they added to a different cel (wn-top-ds) than then specified
    int positionCell[]= WnTagLayoutMediator.determineCellOfCaption(node,captionCells);

    if(((positionCell[0] == captionCells[0])&&(positionCell[1]==captionCells[1]))||
        (positionCell[0]==-1)|| (positionCell[1]==-1) )
    {
      // The captions are possitioned in the same location as there intended
      // locations or there caption has no dimensions
     WnWebRenderingHint hint = new WnHtmlRenderingHint();
     // With the caption combined, the built element is used whole as the replacement.
     hint.putHint(WnHtmlRenderingHint.KEY_CAPTION,WnHtmlRenderingHint.VALUE_CAPTION_COMBINED);
     webNew = WnTagMediator.buildElement(node, hint);
    }
    else
    {
      WnWebRenderingHint hint =new WnHtmlRenderingHint();
      hint.putHint(WnHtmlRenderingHint.KEY_CAPTION,WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE);
      // When the caption is rendered separately, only the value part may replace the old child.
      // Otherwise the caption would appear twice.
      webNew = WnTagMediator.buildElement(node, hint);
      // The value element is taken from child index 1 of the built tree, so the builder must keep
      // the value part at that index for class type HTML_META_COLLECTION.
      if(((WnHtmlElement)webNew).getClassType()==WnHtmlQuickRefTable.HTML_META_COLLECTION)
      {
        // It built the whole webtree we only want the value part
        WnWebElement valueEl = (WnWebElement)webNew.getChildAt(1);
        webNew = valueEl;
      }
    }

    ((WnHtml32Helper)webNode.getHelper()).getInfo(node).webEl = webNew;

    // find the data parent whose web element has to be replaced
    CmElement parent = (CmDataElement)((CmElement)node).getParentElement();
    // determine if the parent is a group that has to be removed
    if((parent.getParentElement()!= null)&&parent.getParentElement().isOfType(14))
      {
        // When the grandparent is a type-14 group of style 2, the whole group becomes the unit
        // whose web wrapper is replaced, not just the direct parent.
        CmDataGroupElement group = (CmDataGroupElement)parent.getParentElement();
        // the group is the parent that needs to be removed
        if(group.getStyle()== 2)
            parent = group;
      }

    // oldP follows the climb one step behind webParent. If webNode's own web parent already wraps
    // the data parent, oldP stays webNode itself.
    WnHtmlElement webParent = (WnHtmlElement)webNode.getParent();
    oldP = (WnHtmlElement)webNode;
    while((webParent != null )&&(webParent.getDataElement()!= parent)) {
     oldP = webParent;
     webParent = (WnHtmlElement)webParent.getParent();
    }
    if(debug)
    {
       System.err.println("the webparent after while loop is "+ webParent);
    }
    // get a handle on the oldP(old parent) and the new element then
    if((oldP!=null)&&(webNew !=null))
    {
      // replaceChild returns the child it removed. Destroying it takes it out of the GUI tree. A
      // null return means nothing was swapped, and only a warning records that.
      WnTreeNode comp = webParent.replaceChild(oldP,webNew);
      if(comp!= null)
      {
        // remove the object from the gui tree so it can be collected
        comp.destroy();
      }
      else
      {
        if (UtTrace.isWarningTraceEnabled())
        {
          WnDebug.wnLog(LWARN, node.getUser(),"\tWnWebUtils.replaceWebElement  Did not replace child correctly");
        }
      }
    }
    else
    {
      if (UtTrace.isWarningTraceEnabled())
      {
       WnDebug.wnLog(LWARN, node.getUser(),"\tWnWebUtils.replaceWebElement  Found a null webelement : oldOne = "+
                     oldP+"  newElement = "+ webNew);
      }
    }
    // Reached both after a successful swap and after the warning branches, so true does not prove
    // that a replacement happened.
    return true;
    }
    catch(Exception e)
    {
     e.printStackTrace();
     return false;
    }
  }


  //---------------------------------------------------------------------------
  public static boolean isTreeItem(CmDataElement node)
  {
   // True for elements of type 20 or 21 and for any element whose parent is of type 21. In the
   // last check the parent is read without a null test.
   if (((CmElement)node).isOfType(20) )
    {
       return true;
    }
    else if (((CmElement)node).isOfType(21) )
    {
       return true;
    }
    else if ( ((CmElement)node).getParentElement().isOfType(21))
    {
       return true;
    }
  return false;
  }


  //---------------------------------------------------------------------------
  public static WnHtmlGenericRootElement getDataTypeTempleteTag(WnDataTypeGuiBuilder builder,
                                                                WnHtmlGenericRootElement topEl, CmDataElement node)
  {
    // Picks the template by name through WnGuiBuilder.duplicateElement on topEl. WN_ROW_DATATYPE
    // is used under a type-19 parent, WN_TOP_DATATYPE when the caption position is TOP, and
    // WN_LEFT_DATATYPE otherwise.
    WnHtmlGenericRootElement templete = null;

    if (((CmElement)node).getParentElement().isOfType(19))
    {
      templete = WnGuiBuilder.duplicateElement(topEl,"WN_ROW_DATATYPE");
    }
    else
    {
      boolean top = WnWebUtils.isCaptionTopAligned(node);
      if (top)
      {
        templete = WnGuiBuilder.duplicateElement(topEl,"WN_TOP_DATATYPE");
      }
      else
      {
        templete = WnGuiBuilder.duplicateElement(topEl,"WN_LEFT_DATATYPE");
      }
      // Clear the value container for these element types
      if (((CmElement)node).isOfType(29) || ((CmElement)node).isOfType(31))
      {
        // Types 29 and 31 outside a row lose their value region. finishingDataTypeTemplete treats
        // these same two types as foreground elements.
        WnGuiBuilder.clearElement(templete,"WN_VALUE_CONTAINER");
      }
    }

    return templete;
  }


  //---------------------------------------------------------------------------
  public static void finishingDataTypeTemplete(WnDataTypeGuiBuilder builder, WnHtmlGenericRootElement template, CmDataElement node, WnWebHelper helper, boolean selected, boolean noCaption)
  {
    // Fills or clears the named regions of a template from getDataTypeTempleteTag, in this order:
    // the mandatory/invalid legend, indents, the choice input and caption text, the caption
    // region, the error text, the context menus, and finally the caption container. Several later
    // steps depend on the flags (valid, mandatory, valueSet, readOnly, nonGroup, foreGround) set
    // up first.
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null ,
                    "WnWebUtils.finishingDataTypeTemplete: "+
                    ((CmElement)node).getTagName()+'.'+((CmElement)node).getName());

    // These defaults hold for elements that are not type-200 items: valid, not mandatory, no value
    // and editable. Such elements never get the error text and never have a legend shown.
    boolean mandatory = false;
    boolean valid = true;
    boolean valueSet = false;
    boolean readOnly = false;
   // assume DATAITEMs
    boolean nonGroup = true;
    // Names of the context menu regions in the template
    final String nameForCapContext = "WN_CAP_CONTEXT_MENU";
    final String nameForValContext = "WN_VAL_CONTEXT_MENU";
    String captionText = node.getCaptionTextInHTML(); // Must use getCaptionTextInHTML()

    // An empty caption is treated as a missing one, so "" later falls back to the item's value or
    // the resource text, just as null does.
    if ((captionText != null) && (0 == captionText.length()) )
    {
      captionText = null;
    }

   // Type 200 is read as a CmDataItemElement. valueSet is true for any non-null value, including
   // an empty string.
   if(((CmElement)node).isOfType(200))
   {
      mandatory = ((CmDataItemElement)node).isMandatory();
      valid = ((CmDataItemElement)node).isValid();
      if((((CmDataItemElement)node).getValue()!= null))
        valueSet = true;
      readOnly =((CmDataItemElement)node).isReadOnly();
   }
   if ( ((CmElement)node).isOfType(30))
   {
     readOnly = ((CmImageElement)node).isReadOnly();
   }

   if ( ((CmElement)node).isOfType(31))
   {
     readOnly = false; // never read-only
   }

   boolean foreGround = false;
   // Types 29 and 31 are foreground. They skip the legend and the caption text, keep the error
   // region, and put their context menu in the caption slot. Clearing nonGroup also spares the
   // value-side regions from being cleared.
   if( (((CmElement)node).isOfType(31))||((CmElement)node).isOfType(29))
   {
     foreGround = true;
     nonGroup = false;
   }
   // The legend is handled only for enabled, editable elements that are not images, not foreground
   // and not progress bars, with ENABLED compared to TRUE ignoring case. Otherwise WN_MAND_INVAL
   // is left as the template has it.
   if (!((CmElement)node).isOfType(30) && (!foreGround)&&!(isProgressBar(node))
       &&(node.getAttribute("ENABLED")).equalsIgnoreCase(TRUE) && !readOnly )
   {
      // the mandatory/invalid replaced with the result
      if (valid == false)
      {
         // Invalid takes precedence, so an invalid mandatory field shows only the invalid legend.
         WnMetaCollectionElement collectEl = new WnMetaCollectionElement(helper, node);
         WnHtmlLegend.legendInvalid(valid, node, collectEl, helper);
         WnGuiBuilder.replaceElement(template, "WN_MAND_INVAL", collectEl);
      }
      else if (mandatory == true)
      {
         WnMetaCollectionElement collectEl = new WnMetaCollectionElement(helper, node);
				 WnHtmlLegend.legendMandatory(mandatory, node, collectEl, helper);
         WnGuiBuilder.replaceElement(template, "WN_MAND_INVAL", collectEl);
      }
      // valid and not mandatory
      else
      {
         // clear mandatory/invalid region
         WnGuiBuilder.clearElement(template, "WN_MAND_INVAL");
      }
    }

    //add the indentation if there is one. The method will determine if it needs to
    //create a new one or use the saved one.
     WnHtml32Helper h = (WnHtml32Helper)helper;
     // getIndent may return null. In that case both indent regions stay as the template defines
     // them.
     WnContextInfo info = h.getInfo(node);
     WnHtmlElement indentEl = ((WnHtml32Helper)helper).getIndent(node,info);
     if (indentEl != null)
     {
         WnGuiBuilder.replaceElement(template,"WN_INDENT_CAP",
                         indentEl);
         // The value column gets the same indent only in the top template and only for non-group
         // elements.
         if(nonGroup && template.getName().equals("WN_TOP_DATATYPE"))
              WnGuiBuilder.replaceElement(template,"WN_INDENT_VAL",
                                    indentEl);
     }

    // Check if this is an element that is part of a choice.
    if (isPartOfChoice(node))
    {
      // A type-29 member whose choice, found at the parent or the grandparent, has selection
      // policy 2 skips the choice input and the caption fallback below. If neither ancestor is of
      // type 16, choice stays null and the member is handled like any other.
      boolean partOfList = false;
      if (((CmElement)node).isOfType(29))
      {
          CmListElement choice = null;
          CmElement parent = (CmDataElement)((CmElement)node).getParentElement();
          if (parent.isOfType(16))
          {
              choice = (CmChoiceElement)parent;
          }
          else
          {
              parent = (CmDataElement)parent.getParentElement();
              if (parent.isOfType(16))
              choice = (CmChoiceElement)parent;
          }
          if (choice != null)
          {
              if (choice.getSelectionPolicy() == 2)
                partOfList = true;
          }
      }

   if (!partOfList)
   {
      // The selected flag is passed on as the selected state of the choice input.
      WnHtmlElement selectableEl = getHtmlChoiceElement(node, helper, selected);
      if (null != selectableEl)
      {
        WnGuiBuilder.replaceElement(template, "WN_SELECTABLE", selectableEl);
      }
      // read-only values need no value container
      if (nonGroup && !((CmElement)node).isOfType(30) && readOnly)
      {
          // A read-only item loses its value region and is then treated like a group. This also
          // stops the later clearing of WN_ERROR and of the value context slot.
          WnGuiBuilder.clearElement(template,"WN_VALUE_CONTAINER");
          nonGroup = false;
      }

      // The caption falls back first to the item's value, which applies only to type-200 items
      // since only they set valueSet, then to resource key 025.
      if (!((CmElement)node).isOfType(30) && !((CmElement)node).isOfType(31)
                            && valueSet && (null == captionText))
        captionText = ((CmDataItemElement)node).getValue();
      if (null == captionText)
        captionText = node.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "025");
      }
  }
  else if (((CmElement)node).getParentElement().isOfType(19))
  {
        // Under a type-19 row, the caption region is filled only for read-only items that have no
        // value. It gets the caption image and/or the caption text, and if neither exists, or the
        // item is not read-only without a value, the region is cleared.
        if (!valueSet && readOnly)
        {
              WnMetaCollectionElement captionEl = new WnMetaCollectionElement(helper, node);
              WnMetaHtmlImageElement captionImg = null;

              WnWebElement captionTxt = null;

              if (null != node.getCaptionImageSrc())
              {
                  captionImg = new WnMetaHtmlImageElement((WnUser)node.getUser(), helper, node);
                  captionImg.setImage(node.getCaptionImageSrc());
                  captionImg.setAlign(WnWebUtils.ALIGN_NONE);
                  captionImg.setSubmitAction(false);
                  captionEl.add(captionImg);
              }

              if (null != captionText)
              {
                  captionTxt = new WnHtmlFontElement(helper, node, deNull(captionText));
                  captionTxt.setTooltip(node.getHintText());
                  captionEl.add(captionTxt);
              }

              if (null == captionImg && null == captionTxt)
              {
                 WnGuiBuilder.clearElement(template, WnGuiBuilder.WN_CAPTION);
              }
              else
              {
                  WnGuiBuilder.replaceElement(template, WnGuiBuilder.WN_CAPTION, captionEl);
              }
        }
     else
      {
          WnGuiBuilder.clearElement(template, WnGuiBuilder.WN_CAPTION);
      }
  }


   // Elements that are not foreground and are not in a row always get WN_CAPTION replaced, with an
   // empty font element when captionText is null.
   if(!foreGround)
   {
      if(!((CmElement)node).getParentElement().isOfType(19))
      {
         //use the raw text since we discover tags
         WnHtmlFontElement capRawText = new WnHtmlFontElement(helper, node,deNull(captionText));
         capRawText.setTooltip(node.getHintText());
         WnGuiBuilder.replaceElement(template, WnGuiBuilder.WN_CAPTION,capRawText);
      }
   }

    //  if there is an error message we should place it where the error goes
    if (!valid && !readOnly)
    {
       // The error region is filled for invalid, editable elements, with the generic text when
       // they have no message. Valid or read-only non-group elements have WN_ERROR cleared, while
       // foreground elements keep it.
       String errorMessage = (String)node.getErrorMessage();
       // A missing message falls back to resource key 009. The text is coloured with the shared
       // builder's ERROR_TEXT_COLOR.
       if(null == errorMessage)
         errorMessage = node.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "009");
       WnHtmlFontElement err = new WnHtmlFontElement(helper, node, errorMessage);
       err.setColor(colorBuilder.getColorString("ERROR_TEXT_COLOR"));
       WnGuiBuilder.replaceElement(template,"WN_ERROR_TEXT",err);
    }
    else if(nonGroup)
    {
      WnGuiBuilder.clearElement(template,"WN_ERROR");
    }

    //add the context menu if there is one.
    // determine if this node has a context menu...
    CmActionGroupElement ag = ((CmActionGroupContainer)node).getActionGroup();
    if (null != ag)
    {
       // If there is any kind of context menu then build it.
      WnHtmlElement contextMenu = (WnHtmlElement)WnElementMatcher.recurseData(ag);
      // After recurseData builds the menu, the select input and the go button are read from the
      // action group's context info. Either one that is missing is reported on standard error and
      // left out.
      if(contextMenu!=null)
      {
      WnHtmlElement finalContext = new WnMetaCollectionElement(helper, node);

       //add the context
      WnContextInfo agInfo = ((WnHtml32Helper)helper).getInfo(ag);
      if (null != agInfo.select)
        finalContext.add(agInfo.select);
          else
              System.err.println("failed select");

      if (null != agInfo.goB)
        finalContext.add(agInfo.goB);
      else
        System.err.println("failed gob");

          // Foreground elements take the menu in the caption slot and leave the value slot
          // untouched. All others take it in the value slot and have the caption slot cleared.
          if (foreGround)
          {
             WnGuiBuilder.replaceElement(template,nameForCapContext,finalContext);
          }
          else
          {
             WnGuiBuilder.replaceElement(template,nameForValContext,finalContext);
             WnGuiBuilder.clearElement(template,nameForCapContext);
          }
      }else{
       // clear out the context nodes because there are no children
         WnGuiBuilder.clearElement(template,nameForCapContext);
          // The value slot is cleared only for non-group elements. Groups, foreground elements and
          // read-only items keep it as the template defines it.
          if (nonGroup)
              WnGuiBuilder.clearElement(template,nameForValContext);
          }
      }else{
          // clear the context nodes because there is not context menu
          WnGuiBuilder.clearElement(template,nameForCapContext);
          if (nonGroup)
            WnGuiBuilder.clearElement(template,nameForValContext);
      }


    // Only elements outside a choice, not foreground and not in a row, can lose the caption
    // container. This happens when they have no caption text and noCaption is false. The left
    // template then moves the indent to the value side or clears it there.
    if((!isPartOfChoice(node)) && !foreGround &&
        !((CmElement)node).getParentElement().isOfType(19))
    {
      if ( (!noCaption) && (null==captionText))
      {
         //clear the cell that has the caption text in it.
        WnGuiBuilder.clearElement(template, "WN_CAPTION_CONTAINER");
        if(template.getName().equals("WN_LEFT_DATATYPE"))
        {
          WnHtmlElement val_indent = ((WnHtml32Helper)helper).getIndent(node, h.getInfo(node));
          if (val_indent != null)  // this is the should indent tag
            WnGuiBuilder.replaceElement(template, "WN_INDENT_VAL", val_indent);
          else
            WnGuiBuilder.clearElement(template, "WN_INDENT_VAL");
        }
      }
    }
  }



  //---------------------------------------------------------------------------
  public static void setJumpSpot(CmDataElement node, WnHtmlElement webEl)
  {
     // Makes node and webEl the GUI context's target. The renderer must exist because getGuiObject
     // is called on it directly. A missing context only logs a warning.
     if(UtTrace.isDiagnosticTraceEnabled())
        WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null ,
                      "\tWnWebUtils.setJumpSpot" );

     WnWebRenderer renderer = (WnWebRenderer)node.getRenderer();
     WnGuiContext context = (WnGuiContext)renderer.getGuiObject();
     if (null != context)
     {
        context.setTargetWebElement(webEl);
        context.setTargetDataElement(node);
     }
     else
     {
        if (UtTrace.isWarningTraceEnabled())
           WnDebug.wnLog(LWARN, node != null ? node.getUser() : null ,
                            "\tWnWebUtils.setJumpSpot the guiContext for the this renderer is null");
     }
  }


  //---------------------------------------------------------------------------
  // sets the value for the html target
  public static void setHtmlTarget(CmDataElement node, WnHtmlElement webEl)
  {
    // Changes the target only when the context already targets node. A null webEl clears both the
    // target web element and the target data element, and any other webEl replaces the web side.
    // If another element is targeted, nothing changes and nothing is logged.
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null,
                    "\tWnWebUtils.setHtmlTarget" );
    WnGuiContext context = null;
    WnWebRenderer renderer = (WnWebRenderer)node.getRenderer();
    if(null==renderer)

    {
       if (UtTrace.isWarningTraceEnabled())
       {
          WnDebug.wnLog(LWARN,node != null ? node.getUser() : null ,
                      "\tWnWebUtils.setHtmlTarget: renderer was null for "+
                      ((CmElement)node).getTagName()+ "." + node.getCaptionText() );
       }
    }
    else
    {
       context = (WnGuiContext)renderer.getGuiObject();
    }

     if (null != context)
     {
         // The else below belongs to the inner null test, so this outer test has no else branch of
         // its own.
         if(context.getTargetDataElement() == node)
            if(null==webEl)
            {
              context.setTargetWebElement(null);
              context.setTargetDataElement(null);
            }
            else
            {
                context.setTargetWebElement(webEl);
                context.setTargetDataElement(node);
            }
     }
     else
     {
        if (UtTrace.isWarningTraceEnabled())
        {
           WnDebug.wnLog(LWARN, node != null ? node.getUser() : null ,
                            "\tWnWebUtils.setHtmlElement the guiContext for the this renderer is null");
        }
     }
  }


  //---------------------------------------------------------------------------
  public static void syncJumpSpot(CmDataElement node)
  {
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null,
                    "\tWnHTmlDocTypeElement.setHtmlTarget");
    // Moves an existing target to node and leaves the target web element as it is. When no target
    // is set, nothing happens. The renderer and its context must both exist.
    WnWebRenderer renderer = (WnWebRenderer)node.getRenderer();
    WnGuiContext context = (WnGuiContext)renderer.getGuiObject();
    if(null!=context.getTargetDataElement())
      context.setTargetDataElement(node);
  }


  //---------------------------------------------------------------------------
  public static WnHtmlTableRowElement createCaptionRow(CmDataElement node,
                                                       WnWebHelper helper, boolean restoreContext, boolean noCaption)
  {
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null,
                    "\tWnWebUtils.createCaptionRow");
    // Builds a row whose first cell holds the optional indent, the optional choice input and the
    // caption font element. Type-15 nodes then get their action contents appended. noCaption
    // suppresses the indent, the spacer and the bold style, but the caption text itself is still
    // added.
    WnHtmlTableRowElement row = null;
    WnHtml32Helper h = (WnHtml32Helper)helper;
    WnContextInfo info = h.getInfo(node);
    row = new WnHtmlTableRowElement(helper, node);
    WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, node, NIL);
    cell.setValign("middle");
    if ( ((CmElement)node).isOfType(17) )
      cell.setColspan(2);
    // Checked after the type-17 rule, so a type-17 node that is a horizontal flower ends up with
    // colspan 10 rather than 2.
    if(((WnHtml32Helper)helper).isHorFlower(node))
      cell.setColspan(colSpan);
    cell.setNowrap(true);
    row.add(cell);

    if (!noCaption  && ((CmElement)node).isOfType(20))
    {
        WnHtmlElement htmlEl = null;
        htmlEl = ((WnHtml32Helper)helper).getIndent(node,info);
        if (htmlEl != null)
        {
            cell.add(htmlEl);
        }
    }


    if ( ((CmElement)node).isOfType(15) && isPartOfChoice(node) )
    {
       // Add spacing before the choice element
			 if (!noCaption)
             cell.add(new WnHtmlTextElement(helper, node, LEGEND_SPACER));
       // The node must be CmSelectable. Its own selection state becomes the checked state of the
       // input.
       WnHtmlElement selectableEl =getHtmlChoiceElement(node, helper,
				     ((CmSelectable)node).isSelected());
      if (null != selectableEl)
       {
         cell.add(selectableEl);
       }

    }
    String captionText = node.getCaptionText();
    boolean bold = false;
    if (null != captionText)
    {
      if(!noCaption)
      {
        // A non-group caption is bold whenever it is shown. A group caption is bold only outside
        // type-16 parents and when the parent's captionFormat is SPECIAL_FORMAT.
        if(((CmElement)node).isOfType(15))
        {
          if(!((CmElement)node).getParentElement().isOfType(16))
          {
            // Reads the parent's captionFormat from its WnContextInfo, for instance as set by
            // setCaptionFormatInfo. Only SPECIAL_FORMAT makes a group caption bold here.
            if(SPECIAL_FORMAT==((WnHtml32Helper)helper).getInfo((CmDataElement)((CmElement)node).getParentElement()).captionFormat)
              bold = true;
          }
        }
        else
        {
          bold = true;
        }
     }
    }
     else
     {
        // An empty text element keeps the same cell structure for captionless nodes.
        captionText = NIL;
     }
     WnHtmlFontElement fontElement = new WnHtmlFontElement(helper, node, captionText);
     if (bold) {
        fontElement.setCssClass("BOLD");
     }
     fontElement.setColor(colorBuilder.getColorString("CONTAINER_CAPTION_TEXT"));
     WnHtmlLegend.legend(false,true,node,fontElement,helper);
     cell.add(fontElement);
     cell.setTitle(node.getHintText());
    // With a type-15 node, createActionContents adds no navigation cell and attaches any context
    // menu straight to this row.
    if (((CmElement)node).isOfType(15))
     {
      createActionContents(node, helper, restoreContext, row);
     }
  return row;
  }


  //---------------------------------------------------------------------------
  public static void createActionContents(CmDataElement node, WnWebHelper helper, boolean restoreContext, WnHtmlTableRowElement row)
  {
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null,
                    "\tWnWebUtils.createActionContents");
      // Elements other than type 15 get a left-aligned nowrap cell. When restoreContext is set,
      // that cell also gets a borderless navigation image anchor whose text, alt text and tooltip
      // all use resource key 024.
      if (!((CmElement)node).isOfType(15) )
      {
           WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, node, "&nbsp;");
           cell.setHalign("left");
           cell.setNowrap(true);
           row.add(cell);

           if (restoreContext)
           {
                  WnMetaHtmlImageElement childImageAnchor = new WnMetaHtmlImageElement((WnUser)node.getUser(), helper, node);

                  childImageAnchor.setText(node.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","024"));
                  childImageAnchor.setAltText(node.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","024"));
                  childImageAnchor.setBorder(0);
                  childImageAnchor.setTooltip(node.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI","024"));
                  childImageAnchor.setActionType(WnWebUtils.NAV_ACTION);
                  cell.add(childImageAnchor);
              }
     }

     // Only whether the group is null matters here. addContextMenu fetches the group again and can
     // still add nothing when the element is not allowed a context menu.
     Object actionGroup = ((CmActionGroupContainer)node).getActionGroup();
     if (null!= actionGroup)
     {
        if (((CmElement)node).isOfType(15))
        {
           addContextMenu(row,node);
        }
        else
        {
           // Elements other than type 15 wrap the menu in a right-aligned cell that holds a nested
           // table with one row, so the menu sits in its own row.
           WnHtmlTableCellElement actionCell = new WnHtmlTableCellElement(helper, node, "");
           row.add(actionCell);
           actionCell.setHalign("right");
           WnHtmlElement actionContextHolder = new WnHtmlTableElement(helper, node,"");
           actionCell.add(actionContextHolder);
           WnHtmlTableRowElement actionContextRow = new WnHtmlTableRowElement(helper, node);
           actionContextHolder.add(actionContextRow);
           addContextMenu(actionContextRow,node);
        }
     }
 }


  //---------------------------------------------------------------------------
/**
 * Sets the caption format of info for data.
 */
   public static void setCaptionFormatInfo(CmDataElement data, WnContextInfo info)
   {
     if(UtTrace.isDiagnosticTraceEnabled())
        WnDebug.wnLog(LDIAG, data != null ? data.getUser() : null ,
                           "\tWnWebUtils.steCaptionFormatInfo");
     // The rules are checked in order. A type-15 group of style 1, 2 or 3 is special. Otherwise
     // the parent decides: for a type-14 parent, styles 2 and 3 are special. For a type-15 parent,
     // the element inherits the parent's special format when it has no caption, and otherwise only
     // style 3 is special. Any other parent type leaves info unchanged.
     if ( ((CmElement)data).isOfType(15) )
     {
       CmGroupElement group = (CmGroupElement)data;
       if (3 == group.getStyle() ||
           2 == group.getStyle() ||
           1 == group.getStyle() )
      {
        info.captionFormat = SPECIAL_FORMAT;
        return;
      }
    }
    // either the parent is a data item or it is a group
    CmElement parent = (CmDataElement)((CmElement)data).getParentElement();
    if ( parent.isOfType(14) )
    {
      CmDataGroupElement group = (CmDataGroupElement)parent;
      if ( 3 == group.getStyle() ||
           2 == group.getStyle() )
      {
        info.captionFormat = SPECIAL_FORMAT;
      }
      else
      {
        info.captionFormat = NO_SPECIAL_FORMAT;
        return;
      }
    }
    else if ( parent.isOfType(15) )
    {
      CmGroupElement group = (CmGroupElement)parent;
      // The parent's info is read from its user object, not from the helper. A null info or a
      // caption on this element falls through to the style test. For example, a captionless item
      // in a special style-1 group becomes special, while a captioned one becomes
      // NO_SPECIAL_FORMAT.
      WnContextInfo parentInfo = (WnContextInfo)((CmDataElement)group).getUserObject();
      if ( (null!=parentInfo) && (null==data.getCaptionText()) &&
             (SPECIAL_FORMAT==parentInfo.captionFormat) )
      {
        info.captionFormat = SPECIAL_FORMAT;
      }
      else
      {
        if ( 3 == group.getStyle() )
        {
          info.captionFormat = SPECIAL_FORMAT;
        }
        else
        {
          info.captionFormat = NO_SPECIAL_FORMAT;
        }
      }
      return;
    }
  }


  //---------------------------------------------------------------------------
  /**
   * Returns metaElement with the debug, logout and help actions as needed.
   */
  public static WnMetaCollectionElement  createConsoleActions(CmDataElement data, WnWebHelper helper, WnUser user)
  {
   // Returns the debug, logout and help link cells, each preceded by the separator cell, in that
   // order. It returns an empty collection when isInsidePS is true. Colours depend on the style of
   // a type-14 data group. For any other data, sepColorString, fgColor and bgColor all stay null.
   if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,data != null ? data.getUser() : null,
                    "\tWnWebUtils.createConsoleActions");
   WnMetaCollectionElement metaEl = new WnMetaCollectionElement(helper, data);

   String sepColorString = null;
   Color fgColor = null;
   Color bgColor = null;
   boolean isTab = false; // assume regular
   if (((CmElement)data).isOfType(14))
   {
      int style = ((CmDataGroupElement)data).getStyle();
      // If the group style is tabbedpane then determine correct html attributes
      if (style == 3)
      {
         // Style 3, the tabbed pane, also sets isTab, which the logout button receives.
         sepColorString = colorBuilder.getColorString("TABBEDPANE_ACTION_SEPERATOR");
         fgColor = colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_TEXT");
         bgColor = colorBuilder.getColor("TABBEDPANE_CONSOLE_ACTION_BGCOLOR");
         isTab = true ;
      }
      else
      {
         sepColorString = colorBuilder.getColorString("DATAGROUP_ACTION_SEPERATOR");
         fgColor = colorBuilder.getColor("REGULAR_CONSOLE_ACTION_TEXT");
         bgColor = colorBuilder.getColor("REGULAR_CONSOLE_ACTION_BGCOLOR");
      }
   }

   // The separator cell is shared by all actions
   WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, data, "");
   cell.setHalign("right");
   cell.setValign("middle");
   cell.setNowrap(true);

   WnHtmlFontElement separator = new WnHtmlFontElement(helper, data, "|&nbsp;");
   separator.setColor(sepColorString);
   cell.add(separator);

    // Like the separator cell, this one spacer element is added to each link cell.
    WnHtmlFontElement spacer = new WnHtmlFontElement(helper, data, "&nbsp;");

    //Add a link to the debug frames page
      if(!user.isInsidePS()) {
         metaEl.add(cell);
         WnHtmlTableCellElement cellHelp = new WnHtmlTableCellElement(helper, data, "");
         cellHelp.setHalign("right");
         cellHelp.setValign("middle");
         cellHelp.setNowrap(true);

         // The debug link opens in a new window. With server-side font support its label is an
         // image element drawn in the console colours, and without it the anchor carries plain
         // text. Both use resource key 023.
         WnHtmlAnchorElement debuggerHelpImageAnchor =
            new WnHtmlAnchorElement(helper, data, "html/debug/frames.html", "");
         debuggerHelpImageAnchor.setTarget("_blank");
         cellHelp.add(debuggerHelpImageAnchor);

         WnMetaHtmlImageElement debugHelpIcon;
         if(user.hasServerSideFontSupport()) {
            debugHelpIcon = new WnMetaHtmlImageElement((WnUser)data.getUser(), helper, data);
            debugHelpIcon.setBgColor(bgColor);
            debugHelpIcon.setColor(fgColor);
            //The following line has been localized
            debugHelpIcon.setText(user.getString("com.ibm.webnav.html32.WnHtml32MRI", "023"));
            debugHelpIcon.setSubmitAction(false);
            debuggerHelpImageAnchor.add(debugHelpIcon);
         }
         else {
            debuggerHelpImageAnchor.setText(user.getString("com.ibm.webnav.html32.WnHtml32MRI", "023"));
         }
         cellHelp.add(spacer);
         metaEl.add(cellHelp);
      }
   //Add the logout image
   if(!user.isInsidePS()) {
     metaEl.add(cell);
     WnHtmlTableCellElement cellLogout = new WnHtmlTableCellElement(helper, data, "");
     cellLogout.setHalign("right");
     cellLogout.setValign("middle");
     cellLogout.setNowrap(true);

     WnHtmlLogoutAnchor logoutImageAnchor =
                     new WnHtmlLogoutAnchor(helper, data);
     // With server-side font support a logout button image is added inside the anchor. Otherwise
     // this method gives the anchor no label of its own.
     logoutImageAnchor.setTarget(null);

      cellLogout.add(logoutImageAnchor);
      if(user.hasServerSideFontSupport())
      {
          WnHtmlLogoutButton logoutImage = new WnHtmlLogoutButton((WnUser)data.getUser(), isTab);
          logoutImageAnchor.add(logoutImage);
      }
      cellLogout.add(spacer);
      metaEl.add(cellLogout);
   }
   //Adds a help link
   if (!user.isInsidePS()) {
      metaEl.add(cell);

      WnHtmlTableCellElement cellHelp = new WnHtmlTableCellElement(helper, data, "");
      cellHelp.setHalign("right");
      cellHelp.setValign("middle");
      cellHelp.setNowrap(true);

      WnHtmlAnchorElement helpAnchorEl = new WnHtmlAnchorElement(helper, data,
                            WnHtmlLegend.createDefaultHelpURL(data), "");
      helpAnchorEl.setTarget("_blank");
      helpAnchorEl.setActionType(WnWebUtils.HELP_ACTION);
      // Registering the anchor in the GUI context lets setHelpAnchorURL rewrite its URL later
      // without rebuilding this collection.
      WnWebUtils.setHelpAnchor(data, helpAnchorEl);
      cellHelp.add(helpAnchorEl);
      if(user.hasServerSideFontSupport())
      {
          // Both the anchor and its image carry HELP_ACTION. The label uses resource key 010, as
          // an image when fonts are rendered on the server and as text otherwise.
          WnMetaHtmlImageElement helpImage = new WnMetaHtmlImageElement( (WnUser) data.getUser(), helper, data);
          helpImage.setBgColor(bgColor);
          helpImage.setColor(fgColor);
          //The following line has been localized
          helpImage.setText(
                  user.
                  getString("com.ibm.webnav.html32.WnHtml32MRI",
                            "010"));
          helpImage.setSubmitAction(false);
          helpImage.setActionType(WnWebUtils.HELP_ACTION);
          helpAnchorEl.add(helpImage);
      }
      else
      {
          helpAnchorEl.setText(user.
                               getString("com.ibm.webnav.html32.WnHtml32MRI",
                                         "010"));
      }
      cellHelp.add(spacer);
      metaEl.add(cellHelp);
   }

  return metaEl;
  }


  //---------------------------------------------------------------------------
  /**
   *
   *	Sets the a help action anchor element.
   *	@param data The element whose renderer holds the gui context.
   *	@param anchor The anchor element to set.
   */
  public static void setHelpAnchor(CmDataElement data, WnHtmlAnchorElement anchor)
  {
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,data != null ? data.getUser() : null ,
                    "\tWnWebUtils.setHelpAnchor");
    // Stores the anchor in the GUI context of data's renderer, replacing any earlier one. A
    // missing renderer or context only logs a warning, and data itself must be non-null.
    WnWebRenderer renderer = (WnWebRenderer)data.getRenderer();
    if(null!=renderer)
    {
      WnGuiContext context = (WnGuiContext) renderer.getGuiObject();
      if(null!=context)
      {
        context.setHelpAnchorElement(anchor);
      }
      else
      {
        if(UtTrace.isWarningTraceEnabled())
        {
            WnDebug.wnLog(LWARN,data.getUser(),
                           "WnWebUtils.setHelpAnchor: the WnGuiContext is null thus can not set the help anchor");
        }
      }
    }
    else
    {
      if(UtTrace.isWarningTraceEnabled())
      {
          WnDebug.wnLog(LWARN,data.getUser(),
                           "WnWebUtils.setHelpAnchor: the WnWebRenderer is null thus can not set the help anchor");
      }
    }
  }


  //---------------------------------------------------------------------------
  /***
   * Resets the URL of the help action anchor element that is held by the gui
   * context of the element's renderer.
   */
  public static void setHelpAnchorURL(CmDataElement data)
  {
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,data != null ? data.getUser() : null ,
                    "\tWnWebUtils.setHelpAnchorURL");
    // Relies on an anchor stored earlier by setHelpAnchor, for instance from createConsoleActions,
    // in the same renderer's context. Its href becomes createHelpActionURL(data, false). A missing
    // renderer, context or anchor only logs a warning.
    WnWebRenderer renderer = (WnWebRenderer)data.getRenderer();
    if(null!=renderer)
    {
      WnGuiContext context = (WnGuiContext) renderer.getGuiObject();
      if(null!=context)
      {
        WnHtmlAnchorElement anchorEl = context.getHelpAnchorElement();
        if(null!=anchorEl)
          anchorEl.setHref(WnHtmlLegend.createHelpActionURL(data,false));
        else
        {
            if(UtTrace.isWarningTraceEnabled())
               WnDebug.wnLog(LWARN,data.getUser(),
                            "WnWebUtils.setHelpAnchorURL: the help anchor in the guiContext is  null thus can not reset the help anchor");
        }
      }
      else
      {
        if(UtTrace.isWarningTraceEnabled())
        {
            WnDebug.wnLog(LWARN,data.getUser(),
                           "WnWebUtils.setHelpAnchorURL: the WnGuiContext is null thus can not reset the help anchor");
        }
      }
    }
    else
    {
      if(UtTrace.isWarningTraceEnabled())
      {
          WnDebug.wnLog(LWARN,data.getUser(),
                           "WnWebUtils.setHelpAnchorURL: the WnWebRenderer is null thus can not reset the help anchor");
      }
   }
  }


  //---------------------------------------------------------------------------
  /**
   * Determine if the element has a top aligned caption position
   */
  public static boolean isCaptionTopAligned(CmDataElement node){
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,node != null ? node.getUser() : null ,
                    "\tWnWebUtils.isCaptionTopAligned");
    // The style property is compared to TOP ignoring case, so "top" gives true. A missing property
    // gives false, which selects the left template.
    boolean result = false;
    String position = (String)node.getStyleProperty(CAPTION_POSITION);
    if((null != position ) && (position.equalsIgnoreCase(TOP)))
      result = true;

    return result;
  }


  //---------------------------------------------------------------------------
  /**
   * This is save the structure and method calls in this one spot to re do all
   * html choice points. If the structre is improved it be done here without affecting the
   * other calling points
   */
  public static WnHtmlElement getHtmlChoiceElement(CmDataElement elem,
					     WnWebHelper helper,
					     boolean selected){
    if (UtTrace.isDiagnosticTraceEnabled())
    {
      WnDebug.wnLog(LDIAG,elem != null ? elem.getUser() : null ,
                                "\tWnWebUtils.getHtmlChoiceElemnt");
    }
    // Elements rendered through this method, whether enabled or not, must sit within two levels of
    // a choice.
    WnHtmlElement choice = null;

    CmChoiceElement choiceParent = null;
    // The choice is the parent when it is of type 16, and otherwise the grandparent, which is cast
    // to CmChoiceElement without a check.
    CmElement parent = (CmDataElement)((CmElement)elem).getParentElement();
    if ( parent.isOfType(16) )
    {
       choiceParent = (CmChoiceElement)parent;
    }
    else
    {
       choiceParent = (CmChoiceElement)parent.getParentElement();
    }
    // Attribute 5, as judged by CmDataTags.isAttributeTrue, and an enabled choice give a live
    // input named after the element: a checkbox for selection policy 2, a radio button otherwise.
    // The selected argument sets the input's checked state.
    if ( CmDataTags.isAttributeTrue(elem.getAttribute(5), true) && choiceParent.isEnabled())
    {
      if (2 == choiceParent.getSelectionPolicy())
      {
        choice = new WnHtmlCheckboxElement(helper, elem, ((CmElement)elem).getName(), selected);
        choice.setTooltip(elem.getHintText());
      }
      else
      {
	choice = new WnHtmlRadiobuttonElement(helper, elem, ((CmElement)elem).getName(), selected);
	choice.setTooltip(elem.getHintText());
      }
    }
    else
    {
      // A disabled choice is shown as an image of its current state
      WnMetaHtmlImageElement imgEl = null;

      // A disabled choice shows a non-submitting image of the element's own isSelected state, not
      // of the selected argument. For example, a selected member of a single-selection choice gets
      // WnRadioOn.gif and the alt text from resource key 017, and an unselected one key 018.
      boolean isMultipleChoice = (2 == choiceParent.getSelectionPolicy());
      boolean isSelected = ((CmSelectable)elem).isSelected();

      imgEl = new WnMetaHtmlImageElement  ( (WnUser) elem.getUser(), helper, elem);
      if (isMultipleChoice) {
	  if (isSelected)
	      imgEl.setImage("media/WnTrue.gif");
	  else
	      imgEl.setImage("media/WnFalse.gif");
       }
       else
       {
	   if (isSelected)
	       imgEl.setImage("media/WnRadioOn.gif");
	   else
	       imgEl.setImage("media/WnRadioOff.gif");
       }
      imgEl.setAlign(ALIGN_MIDDLE);
      imgEl.setSubmitAction(false);
      imgEl.setTooltip(elem.getHintText());
      String altText = null;
      if(isSelected)
        altText = elem.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "017");
      else
        altText = elem.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "018");

      imgEl.setAltText(altText);

      choice = imgEl;
    }

    if (null == choice)
    {
      if (UtTrace.isWarningTraceEnabled())
      {
          WnDebug.wnLog(LWARN,elem != null ? elem.getUser() : null ,
                                "\tWnWebUtils.getHtmlChoiceElement - the choice element is still null, thus unable to create a choice element");
      }
     }
    return choice;
  }


  //---------------------------------------------------------------------------
  /**
   * Determine whether element is in a choice group.
   */
  public static boolean isPartOfChoice(CmDataElement node){
  try{
    // True in three cases: a type-15 group directly in a choice, unless the choice has ROWS and
    // the group lacks CELL; any other element directly in a choice; and an element in a group that
    // has ROWS and no CELL and sits in a choice that has ROWS. For example, with a choice of ROWS
    // 2 holding a group of ROWS 1 without CELL, the group gives false but its items give true.
    CmElement parent = (CmDataElement)((CmElement)node).getParentElement();

	//it is ignored if the parent is the list and the list has ROWS style set and the
	//member object is not flagged as having its own style.

    if( ((CmElement)node).isOfType(15) )
    {
    	CmGroupElement group = (CmGroupElement)node;
    	if (parent.isOfType(16))
    	{
			if (((CmChoiceElement) parent).getIntStyleProperty("ROWS", -1) != -1 &&
				group.getStyleProperty("CELL") == null)
				return false;
			return true;
    	}
    }

    // Type-15 groups with a choice parent have already returned above, so this applies only to
    // other element types.
    if ( parent.isOfType(16) )
      return true;

    if ( parent.isOfType(15) )
    {		// a group with ROWS and no CELL style inside a choice with ROWS style

		CmGroupElement g = (CmGroupElement)parent;
		if (g.getIntStyleProperty("ROWS", -1) != -1 &&
			g.getStyleProperty("CELL") == null)
		{
			CmElement pp = (CmDataElement)parent.getParentElement();
			if (pp != null && pp.isOfType(16) && ((CmChoiceElement)pp).getIntStyleProperty("ROWS", -1) != -1)
				return true;
		}
	}

    return false;
  }catch(Exception ex)
  {
    // Any exception, such as a failed cast or a missing parent, is printed and treated as not
    // being part of a choice.
    ex.printStackTrace();
  }
  return false;
  }


  //---------------------------------------------------------------------------
/**
 *  Returns true if the data has a PROGRESSBAR style property.
 */
public static boolean isProgressBar(CmDataElement data)
{
    if(UtTrace.isDiagnosticTraceEnabled())
      WnDebug.wnLog(LDIAG,data != null ? data.getUser() : null,
                    "\tWnWebUtils.isProgressBar");
    // The PROGRESSBAR style property must itself equal "PROGRESSBAR", ignoring case.
    // finishingDataTypeTemplete uses this to skip the mandatory/invalid legend for progress bars.
    boolean result = false;
    String progressBar = (String)data.getStyleProperty("PROGRESSBAR");
    if((null != progressBar ) && (progressBar.equalsIgnoreCase("PROGRESSBAR")))
	    result = true;

    return result;
}


}
