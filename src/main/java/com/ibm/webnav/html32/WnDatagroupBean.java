/*
 * Renders a data-group element as an HTML 3.2 page tree, and turns posted button presses back into
 * renderer events. create builds a doctype root, a head with font CSS and an optional stylesheet
 * link, and a body holding a form. It then lays out the group's children by style: a property
 * sheet, a wizard or a plain panel. Every layout except the property sheet is preceded by a header
 * row of menus and console actions. update records the action command of a pressed navigation
 * image in the renderer's WnGuiContext. fireEvents later reads that command to validate, store
 * values and fire data-completed and action events, then sets the command back to 3.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;
import java.util.Vector;

public class WnDatagroupBean extends WnGroupBean {
	/**
	 * Public identifier handed to the root element, declaring the page as HTML 3.2 Final.
	 */
	private static final String DOCTYPE = "HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"";

    private static final boolean debugMe = false;

	private static String getCopyright (){
		return "(C)Copyright Example Holdings 2000, 2001";
	}
    /**
     * Pixel sizes, kept as strings, given to the wizard's caption image in writeWizard.
     */
    private static final String IMAGE_WIDTH = "48";
    private static final String IMAGE_HEIGHT = "48";

	/**
	 * Returns the doctype root of the whole page, or a stub element when e cannot be treated as a
	 * data group.
	 */
	public WnWebElement create(CmDataElement e, WnWebHelper helper) {
		if (UtTrace.isDiagnosticTraceEnabled())
		  WnDebug.wnLog(LDIAG, e.getUser(), "\tWnDatagroupBean.create");

		CmDataGroupElement tag = null;
		Object rendererObject = null;
		rendererObject = e;
		try {
			// If e is not a CmDataGroupElement, the cast throws and a WnHtmlStubElement named
			// after e is returned instead of a page.
			tag = (CmDataGroupElement) rendererObject;
		} catch (Exception ex) {
			if (UtTrace.isWarningTraceEnabled())
			WnDebug.wnLog(LWARN, e.getUser(), "\tWnDatagroupBean.create could not cast tag "
					+ e.getType() + " to " + this.getClass(), ex);
			return new WnHtmlStubElement(helper,e,e.getTagName(),e.getName());
		}


		WnWebRenderer rend = (WnWebRenderer)tag.getRenderer();

		// Makes sure the renderer carries a WnGuiContext, which update and fireEvents read later;
		// an existing context is reused after its target web element is cleared.
		WnGuiContext gc = (WnGuiContext)rend.getGuiObject();
		if ( gc == null )
			rend.setGuiObject( new WnGuiContext() );
		else
			gc.setTargetWebElement( null );

		WnContextInfo info = getInfo(tag);
		// Sets the group's context info to the special caption format before any children are
		// built.
		info.captionFormat = WnWebUtils.SPECIAL_FORMAT;

        WnWebElement form = null;

		WnHtmlDoctypeElement root =   new WnHtmlDoctypeElement( helper, tag,  DOCTYPE);
        // The null filter is switched on only when JSCONSOLE is set and none of CONSOLE_RIGHT,
        // CONSOLE_LEFT or CONSOLE_TOP is set.
        if ( ( rend.getProperty("JSCONSOLE") != null) &&
             ( rend.getProperty("CONSOLE_RIGHT") == null ) &&
             ( rend.getProperty("CONSOLE_LEFT") == null ) &&
             ( rend.getProperty("CONSOLE_TOP") == null ) ) {
            root.setUseNullFilter(true);
        }

		WnHtmlHeadElement head = null;
		WnHtmlTitleElement  title = null;
		WnHtmlElement body = null;
		WnHtmlTableElement table = null;
		WnUser user = (WnUser) e.getUser();

        // The font CSS element always goes into the head; the WnGui.css link is added only when
        // the user is not inside PS.
        WnHtmlCSSFontElement ssFont = new WnHtmlCSSFontElement(null, user.isInsidePS());

        WnHtmlLinkElement styleSheet = null;
		if (!user.isInsidePS()) {                 
			styleSheet = new WnHtmlLinkElement();
			styleSheet.setHref( "guicomponents/WnGui.css");
			styleSheet.setRel( "stylesheet" );
			styleSheet.setType( "text/css" );
		}
		head =  new WnHtmlHeadElement();
		// The page title falls back to an empty string when the group has no caption text.
		title =  new WnHtmlTitleElement( helper, tag,  (null != tag.getCaptionText())?tag.getCaptionText():"" );
		head.add( ssFont) ;
		if (!user.isInsidePS()) {
			head.add( styleSheet );
		}
		head.add( title);
		root.add( head);

		body = new WnHtmlBodyElement();
		root.add( body );

		// All visible content is placed inside this form, which posts to WnServlet, so the
		// navigation images and inputs are submitted with it.
		form = new WnHtmlFormElement( helper,tag, "WnServlet" );
		body.add( form );

		// This full-width table is attached to the form only in the property-sheet case; it is
		// still given the caption name below.
		table = new WnHtmlTableElement(null,tag,"") ;
		table.setWidth( "100%" );

		String captionName = ((CmElement) tag).getName();
		if (captionName == null)
			captionName = "";

		int style = tag.getStyle();
    	// When CONSOLE_TOP is set, only the header row is added and the group's children are not
    	// laid out.
    	if ( !( rend.getProperty("CONSOLE_TOP") == null ) ) {
    		 form.add( buildHeaderRow(tag, helper) );
    		 System.err.println("WnDataGroupBean.create() rendererTop detected");
    	}
        else {
		
		    // Style 3 puts the tabbed pane in the table with no header row; style 2 adds the
		    // header row and then the wizard; any other value, for example 0, adds the header row
		    // and then the panel.
		    switch (style) {
		        case 3: // property sheet
					form.add( table );
		            writePropertySheet(helper, tag, table);
		            break;
		        case 2: // wizard
					form.add( buildHeaderRow(tag, helper) );
 		            writeWizard(helper, tag, form);
		            break;
		        default:
					form.add( buildHeaderRow(tag, helper) );
		            writePanel(helper, tag, form);
		            break;
		    }
        }


		table.setName(captionName);

		if ( UtTrace.isWarningTraceEnabled() && (null == table) ) {
			WnDebug.wnLog(LWARN, tag.getUser(), "\tWnDatagroupBean.create is returning a null stateNode.");
		}

		// The root carries the head and body built above, not the form or table.
		return root;
	}

	// Layout group items based on current layout mode.
	protected void writePanel(
		WnWebHelper helper,
		CmDataElement parent,
		WnWebElement parentWebElement)
	{
		WnHtmlTableElement  table = null;
		WnHtmlTableRowElement  row = null;

		// Each child is handled in its own try block, so a child that throws is logged and skipped
		// while the remaining children are still rendered.
		CmElement[] children = ((CmElement) parent).getChildElements();
		for (int i = 0; i < children.length; i++)		{
		    try
		    {
			// Skips children that are not core or are of type 22, and then any whose built element
			// is not real according to WnHtml32Helper.isReal.
			if (! WnHtml32Helper.isCore(children[i]) )
			continue;
			if ( children[i].isOfType(22) )
				continue;

            WnWebElement st = WnTagMediator.buildElement((CmDataElement) children[i],null);
            if ( !WnHtml32Helper.isReal((CmDataElement) children[i],st) )
                continue;

		    // A new borderless table, with padding 0 and spacing 4, is made for every child, but
		    // only some branches below attach it.
		    table = new WnHtmlTableElement( helper,parent,"");
		    table.setBorder( 0 );
		    table.setCellPadding( 0 );
		    table.setCellSpacing( 4 );

			// For types 17 and 20, only the first sub-element of the built element is added, with
			// no table around it.
			if (children[i].isOfType(17) ||
			    children[i].isOfType(20))
			{
				parentWebElement.add( (WnHtmlElement) st.getChildAt(0) );
			}
			else if ( children[i].isOfType(16) )
			{
			    parentWebElement.add( table );
			    row =  new WnHtmlTableRowElement( helper,parent);
			    table.add( row );

			    row.add( (WnHtmlElement) st.getChildAt(0) );  //have to  use the subelement as the label to ensure compatibilty
			}
			else if ( children[i].isOfType(15) )
			{
		        // A type-15 child of style 0 is wrapped in the table; other styles are added bare.
		        if ( WnHtml32Helper.isOfStyle((CmDataElement) children[i], 0) )
		        {
			        parentWebElement.add( table );
			        table.add( st );
				}
				else
				{
					parentWebElement.add( st );
				}
			}
			else
			{
			    parentWebElement.add( table );
			    table.add( st );
			}
			// Every child that gets this far is followed by a line break.
			WnHtmlTextElement nl = new WnHtmlTextElement(helper,parent,"<br />");
			parentWebElement.add( nl );
		    }
				catch (Exception e)
		    {
		        if ( UtTrace.isWarningTraceEnabled() )
		            WnDebug.wnLog(LWARN, parent.getUser(),
					"WnDatagroupBean.writePanel encountered an exception for " +
					children[i].getTagName() + "." + children[i].getName(), e);
		    }
		}
	}

	// Layout group items as a property sheet.
	protected static void writePropertySheet(
		WnWebHelper helper,
		CmDataElement parent,
		WnWebElement parentWebElement)
	{
       // The whole property sheet is the tabbed pane built by WnGroupBean.writeTabbedPane, added
       // as a single element.
       parentWebElement.add( WnGroupBean.writeTabbedPane( helper, parent , true) );
	}

	// Layout group items as wizard pages.
	protected static void writeWizard(
		WnWebHelper helper,
		CmDataElement parent, WnWebElement parentWebElement)
	{
		CmGroupElement  page = null;
		CmGroupElement  selectedPage = null;

		int i = 0;
		int j = 0;

		// With no pages the method logs and returns early, and nothing is added to
		// parentWebElement.
		Vector pages = WnUtilities.getPages(parent);
		int size = pages.size();
		boolean lastPageSeen = false;

		if (pages.size() < 1) {
			if ( UtTrace.isWarningTraceEnabled() )
				WnDebug.wnLog(LWARN, parent.getUser(),
					"\tWnDatagroupBean.writeWizard could not find a valid page to show!");
			return;
		}

		// Takes the first selected page. lastPageSeen is true only when that page is the last one
		// in the list.
		for (i = 0; i < size; i++) {
			page = (CmGroupElement) pages.elementAt(i);
			if (!  page.isSelected() )
				continue;
			selectedPage = page;
			if (i == size - 1)
				lastPageSeen = true;
			break;
		}

		// When no page is selected, the first page is selected here and lastPageSeen stays false,
		// even in a one-page wizard, so Next rather than Finish becomes the default action.
		if (selectedPage == null) {
			selectedPage = (CmGroupElement) pages.firstElement();
			selectedPage.setSelected(true);
			if ( UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(LDIAG, parent.getUser(),
						"\tWnDatagroupBean.writePage, selecting first page "
							+ selectedPage);
		}
		page = selectedPage;


		// Falls back to IDrDefines.wnStaticUser when the group has no user.
		WnUser user = (WnUser) parent.getUser();
		if (user == null)
			user = IDrDefines.wnStaticUser;
			
		// Works on a cloned template tree. Its named slots (WN_META_IMAGE, WN_CAPTION, WN_HINT,
		// WN_CHILDREN, WN_ACTIONS) are filled by replaceElement, and containers with nothing to
		// show are cleared.
		WnHtmlGenericRootElement wizardGui = 
			((WnWizardGuiBuilder) 
				WnWizardGuiBuilder.createBuilder(user)).getCloneTree();
		parentWebElement.add(wizardGui);

        // The caption image is drawn at 48 by 48, aligned top, with the caption text as alt text,
        // and it does not submit the form.
        if ( null != parent.getCaptionImageSrc()) {
             WnMetaHtmlImageElement folder = new WnMetaHtmlImageElement( (WnUser)parent.getUser(), helper, parent );
             folder.setImage( parent.getCaptionImageSrc() );
            folder.setAlign( "top" );
            folder.setWidth( IMAGE_WIDTH );
            folder.setHeight( IMAGE_HEIGHT );
            folder.setAltText( parent.getCaptionText() );
            folder.setSubmitAction(false);
			WnGuiBuilder.replaceElement(wizardGui,"WN_META_IMAGE",folder);
        }


        // The page caption is shown in bold; when it is absent, the whole caption container is
        // cleared, not just the caption slot.
        if (  null != ((CmDataElement) page).getCaptionText()) {
			WnHtmlFontElement pageCaption = new WnHtmlFontElement(helper, parent,
				"<b>" + ((CmDataElement)page).getCaptionText() + "</b>");
			pageCaption.setColor(WnWebUtils.colorBuilder.getColorString("WIZARD_PAGE_TEXT"));
			WnGuiBuilder.replaceElement(wizardGui, WnGuiBuilder.WN_CAPTION, pageCaption);
        }
        else {
            WnGuiBuilder.clearElement(wizardGui,"WN_CAPTION_CONTAINER");
        }


		// Sets the page's caption format info before the page is built into WN_CHILDREN below.
		WnWebUtils.setCaptionFormatInfo(page, ((WnHtml32Helper) helper).getInfo(page));

        if (  null != ((CmDataElement) page).getHintText() ) {
			WnHtmlFontElement hintCaption = new WnHtmlFontElement(helper, parent, ((CmDataElement) page).getHintText());
			hintCaption.setColor(WnWebUtils.colorBuilder.getColorString("WIZARD_PAGE_TEXT"));
			WnGuiBuilder.replaceElement(wizardGui, "WN_HINT",  hintCaption);
        }
        else {
            WnGuiBuilder.clearElement(wizardGui,"WN_HINT_CONTAINER");
        }

		// The selected page's built element is wrapped in a meta collection element and placed in
		// the WN_CHILDREN slot.
		WnHtmlElement st = new WnMetaCollectionElement(helper, parent);
        st.add( WnTagMediator.buildElement((CmDataElement) page, null) );
        WnGuiBuilder.replaceElement(wizardGui,"WN_CHILDREN",st);

		// For example, with 3 pages and index 2 selected, last is true, so Next is disabled and
		// does not submit, while Back stays enabled.
		j = pages.indexOf(selectedPage);
		boolean first = (j == 0);
		boolean last = (j == pages.size() - 1);

		WnMetaHtmlImageElement back = new WnMetaHtmlImageElement( user,helper, parent );

		WnMetaHtmlImageElement next = new WnMetaHtmlImageElement( user,helper, parent );

		WnMetaHtmlImageElement finish = new WnMetaHtmlImageElement( user,helper, parent );

		WnMetaHtmlImageElement cancel = new WnMetaHtmlImageElement( user,helper, parent );

		// All four navigation buttons, and Help when present, share these action text and
		// background colours.
		Color textColor =  WnWebUtils.colorBuilder.getColor("WIZARD_ACTIONS_TEXT");

		Color bgColor = WnWebUtils.colorBuilder.getColor("WIZARD_ACTIONS_BGCOLOR");

   	    WnHtmlAnchorElement helpanchor = null;
   	    WnMetaHtmlImageElement help = null;
		// Help is built only outside PS. With server-side font support, the image sits inside an
		// anchor that carries the help URL and the _blank target; otherwise the URL is set on the
		// image itself.
		if (!user.isInsidePS()) {
	   	    help = new WnMetaHtmlImageElement( user,helper, parent );
	   	    help.setText( user.getString("com.ibm.webnav.html32.WnHtml32MRI" , "010" ) );
	   	    help.setTextAlignment(1);
	   	    help.setColor( textColor );
	   	    help.setBgColor( bgColor );
	   	    help.setBorder( 1 );
	   	    help.setActionType(HELP_ACTION);
	   	    help.setSubmitAction(false);

	   	    // If server MD is to write out the font tags then do the
	   	    // following because setting  a target on the image does not work.
	   	    helpanchor = new WnHtmlAnchorElement( helper, parent, "", "");
	   	    helpanchor.setTarget("_blank");
	   	    helpanchor.setActionType(HELP_ACTION);


	   	    if( user.hasServerSideFontSupport() ) {
	   		helpanchor.add( help );

	   		helpanchor.setHref( WnHtmlLegend.createHelpActionURL(
	   					    parent,
	   					    true) );
            }
            else {
	   	        help.setAnchor( WnHtmlLegend.createHelpActionURL(
	   					parent,
	   					true) );
            }

        }

		// Action commands 0 to 3 match the cases of fireWizardEvents (previous, next, finish,
		// cancel); update copies the pressed image's command into the WnGuiContext.
		back.setActionCommand(0);
		back.setText(user.getString("com.ibm.webnav.ui.WnUiMRI",  "001"));
		back.setTextAlignment(1);
		back.setColor( textColor );
		back.setBgColor( bgColor );
		back.setBorder( 1 );
		back.setActionType(NAV_ACTION);
	    back.setSpecialEventHandling(true);

		next.setActionCommand(1);
		next.setText(user.getString("com.ibm.webnav.ui.WnUiMRI",  "002"));
		next.setTextAlignment(1);
		next.setColor( textColor );
		next.setBgColor( bgColor );
		next.setBorder( 1 );
		next.setActionType(NAV_ACTION);
        // Exactly one of Next and Finish is the default action, chosen by lastPageSeen.
        next.setDefaultAction(!lastPageSeen);//follows finish when the latter is the default

		finish.setActionCommand(2);
		finish.setText(user.getString("com.ibm.webnav.ui.WnUiMRI",  "003"));
		finish.setTextAlignment(1);
		finish.setColor( textColor );
		finish.setBgColor( bgColor );
		finish.setBorder( 1 );
		finish.setActionType(NAV_ACTION);
		finish.setDefaultAction(lastPageSeen);

		cancel.setActionCommand(3);
		cancel.setText(user.getString("com.ibm.webnav.ui.WnUiMRI",  "004"));
		cancel.setTextAlignment(1);
		cancel.setColor( textColor );
		cancel.setBgColor( bgColor );
		cancel.setBorder( 1 );
		cancel.setActionType(CANCEL_ACTION);


		if (first) {
			back.setDisabled(true);
			back.setSubmitAction(false);
		}

		if (last) {
			next.setDisabled(true);
			next.setSubmitAction(false);
		}

		// The buttons share one nowrap cell, separated by 3 by 16 blank images; a new spacer is
		// built for each gap rather than reusing one.
		WnHtmlTableCellElement cell = new WnHtmlTableCellElement(helper, parent, "");
		cell.setNowrap( true );
		//add space to ensure buttons do not break to  2 rows
		WnMetaHtmlImageElement spc = new WnMetaHtmlImageElement( (WnUser)parent.getUser(), helper, parent );
        	spc.setSubmitAction(false);
		spc.setImage( "WnBlank.gif" );
		spc.setBase( "media" );
        	spc.setUseGrid(false);
    	spc.setHeight("16");
		spc.setWidth("3");

		cell.add( back );
		cell.add(spc);


	    spc = new WnMetaHtmlImageElement( (WnUser)parent.getUser(), helper, parent );
        	spc.setSubmitAction(false);
		spc.setImage( "WnBlank.gif" );
		spc.setBase( "media" );
        	spc.setUseGrid(false);
		spc.setHeight("16");
		spc.setWidth("3");

		cell.add( next );
		cell.add(spc);


	    spc = new WnMetaHtmlImageElement( (WnUser)parent.getUser(), helper, parent );
        	spc.setSubmitAction(false);
		spc.setImage( "WnBlank.gif" );
		spc.setBase( "media" );
        	spc.setUseGrid(false);
		spc.setHeight("16");
		spc.setWidth("3");

		cell.add( finish );
		cell.add(spc);
	    spc = new WnMetaHtmlImageElement( (WnUser)parent.getUser(), helper, parent );
	    	spc.setSubmitAction(false);
		spc.setImage( "WnBlank.gif" );
		spc.setBase( "media" );
	    	spc.setUseGrid(false);
		spc.setHeight("16");
		spc.setWidth("3");

		cell.add( cancel );
		cell.add(spc);
		// Help and its spacer come last, after Cancel, and only outside PS.
		if (!user.isInsidePS()) {
		    spc = new WnMetaHtmlImageElement( (WnUser)parent.getUser(), helper, parent );
		    	spc.setSubmitAction(false);
			spc.setImage( "WnBlank.gif" );
			spc.setBase( "media" );
		    	spc.setUseGrid(false);
			spc.setHeight("16");
			spc.setWidth("3");

	   	    if( user.hasServerSideFontSupport() ) {
			 cell.add( helpanchor );
	   	    }
	   	    else {
	 		cell.add( help );
            }
	    	cell.add( spc );

        }

         //use WnBlank.gif instead of the &nbsp; because the anchor button
         //in old-HTML reduces the availabletext width to zero to
         //compress. then the tightly laid out pane causes the last
         //image button from disppearing.
		WnGuiBuilder.replaceElement(wizardGui,"WN_ACTIONS",cell);
	}



	/**
	 * Only meta image inputs are handled. A negative action command is passed to the superclass; a
	 * non-negative one is stored in the WnGuiContext when it exists. Any exception is rethrown as
	 * a CmException, and otherwise the result is true.
	 */
	public boolean update(WnWebRenderer renderer, CmDataElement node,
			WnWebElement state, String name) throws CmException {

		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, node.getUser(), "\tWnDataGroupBean.update"
					+ "  newValue=" + name);
		
		try {
			
			switch ( ((WnHtmlElement) state).getClassType()) {
				case WnHtmlQuickRefTable.HTML_META_IMAGE_INPUT:
				WnGuiContext gc = (WnGuiContext)renderer.getGuiObject();
					int event = ((WnMetaHtmlImageElement) state).getActionCommand();
					if (event < 0)
						super.update(renderer, node, state, name);
					else if ( gc != null )	{
						gc.setActionCommand( event );
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			throw new CmException(e);
		}
		return true;
	}


	/**
	 * Dispatches by group: type 14 with style 2 goes to the wizard handler, type 14 with style 3
	 * to the property-sheet handler, and everything else to the superclass. Either special handler
	 * also needs a WnGuiContext.
	 */
	public boolean fireEvents(WnWebRenderer renderer, CmDataElement elem, String rowNum) throws CmException {
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog(LDIAG, elem.getUser(), "\tWnDataGroupBean.fireEvents");
		
		try {
			WnGuiContext gc = (WnGuiContext)renderer.getGuiObject();
			if (((CmElement) elem).isOfType(14)
					&& ((CmDataGroupElement) elem).getStyle() == 2 && gc != null) {
				fireWizardEvents(renderer, elem, rowNum);
			} else if (((CmElement) elem).isOfType(14)
					&& ((CmDataGroupElement) elem).getStyle() == 3 && gc != null) {
				firePropertySheetEvents(renderer, elem, rowNum);
			} else {
				super.fireEvents(renderer, elem, rowNum);
			}
			return true;
		} catch (Exception e) {
			// On failure the B-tree is marked for rebuild before the wrapped exception is thrown.
			renderer.getStateManager().setBTreeNeedsRebuilt(true);
			throw new CmException(e);
		}
	}

	/**
	 * Uses the command stored by update. Validation or storage failures show the returned target
	 * and return early; in that case no action event fires and the command is not reset.
	 */
	private void fireWizardEvents(WnWebRenderer renderer,
			CmDataElement elem, String rowNum) throws CmException,
			DataException {
		WnGuiContext gc = (WnGuiContext)renderer.getGuiObject();
		String actionName = null;
		boolean store = false;
		Vector pages = WnUtilities.getPages(elem);
		int size = pages.size();
		CmGroupElement cleanupPage = null;
		
		// cleanupPage is the first selected page, and it stays null if none is selected.
		for (int i = 0; i < size; i++) {
			CmGroupElement page = (CmGroupElement) pages.elementAt(i);
			if (page.isSelected()) {
				cleanupPage = page;
				break;
			}
		}
		
		// The name starts as CANCEL, so an unknown command, for example 7, is reported as a
		// cancel.
		actionName = "CANCEL";
		switch ( gc.getActionCommand() ) {
			case 0: // previous
				actionName = "PREVIOUS";
				break;
			case 1: // next
				// Next validates only the current page; a non-null target means that page failed,
				// and it is displayed in place of moving on.
				if (cleanupPage != null) {
					CmDataElement target = WnUtilities.validateContainer(cleanupPage);
					if (target != null) {
						try {
							renderer.getStateManager().display(target);
							return;
						} catch (Exception e) {
							throw new CmException(e);
						}
					}
				}
				actionName = "NEXT";
				store = true;
				break;
			case 2: // finish
				actionName = "COMPLETE";
				store = true;
				// Validate every page before completing.
				Vector allPages = WnUtilities.getPages(elem);
				int allSize = allPages.size();
				// Finish validates every page in order and displays the first one that returns a
				// target.
				for (int i = 0; i < allSize; i++) {
					CmDataElement target = WnUtilities.validateContainer( (CmDataElement)allPages.elementAt(i) );
					if (target != null) {
						try {
							renderer.getStateManager().display(target);
							return;
						} catch (Exception e) {
							throw new CmException(e);
						}
					}
				}
				break;
			case 3: // cancel
				actionName = "CANCEL";
				break;
			default:
				break;
		}

		if (actionName != null) {
			// Make the page state data stale
			renderer.getStateManager().setBTreeNeedsRebuilt(true);
			boolean saveContainer = false;
			if (cleanupPage != null) {
				// Per-page storage depends on the current page's notify-complete flag, for every
				// action but cancel.
				saveContainer = cleanupPage.isNotifyComplete() && !actionName.equals("CANCEL");
			}
			// Store the values of all pages.
			if (store == true) {
				// storeAllValues runs only for Next and Finish; a non-null target is displayed,
				// and the per-page store and the events below are then skipped.
				CmDataElement target = renderer.storeAllValues(true);
				if (target != null) {
					try {
						renderer.getStateManager().display(target);
						return;
					} catch (Exception e) {
						throw new CmException(e);
					}
				}
			}
			// Call client for pages that want per page collections.
			if (saveContainer) {
				// A page with notify-complete set also has its own values stored, and it fires a
				// data-completed event with its initial binding when that store returns no target.
				CmDataElement target = renderer.storeContainerValues(cleanupPage);
				if (target != null) {
					try {
						renderer.getStateManager().display(target);
						return;
					} catch (Exception e) {
						throw new CmException(e);
					}
				}
				renderer.fireDataCompletedEvent(new RendererDataEvent(
						renderer, cleanupPage, cleanupPage.getInitialBinding(),
								null));
			}

			// The action event carries the action name and the page that was current when the
			// request arrived.
			renderer.fireActionPerformedEvent(new RendererActionEvent(
					renderer, elem, null, actionName, cleanupPage));

			// Sets the command back to 3, the cancel value, after the events have fired.
			gc.setActionCommand(3);
		}
	}

/**
 * Command 4 means complete with storage; any other command is treated as cancel, which stores
 * nothing but still fires the action event.
 */
private void firePropertySheetEvents(WnWebRenderer renderer,
			CmDataElement elem, String rowNum) throws CmException,
			DataException {
		WnGuiContext gc = (WnGuiContext)renderer.getGuiObject();
		String actionName = null;
		boolean store = false;
		String command = null;
		
		if (gc.getActionCommand() == 4) {
			command = "COMPLETE";
			store = true;
		} else {
			command = "CANCEL"; 
		}
		actionName = command;
		Vector pages = WnUtilities.getPages(elem);
		int size = pages.size();
		CmGroupElement cleanupPage = null;
		
		for (int i = 0; i < size; i++) {
			CmGroupElement page = (CmGroupElement) pages.elementAt(i);
			if (page.isSelected()) {
				cleanupPage = page;
				break;
			}
		}
		// Make the page state data stale
		renderer.getStateManager().setBTreeNeedsRebuilt(true);
		// Completion validates all pages first, then stores all values, and stops at the first
		// non-null target; the data-completed event fires only when both steps pass.
		if (store == true) {
			// Validate
			int allSize = pages.size();
			for (int i = 0; i < allSize; i++) {
				CmDataElement target = WnUtilities.validateContainer((CmDataElement)pages.elementAt(i));
				if (target != null) {
					try {
						renderer.getStateManager().display(target);					
						return;
					} catch (Exception e) {
						throw new CmException(e);
					}
				}
			}
			// Call client
			CmDataElement target = renderer.storeAllValues(true);
			if (target != null) {
				try {
					renderer.getStateManager().display(target);
					return;
				} catch (Exception e) {
					throw new CmException(e);
				}
			}
			// Call client for pages that want per page collections.
			if (cleanupPage != null && cleanupPage.isNotifyComplete()) {
				renderer.fireDataCompletedEvent(new RendererDataEvent(
						renderer, cleanupPage, cleanupPage.getInitialBinding(),
								null));
			}
		}

		renderer.fireActionPerformedEvent(new RendererActionEvent(
				renderer, elem, null, actionName, cleanupPage));

		// As in the wizard, the command is set back to 3 only when no early return has happened.
		gc.setActionCommand(3);
	}

	/**
	 * Fills a cloned header template: the status bar is always cleared, the title bar is cleared
	 * inside PS and otherwise shows the caption, and the menus and console actions are filled in.
	 */
	public WnWebElement buildHeaderRow( CmDataElement node, WnWebHelper helper ) {
			  // A null or empty HTML caption becomes "", so the title shows an empty strong
			  // element.
			  String name = node.getCaptionTextInHTML();
			if (null == name ||  0 == name.length()) {
				name = "";
			}
			 WnUser user = (WnUser) node.getUser();
			 
		 	WnHtmlGenericRootElement headerGui = 
			 	((WnHeaderGuiBuilder) 
					 	WnHeaderGuiBuilder.createBuilder(user)).getCloneTree();
		
			WnGuiBuilder.clearElement(headerGui,"WN_STATUSBAR");
			if (user.isInsidePS()) {
				WnGuiBuilder.clearElement(headerGui,"WN_TITLE_BAR");
			}
			else {
				WnHtmlFontElement titleCaption = new WnHtmlFontElement( helper, node , "<strong>" + name + "</strong>");
				titleCaption.setColor(WnWebUtils.colorBuilder.getColorString("DATAGROUP_CAPTION_TEXT"));
				titleCaption.setCssClass("banner");
				WnGuiBuilder.replaceElement(headerGui, WnGuiBuilder.WN_CAPTION, titleCaption);
			}
			
	        WnHtmlElement actions = new WnHtmlTableCellElement( helper, node, "" );
	        ((WnHtmlTableCellElement) actions).setHalign( "right" );
	        ((WnHtmlTableCellElement) actions).setValign( "middle" );
	        ((WnHtmlTableCellElement) actions).setNowrap(true);

	        // The actions cell opens with a separator in its own colour, before any menu controls.
	        WnHtmlFontElement sep = new WnHtmlFontElement( helper,node , "|&nbsp;" );
	        sep.setColor(WnWebUtils.colorBuilder.getColorString("DATAGROUP_ACTION_SEPERATOR"));
	        actions.add( sep );

	        WnHtmlElement space = new WnHtmlFontElement( helper,node , "&nbsp;" );

	        WnHtmlSelectElement select = null;
			WnHtmlGoButton goB = null;
	        WnWebElement menuBar = null;

			CmActionGroupElement[] actionGroups = ((CmDataGroupElement) node)
				.getActionGroups();
			// With no action groups, both menubar slots are cleared and no select is built.
			if (actionGroups == null || actionGroups.length == 0) {
				// nothing to do
		        WnGuiBuilder.clearElement(headerGui,"WN_MENUBAR");
		        WnGuiBuilder.clearElement(headerGui,"WN_MENUBAR_CONTAINER");
			}
			else {
				// Counts only non-toolbar groups; toolbar groups are just logged and never
				// rendered.
				int dropdownCount = 0;
				for (int i = 0; i < actionGroups.length; i++) {
					if ( ! WnWebUtils.isToolbar(actionGroups[i]) ){
						dropdownCount++;
					}
				}
				select = new WnHtmlSelectElement(helper,node, 1,false);
	            select.setOnChange( true );
				for (int i = 0; i < actionGroups.length; i++) {
		            if ( WnWebUtils.isToolbar(actionGroups[i]) ) {
			            if ( UtTrace.isInformationTraceEnabled() ) {
							WnDebug.wnLog(LINFO, user, "WnDatagroupBean.create: Toolbar not supported in HTML Renderer." );
						}
					}
		            else { // is a menubar
			            if ( UtTrace.isDiagnosticTraceEnabled() )
							WnDebug.wnLog(LDIAG, node.getUser(), "WnDatagroupBean.create: Creating the menubar");
			            if ( ((CmAliasableDataElement) actionGroups[i]).isOfType( 22 ) )
			            	menuBar =  WnTagMediator.buildElement((CmDataElement) actionGroups[i],null);
			            // With more than one dropdown group, each group's select is added to one
			            // shared select; with exactly one, its built menubar goes into a duplicate
			            // of the menubar container.
			            if ( dropdownCount > 1 ) {
			            	select.add( getInfo(actionGroups[i]).select );
			            }
			            else {
	 		     			WnGuiBuilder.replaceElement(
	 		     					WnGuiBuilder.duplicateElement(headerGui,"WN_MENUBAR_CONTAINER"),
	 		     					"WN_MENUBAR",(WnHtmlElement) menuBar);
                        
                        }
            		} //else actionGroup is a menubar
            	} //for_loop of multiple menu bar


				// The shared select sits in a nested table row next to a Go button linked to it by
				// id; both are saved in the group's context info.
				if (dropdownCount > 1) {			
		           	WnHtmlElement collection = new WnMetaCollectionElement( helper,node );
		           	collection.add( actions );
		           	actions = new WnHtmlTableCellElement( helper, node, "" );
		           	collection.add( actions );
		
		   			WnHtmlElement wrapper = new WnHtmlTableElement(helper, node, "");
		   			actions.add( wrapper );
		
		   			WnHtmlElement rowW = new WnHtmlTableRowElement(helper,node);
		   			wrapper.add( rowW );
		
		   			actions = new WnHtmlTableCellElement( helper, node, "" );
		   			((WnHtmlTableCellElement) actions).setNowrap(true);
		   			((WnHtmlTableCellElement) actions).setValign( "middle" );
					rowW.add( actions );
		
		            actions.add( select );
		
		   			actions = new WnHtmlTableCellElement( helper, node, "" );
		   			((WnHtmlTableCellElement) actions).setNowrap(true);
		   			((WnHtmlTableCellElement) actions).setValign( "middle" );
					rowW.add( actions );
		
		   			goB = new WnHtmlGoButton( user, helper, node );
		   			select.setGoButtonId( goB.getId() );
		   			actions.add( goB );
		   			actions.add( space );

		   			WnContextInfo info = getInfo(node);
		   			info.select = select;
		   			info.goB = goB;
		            actions = collection;
		            
		 			WnGuiBuilder.replaceElement(
		 					WnGuiBuilder.duplicateElement(headerGui,"WN_MENUBAR_CONTAINER"),
		 					"WN_MENUBAR",actions);
		   			
				} //if (dropdownCount > 1)
		        // The template's original menubar slots are cleared after any duplicates have been
		        // filled.
		        WnGuiBuilder.clearElement(headerGui,"WN_MENUBAR");
		        WnGuiBuilder.clearElement(headerGui,"WN_MENUBAR_CONTAINER");
			}//end else actionGroup is valid array


		 			// Console actions follow the same pattern: a duplicated container is filled,
		 			// then the original console slots are cleared.
		 			WnGuiBuilder.replaceElement(
		 					WnGuiBuilder.duplicateElement(headerGui,"WN_CONSOLE_ACTION_CONTAINER"),
		 					"WN_CONSOLE_ACTION",WnWebUtils.createConsoleActions( node, helper, user ));
        		WnGuiBuilder.clearElement(headerGui,"WN_CONSOLE_ACTION");
        		WnGuiBuilder.clearElement(headerGui,"WN_CONSOLE_ACTION_CONTAINER");

				return headerGui;
	}

}
