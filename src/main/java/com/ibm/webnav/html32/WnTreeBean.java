/*
 * Builds the HTML element tree for a tree data element and handles the requests that come back
 * from those elements. createWithSeperateCaption wraps an optional caption row, an optional action
 * bar and a row container in a table. The container is plain, a radio group or a checkbox group,
 * depending on the selection policy. addNode then adds one row per element to that same flat
 * container, recursively, and records each row in a WnTreeNodeInfo kept as the element's user
 * object. hideKids and showKids later show or hide those rows according to node state. In nav mode
 * the tree sits on the left and makeNav builds a right-hand panel for a focus node, both held in
 * the tree's WnTreeInfo. update and fireEvents then act on clicks: they move the focus, twist
 * nodes, change selection and fire the events.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDataElementContext;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class WnTreeBean extends WnHtml32Helper implements WnDefines, WnMriKeys
{
	private static final boolean FORCEOPEN = false;
	private static final boolean debugMe = false;	
	private static final boolean PERF = false;
	
 	protected static final int THRESHOLD = 10;

	private static String getCopyright()
	{
		return "(C)Copyright Sample Holdings 2000, 2001";
	}

 	/**
 	 * Read once at class load from the color builder's "CONTAINER_BGCOLOR" entry, and used as the
 	 * background of the inner table of non-nav trees.
 	 */
 	private static final String HIGHLIGHT_BG_COLOR = WnWebUtils.colorBuilder.getColorString ("CONTAINER_BGCOLOR");

   protected static final String SERVLET_NAME = "WnServlet";
   protected static final String OLD_CONSOLE_TAG = "CONSOLE";
   protected static final String OLD_CONSOLE_VALUE = "TRUE";
   /**
    * Twistie image paths. update compares a clicked image's source with exactly these two strings
    * to tell a twistie from the legend link, so renaming either changes that test too.
    */
   protected static final String OPENED_ICON = "media/WnTnOpened.gif",
                               CLOSED_ICON = "media/WnTnClosed.gif";
	/**
	 * Static images drawn in place of a live checkbox or radio when the tree is disabled, for both
	 * selection policies.
	 */
	protected static final String CHECK_ON = "media/WnTrue.gif";
	protected static final String CHECK_OFF = "media/WnFalse.gif";
	protected static final String RADIO_ON = "media/WnRadioOn.gif";
	protected static final String RADIO_OFF = "media/WnRadioOff.gif";

   protected static final String CONTEXT_ICON = "media/WnContext.gif";

	private final static String N_UPDATE = "WnTreeBean.update ";
	private final static String N_TWISTNODE = "WnTreeBean.twistNode ";

   private final static String M_NODEINFO = "could not find nodeInfo";
   private final static String M_WRONG_CLASS = "userObject was not the expected WnTreeNodeInfo class";
	private final static String M_NON_NODE0 = "wrong type. Expected CmTreeNode and found ";
	private final static String M_NULL = "null value ";
   
	/**
	 * Static, so it is shared by every instance. It is reset to 0 at the start of each build and
	 * incremented once per addNode call, so it counts the rows of the latest build.
	 */
	private static int totalNodes = 0;
 	/**
 	 * Pixel size given to the blank spacer image that stands in for a twistie on rows without one.
 	 */
 	protected static final String IMAGE_WIDTH = "16", 
 											IMAGE_HEIGHT = "16";
   private static final int STRING_BUF_SIZE = 1024;

	/**
	 * Text colour of the legend link in the nav panel's item row.
	 */
	private static final Color WWSTEXT = Color.blue.darker();	

   /**
    * Passes a null caption, so the result is a new table cell holding the caption, the action bar
    * and the tree.
    */
   public WnWebElement create (CmDataElement tag, WnWebHelper helper)
	{
  	    return createWithSeperateCaption(tag, helper, null);
	}

   /**************   BEGIN >>> BUILDING **********************/

    /**
      * Builds the tree.
      *   NOTE: if a caption element is passed in, the caption row and the tree are added to it and it is returned
      *   NOTE: if you pass in a null caption a new cell holding the caption and the tree is returned
      **/
     public WnWebElement createWithSeperateCaption (CmDataElement tag, WnWebHelper helper, WnWebElement caption)
	{
	  	if (UtTrace.isDiagnosticTraceEnabled())	{
        	  	WnDebug.wnLog(LDIAG, tag.getUser(), "\tWnTreeBean::create");
		}
		
		CmTreeElement tree = null;
		try
		{
	   	// A tag that is not a CmTreeElement makes the cast throw; the catch then renders the tag's
	   	// name as plain font text instead of failing the page.
	   	tree = (CmTreeElement) tag;
	   }
	   catch (Exception e)
		{
			if (UtTrace.isWarningTraceEnabled())	{
				WnDebug.wnLog(LWARN,  tag.getUser(),
							"\tWnTreeBean.create could not cast tag "+tag.getType());
			}
			return new WnHtmlFontElement (helper, tag, tag.getName());    //treat it as a font!!!
		}
		
      // A hidden tree yields an empty element: no rows are built and no user objects are attached.
      if (!tree.isShown())	{
         return new WnHtmlEmptyElement();
      }
      WnWebRenderer renderer = (WnWebRenderer) tree.getRenderer();
      
		try
		{
			
			// getTreeInfo creates the WnTreeInfo on first use and hangs it off the tree's user
			// object. isNav is recomputed from the renderer properties on every build.
			WnTreeInfo info = getTreeInfo(tree);		
			setIndent (tree, getInfo(tree));
			info.isNav = isNav (tree);

			// Holds, in order, the caption row, the action bar and the tree container. The caption
			// branch below relies on that order when it takes child 0.
			WnMetaCollectionElement largeCollection = new WnMetaCollectionElement (helper, tree);
			String theCaption = tree.getCaptionTextInHTML();
			if (null == theCaption)
				theCaption = "";
			else
				theCaption = theCaption.trim();
				
			boolean hasContainerActions = (null != tree.getActionGroup());
			
			 // doSelect holds only for a tree with logical children that is not in nav mode, is
			 // enabled, and has notifySelection or implicitAction set. For example, an enabled
			 // non-nav tree with 3 children and notifySelection gives true; the same tree in nav
			 // mode gives false.
			 boolean implicitAction = renderer.isAncestorOfWhen (tree);
  		    				
		   boolean doSelect = false;
        if (0 < tree.getLogicalChildren().size())
           doSelect = !info.isNav && (tree.isNotifySelection() || implicitAction) && tree.isEnabled();
        else
           doSelect = false;

			// The caption row is added only for a non-empty trimmed caption. hasCaption tells
			// createCaptionRow whether an outer caption element was passed in.
			if (!theCaption.equals (""))
			{
				boolean hasCaption = false;
				if (null != caption)
					hasCaption = true;
					
			 	largeCollection.add (WnWebUtils.createCaptionRow (tree, helper, doSelect, hasCaption));
			}
			
			// The action bar row holds the tree's own action group and, when doSelect holds, the
			// select controls; createActionContents fills the row after it is attached.
			if (hasContainerActions || doSelect)
			{
				WnHtmlTableRowElement actionBarRow = new WnHtmlTableRowElement (helper, tree);
				largeCollection.add (actionBarRow);
				WnWebUtils.createActionContents (tree, helper, doSelect, actionBarRow);
			}

			WnHtmlElement theTree = null;
			//nav trees and trees without single (0) or multi (2) selection get a plain container
			if (info.isNav || ((0 != tree.getSelectionPolicy()) && (2 != tree.getSelectionPolicy())))
			{
				theTree = new WnMetaCollectionElement (helper, tree);
				largeCollection.add (theTree);
			}
			else	//notifySelection radio or check
			{
				// Policy 0 gets a radio group and policy 2 a checkbox group. addNode later places
				// the matching input in each row inside this container.
				if (0 == tree.getSelectionPolicy())
				{
					theTree = new WnHtmlRadiobuttonGroupElement(helper, tree);
					largeCollection.add (theTree);
				}
				else
				{
					theTree = new WnHtmlCheckboxGroupElement (helper, tree);
					largeCollection.add (theTree);
				}
			}
			
			CmElement[] kids = tree.getChildElements();

			// Reset before the rows are added, because the counter is static and would otherwise
			// keep counting from earlier builds.
			totalNodes = 0;
			

			for (int i = 0; i < kids.length; i++)
			{
				if (isCore (kids[i]))
				{
					// In nav mode a top-level child is built only when it has node children or a
					// binding. The cast assumes that every core child of a nav tree is a
					// CmNodeElement.
					if (info.isNav)
					{
						CmNodeElement anode = (CmNodeElement) kids[i];
						if ((hasNodeKids(anode)) || (null != anode.getBinding()))
						{
							addNode ((CmDataElement)kids [i], helper, theTree, "", tree);	//adds to dom tree
						}
					}
					else
					{
						addNode ((CmDataElement)kids [i], helper, theTree, "", tree);	//adds to dom tree
					}
					// Every descendant row is hidden first, then the rows under open nodes are
					// shown again. For example, with open top node A and its closed child B, B's
					// row is visible and B's children stay hidden.
					if (kids[i].isOfType (21))
					{
						hideKids ((CmNodeElement) kids[i]);
						if (1 == ((CmNodeElement)kids[i]).getState())
							showKids ((CmNodeElement) kids[i]);
					}
				}
			}

			WnHtmlTableCellElement theCell = null;			
						

			if (null == caption)
			{
				// With no caption element, the result is a cell spanning 10 columns that holds an
				// inner table around largeCollection.
				theCell = new WnHtmlTableCellElement (helper, tree, "");
				// With no caption element, the caption, action bar and tree are wrapped in an
				// inner table inside a cell spanning 10 columns.
				theCell.setColspan(10);

				WnHtmlTableElement innerTableElement = new WnHtmlTableElement (helper, tree, "AUIML_TABLE");
				if (!info.isNav)
				{
					// Only non-nav trees get the highlight background.
					innerTableElement.setBgcolor (HIGHLIGHT_BG_COLOR);
				}
				 
				innerTableElement.setBorder(0);					
				innerTableElement.setCellPadding(0);
				innerTableElement.setCellSpacing(0);

				theCell.add (innerTableElement);
				innerTableElement.add (largeCollection);

			   WnWebUtils.setHtmlTarget (tree, theCell);	

				// In nav mode the cell built so far becomes the left side of a two-column layout
				// returned by createNavArea.
				if (info.isNav)
					theCell = createNavArea (helper, tree, theCell);
			}
			else
			{
				// Child 0 is whatever was added first: the caption row when the caption is
				// non-empty, otherwise the action bar or the tree container. It goes ahead of the
				// rest in the caption element.
				WnWebElement theTable = (WnWebElement) largeCollection.getChildAt(0);
				// The caption element takes both parts and is returned at once. createNavArea is
				// not called on this path, so no right panel is built even for a nav tree.
				largeCollection.removeChild(theTable, false);
				caption.add (theTable);
				caption.add (largeCollection);
				return caption;
			}
			
			
			if (UtTrace.isWarningTraceEnabled())	{
				if (null==theCell) {
					WnDebug.wnLog(LWARN,  tree.getUser(), 
						"\tWnTreeBean.create is returning a null theTree.");
				}
			}

			return theCell;
		
		}	//end inner try
		catch (Exception e)
		{
			// Any failure while building is printed and shown inline as a row with one cell
			// holding the exception text. This path returns a row, not a cell.
			e.printStackTrace();
			WnHtmlTableCellElement theCell= new WnHtmlTableCellElement (helper, tree, e.toString());
			WnHtmlElement row = new WnHtmlTableRowElement (helper, tree);
			row.add (theCell);
			return row;
		}

	}

	/**
	 * Puts the tree cell on the left and the view of the focus node on the right.
	 */
	private static WnHtmlTableCellElement createNavArea (WnWebHelper helper, CmDataElement tag,
	                                                        WnWebElement treeCell)
	{
		try
		{
			// An empty tree yields an empty cell. A tree with no node child among its logical
			// children yields a cell holding an error text.
			CmTreeElement tree = (CmTreeElement) tag;
			Vector kids = tree.getLogicalChildren();
			if (0 == kids.size())
				return new WnHtmlTableCellElement (helper, tag, "");

			CmNodeElement focusNode = findFocusNode (kids);
			if (null == focusNode)
				return new WnHtmlTableCellElement (helper, tag,
							"WnTreeBean::createNavTable  could not find your first tree NODE");

			WnHtmlTableElement navTable = new WnHtmlTableElement (helper, tag, "AUIML_TABLE");
			navTable.setBorder(0);
			navTable.setWidth("100%");
			navTable.setHeight("100%");
			navTable.setCellSpacing(0);

			WnHtmlTableRowElement navRow = new WnHtmlTableRowElement (helper, tag);
			navRow.setValign("top");

			// makeNav builds the panel for the chosen focus node. Storing the focus node and the
			// panel in WnTreeInfo lets update later swap the panel out and lets findFocusNode
			// reuse the focus node on the next build.
			WnHtmlTableCellElement rightSide = makeNav (focusNode, helper);
			WnTreeInfo info = getTreeInfo (tree);
			info.focusNode = focusNode;
			info.rightSide = rightSide;

			// The caller passes the cell it built, so the casts to WnHtmlTableCellElement hold.
			// The tree column is fixed at 25% of the width.
			navRow.add (treeCell);
			((WnHtmlTableCellElement) treeCell).setWidth("25%");
			((WnHtmlTableCellElement) treeCell).setNowrap(true);
			navRow.add (rightSide);
			rightSide.setNowrap(true);
			navTable.add (navRow);

			WnHtmlTableCellElement navCell = new WnHtmlTableCellElement (helper, tag, "");
			navCell.add (navTable);
			return navCell;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new WnHtmlTableCellElement (helper, tag, "WnTreeBean::createNavTable " + e);
		}
	}

   /**************    END   >>>> BUILDING **********************/


   /**************   BEGIN >>> UPDATING **********************/
   public boolean update (WnWebRenderer renderer, CmDataElement theNode,
                             WnWebElement theElement, String newVal) throws CmException
	{
	  if (UtTrace.isDiagnosticTraceEnabled())	{
       WnDebug.wnLog(LDIAG, theNode.getUser(), 
						"\tWnTreeBean.update "+theNode.getTagName()
		            +"."+theNode.getCaptionText()
   		         +", newVal="+newVal);
					
	  }

		boolean defaultResponse = true;
	  
		// Dispatches on the class type of the element that produced the request: an anchor, a meta
		// image, a selectable input or a checkbox group. Anything else is logged and thrown as a
		// CmException.
		WnHtmlElement whe = (WnHtmlElement) theElement;

     // Anchors come from nav links and breadcrumbs. Clicking one moves the focus to that node.
     if (WnHtmlQuickRefTable.HTML_ANCHOR == whe.getClassType()) 	 
     {
         CmNodeElement focusNode = null;
         if (theNode.isOfType(21))  	focusNode = (CmNodeElement) theNode;          
         else if (UtTrace.isWarningTraceEnabled())
         {
             WnDebug.wnLog (LWARN, theNode.getUser(), N_UPDATE+" new focusNode is not a NODE", new CmException (N_UPDATE +" new focusNode is not a NODE"));
         }
         WnTreeNodeInfo tni = getNodeInfo (focusNode);
              WnTreeInfo ti = getTreeInfo (treeOf (theNode));		
         
         // openNode sets state 1 on the node and every node ancestor. showKids then reveals the
         // rows below it, and the twister image is switched to match.
         openNode (focusNode);
         if (hasNodeKids (focusNode))	
         	showKids (focusNode);
         
         if (null != tni && null != tni.getTwister())	{
            tni.getTwister().setImage(OPENED_ICON);
         }
		   // Recording the new focus node here makes findFocusNode return it on the next build.
		   ti.focusNode = focusNode;	
			try
			{
				WnWebRenderer nodeRenderer = (WnWebRenderer) focusNode.getRenderer();
		        // Asks the node's renderer to load the node's data before the panel is rebuilt. A
		        // failure is only logged, and the panel is still rebuilt.
		        RendererDataEvent RDE = new RendererDataEvent (nodeRenderer, 
		                                        focusNode,null, "");
		        nodeRenderer.fireValueNeededEvent(RDE);
		     }
		     catch (Exception e)
		     {	
   		     if (UtTrace.isErrorTraceEnabled()) {		     
						WnDebug.wnLog (LERR, theNode.getUser(), "\t"+N_UPDATE+
						   "Error trying to fire the value needed event.");
   		     }
		     }     
		     
		     // rightSide exists only once the nav layout has been built. Its parent is read before
		     // the old panel may be detached, so the new panel goes into the same slot.
		     WnTreeNode rightNav = ti.rightSide;		     
			  if (null != rightNav)
			  {
				  WnHtmlElement parentNav = (WnHtmlElement) rightNav.getParent();
				  
  					// The old panel is detached only when the focus node has no binding. The new
  					// panel is appended to the remembered parent in either case.
  					if (null == focusNode.getBinding())
  					{
 						ti.rightSide.getParent().removeChild (ti.rightSide, true);       	 					
  					}
 					  			
	             WnWebHelper helper = theElement.getHelper();
	             // makeNav casts the helper to WnTreeBean, so a fresh WnTreeBean stands in when
	             // the element has no helper.
	             if (null == helper)
		             helper = new WnTreeBean();
		          ti.rightSide = makeNav (focusNode, helper);	
		          parentNav.add (ti.rightSide);       	 	
		       }	
		}
		else if (WnHtmlQuickRefTable.HTML_META_IMAGE_INPUT == whe.getClassType())	
		{
			WnMetaHtmlImageElement theImage = (WnMetaHtmlImageElement) whe;
			String thesrc = theImage.getImage();
			// A non-twistie image is accepted only when its text equals MRI string "024". makeNav
			// gives the legend link that same text, so a legend click passes and any other image
			// throws.
			if (!thesrc.equals (CLOSED_ICON) && !thesrc.equals (OPENED_ICON))
			{ 
				String urlText = theImage.getText();
				String theKey = theNode.getUser().getString ("com.ibm.webnav.html32.WnHtml32MRI", "024");
				if (!urlText.equals(theKey))
				{
					if (UtTrace.isWarningTraceEnabled()) {
		         	WnDebug.wnLog (LWARN, theNode.getUser(), 
		         	      N_UPDATE+" Unknown tree update: non twistie meta");
					}
		         throw new CmException (N_UPDATE+" Unknown tree update: non twistie meta");
				}
				else
				{
					defaultResponse = true;	//the console link
				}
			}
			else //twistie being twisted
			{
			  	// Twistie click: flips the node's open state through its WnTreeNodeInfo.
			  	twistNode (renderer, theNode, theElement, getNodeInfo((CmNodeElement) theNode));
		   }
		}
		else if (isSelectableHtml (whe))	
		{
			// The result of the selection helper becomes the return value.
			defaultResponse = updateSelection (renderer, theNode, theElement, newVal);
		}
		else if (isCheckBoxGroup (whe))
		{
			defaultResponse = updateCheckbox (renderer, theNode, theElement, newVal);
		}
		else 
		{
			if (UtTrace.isWarningTraceEnabled()) {
          WnDebug.wnLog (LWARN, theNode.getUser(), N_UPDATE+" unknown tree update: non Anchor, non meta image, non selectable");
			}
         throw new CmException (N_UPDATE+" Unknown tree update: non Anchor, non meta image, non selectable");
		}
		return defaultResponse;
  	}

  	private void twistNode (WnWebRenderer renderer, CmDataElement theNode, WnWebElement theElement, WnTreeNodeInfo info) throws CmException
	{
      // Only type 21 elements can be twisted; anything else throws a CmException naming the tag.
      if (theNode.isOfType (21))
			{
	      	CmNodeElement node = (CmNodeElement) theNode;

		    // With no node info, a thrown-and-caught exception prints a stack trace that shows the
		    // caller, and the method then carries on.
		    if (null == info)
		    {
		       System.err.println("null passed to twistNode for "+theNode.getTagName()+theNode.getName()+theNode.getCaptionText());
		       try
		       { throw new Exception("twistie");
		       }
		       catch (Exception e)
		       {
				 	e.printStackTrace();
						 }
				}

			   // Toggles between state 1 and state 0. Closing hides every descendant row, while
			   // opening shows only the rows under open descendants, and the twister image follows
			   // the new state.
			   if (1 == node.getState())
			   {
				   node.setState (0);
				   hideKids (node);
			      info.getTwister().setImage(CLOSED_ICON);
			   }
			   else
			   {
			   	node.setState (1);
			      showKids (node);
			      info.getTwister().setImage(OPENED_ICON);
			   }
      }
      else
      {
       throw new CmException (N_TWISTNODE + M_WRONG_CLASS
	          +" "+ theNode.getTagName() + "."
             +theNode.getName());
		}
	}

   private void workWithSelected (WnWebRenderer renderer,
                             CmDataElement node, WnWebElement theElement) throws CmException
	{
		String message = "WnTreeBean.update  work with selected note implemented yet";
		try
		{
			throw new CmException (message);
		}
		catch (Exception e)
		{
		  if (UtTrace.isWarningTraceEnabled()) {
				WnDebug.wnLog (LWARN, node.getUser(), message, e);
		  }
		}
	}

	public void setSel (CmDataElement aNode, boolean selVal) throws CmException
	{	
		if (UtTrace.isDiagnosticTraceEnabled())	{
			WnDebug.wnLog (LDIAG, aNode.getUser(), "\tWnTreeBean.setSel");
		}
		
		// turnOffRadio clears earlier selections before aNode is set. markDirty flags the tree so
		// that fireEvents fires the selection change later.
		CmTreeElement theTree = treeOf (aNode);
		turnOffRadio (theTree);		
	
		((CmSelectable)aNode).setSelected(selVal);
		markDirty (theTree, true);
		whenSelected (aNode);

		if (UtTrace.isInformationTraceEnabled())	{
			WnDebug.wnLog (  LINFO, aNode.getUser(), "WnTreeBean.changeSelection"
				+" fired selectionChangedEvent for "+aNode.getTagName() + "."
				+aNode.getName());
		}		
	}
	
	private void turnOffRadio (CmDataElement theParent) throws CmException
	{
 		// Depth first over children. Only CmSelectable children are looked at; a selected one is
 		// cleared and reported to whenSelected, and its subtree is not visited, while an
 		// unselected one is descended into. For example, with children A (selected, child A1
 		// selected) and B (unselected, child B1 selected), A and B1 are cleared and A1 stays
 		// selected.
 		Vector kids = theParent.getChildren();
 		if (null == kids)
 		{
			if (UtTrace.isWarningTraceEnabled()) 
			{
 				WnDebug.wnLog (LWARN, null,
						"\tWnTreeBean.turnOffRadio no kids for "+ theParent.getTagName() + theParent.getName());
			}
			return;
		}	
 		
		CmDataElement curKid = null;		
		
		for (int i = 0; i < kids.size(); i++)
		{
			curKid = (CmDataElement) kids.elementAt(i);
			if (((CmDataElement)kids.elementAt(i)) instanceof CmSelectable)
			{
				if (curKid.getAttribute("SELECTED").equals("TRUE"))
				{
					curKid.setAttribute("SELECTED", "FALSE");	
					WnTreeNodeInfo wtni = (WnTreeNodeInfo) curKid.getUserObject();
					whenSelected ((CmDataElement)kids.elementAt(i));
				}
				else
					turnOffRadio ((CmDataElement) kids.elementAt(i));
			}
		}
	}


/**************    END   >>>> UPDATING **********************/

/**************    BEGIN >>  VISIBILITY SWITCHING >>****************/

	private void hideKids (CmNodeElement element)
	{
		// Hides every descendant row, whatever its open state. In nav mode only node children are
		// considered, since only they have rows there. Children without a user object were never
		// built and are skipped along with their subtrees.
		CmElement[] kids = element.getChildElements();
		
		boolean isNav = getTreeInfo(treeOf (element)).isNav;
		
		for (int i = 0; i < kids.length; i++)
		{
			if (isCore (kids [i]))
			{
				if (!isNav || kids [i].isOfType (21))
				{
					Object uo = ((CmDataElement)kids [i]).getUserObject();
					if (null != uo)
					{
						WnTreeNodeInfo kidInfo = (WnTreeNodeInfo) uo;//get dom
						WnWebElement row = kidInfo.getRow();
						if (null != row)
						 	row.setShown (false);
						
						if (kids [i].isOfType (21))
							hideKids ((CmNodeElement) kids [i]);
					}
				}
			}
		}
	}

	private void showKids (CmNodeElement element)
	{
		// Shows only the children that pass shouldShow, and descends only into children in state
		// 1, so rows under closed nodes stay hidden.
		CmElement[] kids = element.getChildElements();
		WnWebElement row = null;
		
		boolean isNav = getTreeInfo(treeOf (element)).isNav;
		for (int i = 0; i < kids.length; i++)
		{
			if (isCore (kids [i]))
			  if (!isNav || kids[i].isOfType (21))
			  	if (shouldShow ((CmDataElement)kids [i], isNav))
			  	{
					row = ((WnTreeNodeInfo)((CmDataElement)kids [i]).getUserObject()).getRow();
					
					if (null != row)
					 	row.setShown (true);
					
					if (kids [i].isOfType (21))	//and step down
						if (1 == ((CmNodeElement)kids [i]).getState())
							showKids ((CmNodeElement) kids [i]);
				}
		}
	}

   public int countLevels (CmDataElement node)
   {
      // Adds 1 once for this level when it has any node child, plus the sum of the counts of all
      // node children. For example, a root whose node children are A (with one node child C) and B
      // gives 1 + (1 + 0) + 0 = 2; if B also had a node child, the result would be 3.
      int levels = 0;
      CmElement[] kids = node.getChildElements();

      for (int i = 0; null != kids && i < kids.length; i++)
				if (kids[i].isOfType (21))
				{
				   if (0 == levels)	//needs counted once only: at the first node child.
				   		levels++;
				   levels += countLevels ((CmDataElement) kids[i]);
				}
      return levels;
   }

   /**
    * Adds a row for the node to the given parent element, then adds the rows
    * of the node's children to the same parent.
    */
   public void addNode (CmDataElement node, WnWebHelper helper,
                          WnHtmlElement aparent, String indent, CmTreeElement theTree)
   {
      if (UtTrace.isDiagnosticTraceEnabled())	{
 		  WnDebug.wnLog (LDIAG, node.getUser(),
   	                 "\tWnTreeBean.addNode"+" \t"
                      +node.getTagName() + ":"
                      +node.getCaptionText());
      }
        	   
      WnMetaHtmlImageElement twistieImage = null;
      boolean isNav = isNav (theTree);
      
      // The buffer is never written to, so the cells built from it get empty text.
      StringBuffer aClass = new StringBuffer(STRING_BUF_SIZE);

      	totalNodes++;

	  WnUser user = (WnUser) node.getUser();
      CmElement[] kids = node.getChildElements();		

      // Each element gets a row holding an indent cell, which holds a one-row table with the title
      // cell. All rows go into the same aparent, so the hierarchy shows only through indentation.
      WnHtmlTableRowElement leaf = new WnHtmlTableRowElement (helper, node);

      WnHtmlElement indentCell = new WnHtmlTableCellElement(helper, node, aClass.toString());
      WnHtmlElement nodeTable = new WnHtmlTableElement (helper, node, "AUIML_TABLE");
      WnHtmlElement innerRow = new WnHtmlTableRowElement (helper, node);

      leaf.add (indentCell);
      nodeTable.add (innerRow);

   	  WnHtmlTableCellElement titleCell = new WnHtmlTableCellElement (helper, node, aClass.toString());
   	  titleCell.setNowrap (true);    	   
      innerRow.add (titleCell);

      aparent.add (leaf);
      leaf.setTooltip (node.getHintText());
      leaf.setTitle (node.getHintText());

	  
      Object userObject = node.getUserObject();
      WnTreeNodeInfo nodeInfo = new WnTreeNodeInfo (theTree);
      // On the first build the new info becomes the user object. On a rebuild the existing one is
      // reused and refilled rather than replaced.
      if (null == userObject)
      	node.setUserObject (nodeInfo);   //first build
        	else //already has a user object fill it in
      nodeInfo = (WnTreeNodeInfo) userObject;

		nodeInfo.isNav = isNav;
      nodeInfo.setRow (leaf);
      
   	WnWebUtils.setHtmlTarget (node, leaf);	

      // setIndent stores the node's indent in nodeInfo and addIndent applies it to the indent
      // cell; both are inherited.
      setIndent (node, nodeInfo);
      addIndent (indentCell, nodeInfo);    //leaf indents    
        	
      indentCell.add (nodeTable);

      if (node.isOfType (21))
      {
      	CmNodeElement cmNode = (CmNodeElement) node;
      	// A node gets a twistie when it is bound, or when some logical child qualifies. In nav
      	// mode that means a child passing shouldShow; otherwise a shown CmShowable child or any
      	// node child. For example, a non-nav node whose only child is a hidden data item gets no
      	// twistie.
      	boolean hasTwistie = (null != cmNode.getBinding());	//bindable trees always get one
   	   if (!hasTwistie)
   	   {
   			Vector theKids = node.getLogicalChildren();
   			int i = 0;  	   
   			while (i < theKids.size() && !hasTwistie)
   			{	   
      			if (isNav)
      			{
      				if (shouldShow((CmDataElement)theKids.elementAt(i), isNav))
      					hasTwistie = true;
      			}
      			else
      			{
      				if ((theKids.elementAt(i) instanceof CmShowable) && ((CmShowable)theKids.elementAt(i)).isShown()
      					|| ((CmDataElement)theKids.elementAt(i)).isOfType(21))
      					hasTwistie = true;
      			}
   	   		i++;
   	   	}
   	   }
   	   
   	   if (hasTwistie)
   	   {
		   	boolean isOpen = (1 == cmNode.getState());
		   	// The twistie submits with NAV_ACTION, and update recognises it by its open or closed
		   	// image path. nodeInfo keeps it so twistNode can swap the image.
		   	twistieImage = new WnMetaHtmlImageElement( user, helper, node);
		   	twistieImage.setActionType(NAV_ACTION);
		   	if (isOpen)
		      	twistieImage.setImage(OPENED_ICON);
		   	else
		      	twistieImage.setImage(CLOSED_ICON);
				twistieImage.setAltText("Twist "+node.getCaptionText());      
		   	titleCell.add (twistieImage);	//print twistie first if it has one
		   	nodeInfo.setIsTwistie(true);
		   	nodeInfo.setTwister (twistieImage);		   	
		}
		else	//no twistie
		{					    
	        // A non-submitting 16x16 blank image keeps the row aligned with rows that have a
	        // twistie.
	        twistieImage = new WnMetaHtmlImageElement(user, helper, node);
			twistieImage.setSubmitAction(false);
      		twistieImage.setImage("WnBlank.gif");
			twistieImage.setBase("media");			
			twistieImage.setUseGrid(false);			
			twistieImage.setAltText("");
			twistieImage.setHeight(IMAGE_HEIGHT);			
			twistieImage.setWidth(IMAGE_WIDTH);			
		   	titleCell.add (twistieImage);
		}	
}
else	//non CmNodeElement: leaf
		{					    
		   	twistieImage = new WnMetaHtmlImageElement( user, helper, node);
			twistieImage.setSubmitAction(false);
      		twistieImage.setImage("WnBlank.gif");
			twistieImage.setBase("media");			
			twistieImage.setUseGrid(false);			
			twistieImage.setAltText("");
			twistieImage.setHeight(IMAGE_HEIGHT);			
			twistieImage.setWidth(IMAGE_WIDTH);
		   	titleCell.add (twistieImage);
		
		}
		// Both flags are cleared on every build, so a row does not keep a flag from an earlier
		// selection policy.
		nodeInfo.setSingleSelect(false);  // initialize before we check for single or multiselectable trees
		nodeInfo.setMultiSelect(false);        	

	  // Selection inputs appear only in non-nav trees with policy 0 or 2. selBool is read from
	  // data items (type 200) and nodes (type 21) and is false for other elements.
	  if (!isNav && (0 == theTree.getSelectionPolicy() || 2 == theTree.getSelectionPolicy()))
	  {
        if ((0 == theTree.getSelectionPolicy()) || isNav)	//they want radio
           nodeInfo.setSingleSelect(true);
        else if (2 == theTree.getSelectionPolicy())	//they want check
           nodeInfo.setMultiSelect(true);	

 		  boolean selBool = false;
	     if (node.isOfType (200))
	     		selBool = ((CmDataItemElement)node).isSelected();
	     else if (node.isOfType (21))
			 	selBool = ((CmNodeElement) node).isSelected();
  	
        // A disabled tree shows a static image with alt text MRI "017" or "018" in place of a live
        // input, so nothing is submitted.
        if (!theTree.isEnabled()) //> show it greyed check or radio			
        {
	       WnMetaHtmlImageElement checkImage = null;
	       if (selBool)
	       {
	          checkImage = new WnMetaHtmlImageElement( (WnUser) node.getUser(), helper, node);
	          checkImage.setImage(CHECK_ON);
			  	  checkImage.setSubmitAction(false);             checkImage.setAltText(((CmUser)node.getUser()).getString("com.ibm.webnav.html32.WnHtml32MRI", "017")); 
	       }
	       else
	       {
		        checkImage = new WnMetaHtmlImageElement( (WnUser) node.getUser(), helper, node);
	          checkImage.setImage(CHECK_OFF);
			  	  checkImage.setSubmitAction(false);			  
			  	  checkImage.setAltText(((CmUser)node.getUser()).getString("com.ibm.webnav.html32.WnHtml32MRI", "018"));			  	  
	       }

	       titleCell.add (checkImage);
      	} 
	  	else if (2 == theTree.getSelectionPolicy())	//it wants a check
	  	{
	       // The live input is named after the node's name; the value submitted from it arrives at
	       // update's selection branches.
	       titleCell.add (new WnHtmlCheckboxElement (helper, node, node.getName(), selBool));
	  	}
	  	else if (0 == theTree.getSelectionPolicy())	// wants a radio	
	  	{
	       titleCell.add (new WnHtmlRadiobuttonElement (helper, node, node.getName(), selBool));
	  	}
        else if (UtTrace.isWarningTraceEnabled()) {
           WnDebug.wnLog (LWARN, node.getUser(), "\tWnTreeBean.addNode"
								+"  f) I don't know about your tree selection policy");
        }
      }

        //caption image, or a blank spacer
      WnMetaHtmlImageElement captionImage = null;
      // The caption image is the node's own image or, when it has none, a non-submitting blank
      // spacer from media. Its alt text is the caption.
      captionImage = new WnMetaHtmlImageElement( (WnUser) node.getUser(), helper, node);
      if (null != node.getCaptionImageSrc())
      {
		   captionImage.setImage(node.getCaptionImageSrc());      		
	  }
	  else
      {
		   captionImage.setSubmitAction(false);
		   captionImage.setImage("WnBlank.gif");
		   captionImage.setBase("media");
		   captionImage.setUseGrid(false);		   			   				
      }
      captionImage.setAlign ("top");
	  captionImage.setAltText(node.getCaptionText());
	  titleCell.add (captionImage);
		
	  if (node.isOfType (21))
	   {
         // In nav mode a node's label is an anchor to the servlet with NAV_ACTION, which leads to
         // update's anchor branch. A null or empty caption falls back to MRI string "014".
         if (isNav)//shows the user an anchor
         {
         	String webLink = node.getCaptionTextInHTML();
         	if (null == webLink || webLink.equals(""))
         		webLink = user.getString("com.ibm.webnav.html32.WnHtml32MRI", "014");
            WnHtmlAnchorElement navLink = new WnHtmlAnchorElement (helper, node,
                                    SERVLET_NAME, webLink);
            navLink.setTooltip (node.getHintText());
            navLink.setCssClass ("nav");
            navLink.setActionType(NAV_ACTION);
   	   	   titleCell.add (navLink);
         }
         else
         {
         		// Outside nav mode only a null caption falls back to MRI "014"; an empty caption
         		// is shown as it is.
         		if (null == node.getCaptionTextInHTML())
   	     	     	titleCell.add (new WnHtmlFontElement (helper, node, user.getString("com.ibm.webnav.html32.WnHtml32MRI", "014")));
         		else
		         titleCell.add (new WnHtmlFontElement (helper, node, node.getCaptionTextInHTML()));
			}
	   }
	   else if (node instanceof CmDataItemElement)
	   {
	   	String txt = node.getCaptionTextInHTML();
	   	String _value = ((CmDataItemElement) node).getValue();
	   	//format date and time values for the user's locale
	   	try
	   	{
	   		// Type 27 values go through formatDate and type 28 values through formatTime, using
	   		// the user's locale, or a null locale when there is no user.
	   		Locale loc;
	   		if (null == user)
	   			loc = null;
	   		else
	   			loc = user.getLocale();
	   	
	   		if (node.isOfType (27))
			{
				_value = CmUser.formatDate (_value, loc);
			}
			if (node.isOfType (28))
			{
				_value = CmUser.formatTime (_value, loc);
			}				   	   		
	   		
	   	}
	    catch (Exception e)
	    {
	    	// If formatting throws, the value becomes MRI "015" followed by the raw value, or the
	    	// exception text when there is no user.
	    	if (null == user)
	    		_value = e.toString();
	    	else
		    	_value = user.getString("com.ibm.webnav.html32.WnHtml32MRI", "015") + _value;
		    if (UtTrace.isWarningTraceEnabled())
			    WnDebug.wnLog (LWARN, user, _value, e);
		}

	   // Boolean items show the caption, then ": &nbsp;", then the MRI "012" or "013" string,
	   // depending on whether the item is selected. With a null caption no separator is added.
	   if (node.isOfType (29))
	   {
	     	 String caption = node.getCaptionTextInHTML();
	     	 if (((CmBooleanElement)node).isSelected())
	     	 {
            		txt = WnWebUtils.deNull(caption)+((null==caption) ? "" : ": &nbsp;")+
                 user.getString("com.ibm.webnav.html32.WnHtml32MRI", "012");
			 }
	     	 else
	     	 {
            		txt = WnWebUtils.deNull(caption)+((null==caption) ? "": ": &nbsp;")+
                 user.getString("com.ibm.webnav.html32.WnHtml32MRI", "013");
			 }	     	 
	    }
	    else if (!(null == txt || txt.equals("")))
	    {
      	}//just print it
      else if ((null != _value && !_value.equals("")) && (null == txt || txt.equals("")))	    
      {
			txt = _value;
      	}//no label use value
      else if ((null == txt || txt.equals("")) && (null == _value || _value.equals("")))
      {
	        txt = user.getString("com.ibm.webnav.html32.WnHtml32MRI", "014");
	  }

      titleCell.add ( new WnHtmlFontElement (helper, node,
                                           txt));
   }
   else if (node instanceof CmAudioElement)
   {
        // The link text is the caption, then the source, then tag.name. The link target is always
        // the encoded source.
        String fns = ((CmAudioElement)node).getCaptionTextInHTML();
		if (null == fns) fns = ((CmAudioElement)node).getSrc();
		if (null == fns)
		{
				fns = node.getTagName() + "."+node.getName();
		}
		
		String theRealSrc = encodeURL (node, ((CmAudioElement)node).getSrc());

		WnHtmlAnchorElement audioLink = new WnHtmlAnchorElement (helper, node,
											theRealSrc, "");

		audioLink.add (new WnHtmlFontElement (helper, node, fns));
		if (null != node.getCaptionTextInHTML())
            audioLink.setTooltip (node.getCaptionTextInHTML());		
		titleCell.add (audioLink);
	   }
	   else if (node instanceof CmImageElement)
	   {
	        WnMetaHtmlImageElement image = null;
		    image = new WnMetaHtmlImageElement( (WnUser) node.getUser(), helper, node);
		    image.setAlign ("top");
	        image.setImage (((CmImageElement)node).getSrc());

			// Alt text falls back from the caption to the image source.
			String altText = node.getCaptionTextInHTML();
			if (null == altText)
	        	altText = ((CmImageElement) node).getSrc();
	        	
	        if (null == altText)
	        {
	        	//no caption and no source: use the tag name
	        	altText = node.getTagName() + "."+node.getName();
			}

			image.setAltText(altText);
			titleCell.add (image);
	   }
	   else
	  {
	   	//for now stubable
    		titleCell.add (new WnHtmlStubElement (helper, node, node.getName(),
                  "<i>"+node.getTagName() + "."+node.getCaptionText()+"</i>"));
			}

        titleCell.setTooltip (node.getHintText());

      
      WnHtmlLegend.legend (false, true, node, titleCell, helper);
      	
      // Set again so the node holds nodeInfo whichever branch above produced it.
      node.setUserObject (nodeInfo);

      if (node.isOfType (21))
	  {
	    if (null != kids) //add kids.
	    {
	        // Descendants go into the same flat parent container. The shouldShow filter here
	        // differs from the tree-level nav test in createWithSeperateCaption, which also admits
	        // bound nodes.
	        for (int i = 0; i < kids.length; i++)
	        {
	          if (isCore (kids[i]) && shouldShow ((CmDataElement)kids[i], isNav))
	          {
	             addNode ((CmDataElement) kids[i], helper, aparent, "", theTree);
	          }
	        }
	    }
	 }
  }

    private static boolean shouldShow (CmDataElement elem, boolean isNav)
    {
    	// Outside nav mode every element shows. In nav mode only type 21 elements with at least
    	// one type 21 logical child show; for example, a nav node whose children are all data
    	// items gets no row.
    	int i = 0;
      	boolean show = true;
      	if (!isNav) show = true;
      	else if (!elem.isOfType (21)) show = false;   //only show containers in a nav tree
         else
         {
	      	Vector kids = elem.getLogicalChildren();
	      	show = false;
	         for (i = 0; i < kids.size() && !show; i++)
	         	if (((CmDataElement)kids.elementAt(i)).isOfType (21))
	            	show = true;
			}
	    return show;
    }

    protected static boolean hasCore (CmElement[] kids)
    {
	// True when any child is core, a CmShowable and shown. A null array gives false, and the loop
	// stops at the first match.
	boolean result = false;
	if (null == kids)	return result;
	for (int i = 0; i < kids.length && !result; i++)
	{
	   result |= isCore (kids[i]) && kids[i] instanceof CmShowable && ((CmShowable)kids[i]).isShown();
	}
	return result;
    }
/**************   BEGIN >>> E-V-E-N-T-S **********************/

    public boolean fireEvents (WnWebRenderer renderer,
                             CmDataElement theRoot, String inf) throws CmException
	{
 	  // An element that is not active is skipped, and the method returns true.
 	  if (!WnDataElementContext.isElementActive(theRoot))		return true;	
		try
		{ 
      if (UtTrace.isDiagnosticTraceEnabled())	{
         WnDebug.wnLog (LDIAG, theRoot.getUser(),
   	                 "\tWnTreeBean.fireEvents"+" \t"
                      +theRoot.getTagName() + ":"
                      +theRoot.getCaptionText());
      }
      
		CmListElement theTree = treeOf (theRoot);

      // The dirty flag is set by markDirty in setSel. It is cleared only after a selection event
      // has fired, so a tree without notifySelection stays dirty.
      WnContextInfo contextInfo = getNodeInfo (theTree);
		if (contextInfo.dirty)
		{
         String selBinding = theTree.getBinding();		
         if (theTree.isNotifySelection())
         {
			 	renderer.fireSelectionChangedEvent (new RendererSelectionEvent (renderer, theTree, selBinding));
   				contextInfo.dirty = false;
	            if (UtTrace.isDiagnosticTraceEnabled())	{
 					WnDebug.wnLog (LDIAG, theRoot.getUser(),
   	                 "\tWnTreeBean.fireEvents"+" fired selectionChangedEvent for  \t"
                      +theRoot.getTagName() + ":"
                      +theRoot.getCaptionText());
				}
			}

         // A tree with a non-blank binding is added to the renderer's changed list whenever it is
         // dirty, whether or not an event fired.
         if (null != selBinding && selBinding.trim().length() > 0)
			{
				renderer.addElementToChangedList (theTree);
			}
		}

		if (theRoot.isOfType (21))
		{
	  	   CmNodeElement focusNode = (CmNodeElement) theRoot;
	  	   // A bound node that received a request flags the state manager to rebuild the bound
	  	   // tree.
	  	   if (null != focusNode.getBinding())
		  	 	((WnWebRenderer) focusNode.getRenderer()).getStateManager().setBTreeNeedsRebuilt (true);
		}
		return true;
		}catch (Exception e) {throw new CmException (e);     }
	}

/**************   END >>> E-V-E-N-T-S **********************/
/**************   MISC GET BETTER METHOD STUFF **********************/

	/**
		Return true if this tree satisfies the console or nav requirements
	*/
	protected boolean isNav (CmDataElement ele)
	{
		// The properties are read from the element's own renderer. Either "@AUIMLCONSOLE" or
		// "CONSOLE" must equal exactly "TRUE", so a lower-case "true" does not count.
		WnWebRenderer renderer = (WnWebRenderer) ele.getRenderer();   //ele may be a leaf       
		String consPropOld = renderer.getProperty ("@AUIMLCONSOLE");
		String consProp = renderer.getProperty (OLD_CONSOLE_TAG);    //emulates the old console
		if (null != consPropOld && consPropOld.equals ("TRUE"))
		{
          return true;
		}
		else if ((null != consProp) && (consProp.equals(OLD_CONSOLE_VALUE)))
		{
          return true;
		}
        return false;
	}

   protected static CmNodeElement findFocusNode (Vector children)
   {
      CmNodeElement firstNode = null,
                    found = null,
                    openFound = null;
      CmDataElement child = null;

      if (0 == children.size())   return null;

      // All node children share one tree, so the first node child decides whether a stored focus
      // node exists; when one does it wins at once.
      for (int i = 0; i < children.size(); i++)
      {
         child = (CmDataElement) children.elementAt(i);
         if (child.isOfType (21))
         {
         	CmNodeElement theNode = (CmNodeElement) child;
            WnTreeInfo ti = getTreeInfo (treeOf (theNode));
		         
         	if (null != ti.focusNode)
         	{
         		found = ti.focusNode;
         		break;
            }         	       

            if (null == firstNode)
            {
               firstNode = theNode;
            }
	    else
	    {
               // Without a stored focus, the first open node after the first node child wins, and
               // otherwise the first node child. For example, [item, N1 closed, N2 open, N3 open]
               // gives N2, and [N1 open, N2 closed] gives N1.
               if (1 == theNode.getState())	//an open node after the first one
               {
                  openFound = theNode;
                  break;
               }
	    }
         }
      }
      if (null == found)
      {
         if (null == openFound)
            found = firstNode;
	 	else
            found = openFound;
      }

      // The chosen node's data is requested before the panel is built. A DataException is only
      // logged, and the node is still returned.
      if (found != null) {
         WnWebRenderer foundRen = (WnWebRenderer)found.getRenderer();
         try {
            foundRen.fireValueNeededEvent (new RendererDataEvent(foundRen, found, null, null));
         } catch (DataException de) {
            if (UtTrace.isWarningTraceEnabled())  {
               WnDebug.wnLog (LWARN, found.getUser(),
                  "\tWnTreeBean.findFocusNode could not fire valueNeeded ",de);
            }
         }
      }
      return found;
   } 

	/**
	 * Walks up to the tree (type 20), collecting type 21 ancestors nearest first, then adds them
	 * root-most first, each followed by " > ". For tree > A > B > focus this gives "A > B > ". The
	 * focus node itself is not listed, and a node with no node ancestors gets a single &nbsp;.
	 */
	private static WnHtmlTableCellElement makeBreadCrumbCell (WnWebHelper theHelper, CmDataElement node)
	{	  
		// Parents are collected nearest first, so the loop below walks backwards to print them
		// root-most first.
		ArrayList names = new ArrayList(5);	
		CmDataElement parent = null;
	 	WnHtmlTableCellElement cell = new WnHtmlTableCellElement (theHelper, node, "");
	    cell.setCssClass ("breadcrumbs");
		
		parent  = (CmDataElement) node.getParentElement();
		while (null != parent && !parent.isOfType(20))
		{
			if (parent.isOfType (21))
			{			
				WnHtmlAnchorElement a = null;
				
				a = new WnHtmlAnchorElement (theHelper, parent, SERVLET_NAME,
											 parent.getCaptionText());
				// Each crumb is a NAV_ACTION anchor, so clicking it comes back through update's
				// anchor branch and refocuses on that ancestor.
				a.setCssClass ("wws");
				a.setActionType(NAV_ACTION);
				names.add (a);					
			}
			
			parent  = (CmDataElement) parent.getParentElement();	
		}	
		
		for (int i = names.size() - 1; i >= 0; i--)
		{
			cell.add ((WnHtmlElement) names.get(i));
			cell.add (new WnHtmlFontElement (theHelper, ((WnHtmlElement)names.get(i)).getDataElement(), "&nbsp;>&nbsp;"));
		}
		if (0 == names.size()) 
			cell.add (new WnHtmlFontElement (theHelper, node, "&nbsp;"));

		// Spans both columns of the panel's title table.
		cell.setColspan(2);		
		return cell;
	}	

	private static int addPropertyTitles (CmNodeElement node, WnHtmlTableRowElement row)
	{
		int count = 0;

		if (null == node) return 0;

		Vector kids = node.getLogicalChildren();
		if (null == kids || 0 == kids.size())	return 0;
		
		// Titles come from the non-node logical children of the node's first node child, treated
		// as a sample row. With no node child, or a first node child with no children, the node's
		// own non-node children are used. The row's helper must be a WnTreeBean for the cast.
		CmNodeElement firstKid = ((WnTreeBean)row.getHelper()).firstKid (node);
		if (null == firstKid)	return addLeafTitles (node, row);

		kids = firstKid.getLogicalChildren();

		if (null == kids || 0 == kids.size())			//leaf parent
		{	
			count = addLeafTitles (node, row);
			return count;
		}
		
		WnWebElement aTitle = null;

		for (int i = 0; i < kids.size(); i++)
		{
			if (!((CmDataElement)kids.elementAt(i)).isOfType(21))
			{
				count++;
				CmDataElement curKid = (CmDataElement) kids.elementAt(i);
				aTitle = new WnHtmlTableCellElement (row.getHelper(), node, curKid.getCaptionText());
				aTitle.setCssClass ("navTitle");
				row.add (aTitle);
			}																							
		}
		// Returns the number of title cells added; addNavTable uses it to size the underline row.
		// For example, a first child with [name item, size item, node] gives 2.
		return count;		
	}
	
	private static int addLeafTitles (CmNodeElement node, WnHtmlTableRowElement row)
	{
		// Adds one "navTitle" cell per non-node logical child, captioned with that child's
		// caption, and returns how many were added.
		int count = 0;

		if (null == node) return 0;
		
		WnWebElement aTitle = null;
		Vector kids = node.getLogicalChildren();

		if (null == kids || 0 == kids.size())	return 0;

		for (int i = 0; i < kids.size(); i++)
		{
			CmDataElement curKid = (CmDataElement) kids.elementAt(i);
			if (!((CmDataElement)kids.elementAt(i)).isOfType(21))
			{
				count++;
				aTitle = new WnHtmlTableCellElement (row.getHelper(), node, curKid.getCaptionText());
				aTitle.setCssClass ("navTitle");
				row.add (aTitle);
			}
		}

		return count;		
	}

	//currently property must be leaf
	private static void addProperties (CmNodeElement theNode,
									WnHtmlTableRowElement row)
	{
		// Adds one nowrap "navItem" cell per type 200 child, showing its value. Children of other
		// types add no cell, and a null node adds nothing.
		WnHtmlTableCellElement aProp = null;
		Vector kids = null;
		
		if (null == theNode)
		{
			return;
		}
		
		kids = theNode.getLogicalChildren();
		for (int i = 0; i < kids.size(); i++)
		{
			if (((CmDataElement)kids.elementAt(i)).isOfType (200))
			{
				CmDataItemElement item = (CmDataItemElement) kids.elementAt(i);
				aProp = new WnHtmlTableCellElement (row.getHelper(), theNode, item.getValue());
				aProp.setCssClass("navItem");
				aProp.setNowrap (true);
				row.add (aProp);
			}
		}
	}
	
	/**
	 * Uses the action group of the node's first node child when there is one, and the node's own
	 * group otherwise. "&nbsp" stands in when there is no group or nothing is built.
	 */
	public void addItemActions (CmNodeElement node, WnHtmlTableRowElement row)
	{
		 WnHtmlTableCellElement actionCell = new WnHtmlTableCellElement (row.getHelper(), node, "");
		 actionCell.setCssClass ("itemActions");
		 actionCell.setHalign("right");
		 // The cell is added before the group is looked up, so the row always gets an action cell.
		 row.add (actionCell);
		
		 CmActionGroupElement group = null;
		 CmNodeElement kid = firstKid (node);	 //a child node's actions are used for the item row
		 WnWebElement result = null;
		 if (null != kid)
			 group = (CmActionGroupElement) kid.getActionGroup();
		 else
			 group = (CmActionGroupElement) node.getActionGroup();
		
		if (null != group)
			result = WnTagMediator.buildElement (group, null);
        if (null != result)
			actionCell.add (result);
		else
			actionCell.add( new WnHtmlTextElement (row.getHelper(), node, "&nbsp"));
	}	

	private static ArrayList getCommonActions (CmNodeElement parentNode)
	{
		// Gathers the type 23 children of the action groups of all node children, in child order
		// and then group order. Duplicates across groups are kept.
		ArrayList rslt = new ArrayList();
		CmActionGroupElement ag = null;
		CmElement[] kids = null;
		Vector kids2 = null;
		kids2 = parentNode.getLogicalChildren();
		
	   for (int i = 0; i < kids2.size(); i++)
	   {
		  	if (((CmDataElement)kids2.elementAt(i)).isOfType(21))
		  	{
				CmNodeElement node = (CmNodeElement) kids2.elementAt(i);
				ag = node.getActionGroup();
				if (null != ag)
				{
					kids= ag.getChildElements();
		    		for (int j = 0; j < kids.length; j++)
		    		{
						if (kids[j].isOfType (23))
						{
							rslt.add (kids[j]);
						}	
					}				
				}
			}
		}		
		return rslt;
	}

	private static void addSpacerTable (WnHtmlTableCellElement theCell,
										CmNodeElement theNode)
	{
		WnWebHelper theHelper = theCell.getHelper();
		// Appends a one-cell table, 100% wide and high, holding &nbsp; below the nav table in the
		// same cell.
		WnHtmlTableCellElement spacerCell = new WnHtmlTableCellElement (theHelper, theNode, "&nbsp;");
		WnHtmlElement spacerRow = new WnHtmlTableRowElement (theHelper, theNode);
		spacerRow.add (spacerCell);
		WnHtmlTableElement spacerTable = new WnHtmlTableElement (theHelper, theNode, "AUIML_TABLE");
	 	spacerTable.setHeight("100%");
	    spacerTable.setWidth ("100%");
	    spacerTable.setCssClass ("navRight");
	 	spacerTable.setCellSpacing (0);
	 	spacerTable.add (spacerRow);
	 	theCell.add (spacerTable);
	}	

	private static void addNavTable (WnHtmlTableCellElement theCell,
									 CmNodeElement theNode)
	{
		WnWebHelper theHelper = theCell.getHelper();
		
		Vector kids = theNode.getLogicalChildren();
		WnHtmlTableElement mainTable = null;
		int numChild = numNodeKids (theNode);

		mainTable = new WnHtmlTableElement (theHelper, theNode, "AUIML_TABLE");
	 	mainTable.setCssClass ("navRight");
	 	mainTable.setCellPadding (3);
	 	mainTable.setCellSpacing (3);
	 	mainTable.setWidth ("100%");

	 	// The header row holds a blank cell, the MRI "020" name title, and then one title per
	 	// property from addPropertyTitles.
	 	WnHtmlTableRowElement propRow = new WnHtmlTableRowElement (theHelper, theNode);
	 	propRow.setCssClass ("navTitle");
		mainTable.add (propRow);

	    propRow.add (new WnHtmlTableCellElement (theHelper, theNode, "&nbsp;"));
    	WnHtmlTableCellElement nameTitle = new WnHtmlTableCellElement (theHelper, theNode, 
    					theNode.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "020"));
	    propRow.add (nameTitle);
		int propCount = addPropertyTitles (theNode, propRow);

		WnHtmlElement propCell = null;
		WnMetaHtmlImageElement line = null;
		
		propRow = new WnHtmlTableRowElement (theHelper, theNode);
			mainTable.add (propRow);

		propCell = new WnHtmlTableCellElement (theHelper, theNode, "");
		propRow.add (propCell);

		//lines under properties	    
	    for (int i = 0; i < propCount + 1; i++)
	    {
	    	propCell = new WnHtmlTableCellElement (theHelper, theNode, "");

	    	WnHtmlTableElement lineTable = new WnHtmlTableElement (theHelper, theNode, "AUIML_TABLE");
		    lineTable.setCellPadding(0);
	    	lineTable.setCellSpacing(0);
	    	lineTable.setWidth("90%");

		    WnHtmlElement lineRow = new WnHtmlTableRowElement (theHelper, theNode);
		lineTable.add (lineRow);

		WnHtmlTableCellElement lineCell = new WnHtmlTableCellElement (theHelper,
										theNode, "");
		lineRow.add (lineCell);

	    	lineCell.setBgColor (WnWebUtils.colorBuilder.getColorString ("NAV_TREE_TABLE_HEADER_LINE"));			
		

		propCell.add (lineTable);

			line = new WnMetaHtmlImageElement( (WnUser) theNode.getUser(), theHelper, theNode);
			line.setSubmitAction(false);			
			line.setImage("WnBlank.gif");
			line.setBase("media");			
			line.setUseGrid(false);			
			line.setHeight("1");
			lineCell.add (line);
			
	    	propRow.add (propCell);	    		    	
	    }

		//kids of aContainer =  tree title rows!

		if (0 == numChild)
	    {
	    	propRow = new WnHtmlTableRowElement (theHelper, theNode);
			propRow.add (new WnHtmlTableCellElement (theHelper, theNode, ""));
		    propCell = new WnHtmlTableCellElement (theHelper, theNode, theNode.getCaptionTextInHTML());
			propCell.setNowrap (true);
	    	propRow.add (propCell);
	    	addProperties (theNode, propRow);
		    mainTable.add (propRow);
		}
		for (int i = 0; i < kids.size(); i++)
		{
		    if (((CmDataElement)kids.elementAt(i)).isOfType(21))
		    {
			CmNodeElement leafUnbound = (CmNodeElement) kids.elementAt(i);
			int numSubNodes = numNodeKids (leafUnbound);
			propRow = new WnHtmlTableRowElement (theHelper, leafUnbound);
			
			// The checkbox test counts all logical children, not just nodes. For example, children
			// [N1, item] give size 2, so N1 gets a checkbox.
			if (1 < kids.size())
			{	    	
	    	   propCell = new WnHtmlTableCellElement (theHelper, leafUnbound, "");	    	   
				propCell.add (new WnHtmlCheckboxElement (theHelper, leafUnbound, "", false));
				propCell.setHalign("CENTER");
			   propRow.add (propCell);
			}
			else
	    	   propRow.add (new WnHtmlTableCellElement (theHelper, leafUnbound, ""));

	    	propCell = new WnHtmlTableCellElement (theHelper, leafUnbound, "");
			propCell.setNowrap (true);

			WnHtmlAnchorElement anch = null;
			// A child with node children of its own gets a bold label; each label is a NAV_ACTION
			// anchor that refocuses on the child.
			if (0 < numSubNodes)
		    		anch = new WnHtmlAnchorElement (theHelper, leafUnbound, SERVLET_NAME,"<b>"+leafUnbound.getCaptionText()+"</b>");
			else
		    		anch = new WnHtmlAnchorElement (theHelper, leafUnbound, SERVLET_NAME, leafUnbound.getCaptionText());

			anch.setCssClass("nav");
		    anch.setActionType(NAV_ACTION);
		    	propCell.add (anch);
	    	propRow.add (propCell);

			addProperties (leafUnbound, propRow);
	   	        mainTable.add (propRow);
		   }
		}

		theCell.add (mainTable);		
	}

   	private static WnHtmlTableCellElement makeNav
                 (CmNodeElement focusNode, WnWebHelper helper)
   	{
		WnHtmlTableCellElement containerHeaderName = null;

	 	// The panel cell holds, in order, a three-row title table, the nav table and the spacer
	 	// table. The title table's rows are the breadcrumbs, a header with the caption and
	 	// container actions, and an item row with the legend link and item actions.
	 	WnHtmlTableCellElement mainNavCell = new WnHtmlTableCellElement (helper, focusNode, "");
		WnHtmlTableElement    titleTable = new WnHtmlTableElement (helper, focusNode, "AUIML_TABLE");
		mainNavCell.add (titleTable);

		WnHtmlTableRowElement bcRow = null,
							  		titleRow = null,
							  		itemRow = null;

	 	titleTable.setBorder(0);
	 	titleTable.setCssClass ("navRight");
	 	titleTable.setWidth ("100%");
	 	titleTable.setCellSpacing (0);
	 	bcRow = new WnHtmlTableRowElement (helper, focusNode);
	 	titleRow = new WnHtmlTableRowElement (helper, focusNode);
	 	itemRow 	= new WnHtmlTableRowElement (helper, focusNode);

	 	titleTable.add (bcRow);
	 	titleTable.add (titleRow);
	 	titleTable.add (itemRow);		

	 	bcRow.add (makeBreadCrumbCell (helper, focusNode));

	 	titleRow.setCssClass ("containerHeader");
	 	containerHeaderName = new WnHtmlTableCellElement (helper, focusNode, "");

	   if (null != focusNode.getCaptionImageSrc())
	   {
	   	  WnMetaHtmlImageElement captionImage = new WnMetaHtmlImageElement( (WnUser) focusNode.getUser(), helper, focusNode);
		  captionImage.setImage(focusNode.getCaptionImageSrc());      		  
		  captionImage.setAltText(focusNode.getCaptionText());
		  
		  containerHeaderName.add (captionImage);			
	   }

	   String caption = focusNode.getCaptionText();
	   if (null != caption)
	   {
		   // The caption is shown bold with a trailing colon; a null caption adds nothing.
		   containerHeaderName.add (new WnHtmlFontElement (helper, focusNode, "<b>"+caption+":</b>"));	   
		   containerHeaderName.setCssClass ("navLabel");
	   }
	    
		titleRow.add (containerHeaderName);

        if (null == helper)
	 	   titleRow.add (new WnHtmlTableCellElement (null, focusNode, "null helper!"));
	 	else
			titleRow.add ( ((WnTreeBean) helper).makeContainerActions (focusNode));

	 	int numChild = numNodeKids (focusNode);
	 	WnHtmlTableCellElement numCell = null;

	 	// The legend link appears only when the focus node has node children. Otherwise the cell
	 	// holds &nbsp;.
	 	if (0 < numChild)
	 	{
			 // The legend link text is MRI "024", the same text update's meta image branch
			 // accepts.
			 numCell = new WnHtmlTableCellElement (helper, focusNode, "");
			 WnMetaHtmlImageElement legend = new WnMetaHtmlImageElement( (WnUser) focusNode.getUser(), helper, focusNode);
			legend.setColor(WWSTEXT);
			legend.setText(focusNode.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
	      	legend.setAltText(focusNode.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
			legend.setBorder(0);			
			 legend.setTooltip (focusNode.getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
	      	legend.setActionType(NAV_ACTION);
			numCell.setNowrap(true);
			numCell.add(legend);
	 	}
	 	else
		{
			 numCell = new WnHtmlTableCellElement (helper, focusNode, "&nbsp;");
		}
		itemRow.add (numCell);

		((WnTreeBean)helper).addItemActions (focusNode, itemRow);	

	   	addNavTable (mainNavCell, focusNode);
	 	addSpacerTable (mainNavCell, focusNode);
	 	
        return mainNavCell;
	}

	private WnHtmlTableCellElement makeContainerActions (CmNodeElement focusNode)
	{
		// Builds the focus node's action group through WnTagMediator into a one-row table, or puts
		// &nbsp; in the cell when there is no group. Each cell uses this bean as its helper.
		WnHtmlTableCellElement containerHeaderActions = new WnHtmlTableCellElement (this, focusNode, "");
		containerHeaderActions.setHalign("right");

		CmActionGroupElement actionGroup = (CmActionGroupElement) focusNode.getActionGroup();   	
		if (null != actionGroup)
		{ 
	       	WnWebElement actions = WnTagMediator.buildElement (actionGroup, null);
			WnHtmlElement actionTable = new WnHtmlTableElement (this, actionGroup, "AUIML_TABLE");
			WnHtmlElement tableRow = new WnHtmlTableRowElement (this, actionGroup);
			tableRow.add (actions);
			actionTable.add (tableRow);
			containerHeaderActions.add (actionTable);
      	   }
      	   else
      	   {
      	   		containerHeaderActions.add (new WnHtmlFontElement (this, focusNode, "&nbsp;"));
      	   }
		
		containerHeaderActions.setCssClass ("containerHeader");
	
		return containerHeaderActions;
	}

    private static WnTreeNodeInfo getNodeInfo (CmDataElement node)
    {
        // A missing user object is created only for a tree (type 20), and is null for other
        // elements. An existing WnTreeNodeInfo is returned as it is.
        Object userObject = node.getUserObject ();
        WnTreeNodeInfo nodeInfo = null;

        if (null == userObject)
        {
          if (node.isOfType (20))
            node.setUserObject (nodeInfo = new WnTreeNodeInfo ((CmTreeElement) node));
        }
        else if (userObject instanceof WnTreeNodeInfo)
          nodeInfo = (WnTreeNodeInfo) userObject;
        else if (node.isOfType (20))//another user object: copy it into a new tree info      
        {
        	// A tree holding some other user object gets a new WnTreeNodeInfo, which copies from
        	// it when it is a WnContextInfo and replaces it. A non-tree element with a foreign
        	// object gives null.
        	nodeInfo = new WnTreeNodeInfo ((CmTreeElement) node);
		   if (node.getUserObject() instanceof WnTreeNodeInfo)
				nodeInfo.copy (((WnTreeNodeInfo)node.getUserObject()));
			else if (node.getUserObject() instanceof WnContextInfo)
				nodeInfo.copy (((WnContextInfo)node.getUserObject()));
           	node.setUserObject (nodeInfo);
        }
        else
          nodeInfo = null;

        return nodeInfo;
    }

   private static WnTreeInfo getTreeInfo (CmTreeElement tree)
   {
      WnTreeInfo treeInfo = null;
      // The WnTreeInfo lives in the treeInfo field of the tree's context info and is created on
      // first request.
      WnContextInfo ci = getNodeInfo (tree);
      WnTreeInfo info = ci.treeInfo;

      if (null == info)
      {
         treeInfo = new WnTreeInfo (tree);
         ci.treeInfo = treeInfo;
      }
      else if (!(info instanceof WnTreeInfo))
      {
         treeInfo = null;
      }
      else
      {
         treeInfo = info;
      }
      return treeInfo;
   }

   protected static void openNode (CmNodeElement item)
   {
		CmNodeElement parentNode = null;
		CmNodeElement curNode = item;
		// Sets state 1 on the item and on each node ancestor up to the first non-node parent. For
		// example, for tree > A > B > C, openNode(C) opens C, B and A. Twister images and row
		// visibility are not touched here.
		while (null != curNode)
		{
			curNode.setState(1);
			CmElement theParent = (CmDataElement) curNode.getParentElement();
			if (theParent.isOfType (21))
				parentNode = (CmNodeElement) theParent;
			else
				parentNode = null;
			curNode = parentNode;
		}
   		
   }


   private static CmTreeElement treeOf (CmDataElement item)
   {
   	CmElement current = item;
		CmElement parent = null;
		CmTreeElement itsTree = null;
		// A tree maps to itself; any other element walks up its parents until a type 20 ancestor
		// is found.
		if (current.isOfType (20))
			return (CmTreeElement) current;
		while (null != current && null == itsTree)
		{
			parent = (CmDataElement) current.getParentElement();
			if (parent.isOfType (20))
				itsTree = (CmTreeElement) parent;			
			current = parent;
		}
		return itsTree; 
   }
   
   private static CmNodeElement getFocusNode (CmDataElement anything)
   {
   		// Reads focusNode from the tree's WnTreeNodeInfo; the focus node that update and
   		// createNavArea store lives on WnTreeInfo.
   		return getNodeInfo (treeOf (anything)).focusNode;
   }

	private static boolean hasNodeKids (CmNodeElement item)
	{
		Vector theKids = ((CmDataElement)item).getLogicalChildren();
		boolean result = false;
		
		// Checks the logical children and stops at the first type 21 child.
		for (int i = 0; i < theKids.size() && !result; i++)
			if (((CmDataElement)theKids.elementAt(i)).isOfType (21))
				result = true;
		return result;
	}	

	private static int numNodeKids (CmNodeElement item)
	{
	
		// Counts the type 21 logical children. makeNav and addNavTable use the count to choose
		// between the legend link and the single-row layout.
		Vector theKids = ((CmDataElement)item).getLogicalChildren();		
		int result = 0;
		
		for (int i = 0; i < theKids.size(); i++)
		{		
			if (((CmDataElement)theKids.elementAt(i)).isOfType (21))
			{
				result++;
			}
		}	
		return result;
	}

	protected CmNodeElement firstKid (CmNodeElement item)
	{
		CmNodeElement firstNode = null;
		// Scans the direct child elements, not the logical children, and returns the first type 21
		// one. It returns null when there are none or the array is null or empty.
		CmElement[] kids = item.getChildElements();
		boolean found = false;
		
		if (null == kids || 0 == kids.length)
			return firstNode;
		for (int i = 0; !found && i < kids.length; i++)
			if (kids[i].isOfType (21))
			{
			   firstNode = (CmNodeElement) kids[i];
				found = true;
			}

		return firstNode;
	}
}
