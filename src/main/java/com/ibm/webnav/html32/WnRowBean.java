/*
 * Builds an HTML table row from a row data element. Rows without a name get a generated one from a
 * shared counter. When the parent element is of type 17 and its selection policy is 0, 1 or 2, a
 * selection cell comes first: on or off images when the table is disabled, otherwise a radio
 * button for policy 0 or a checkbox for policies 1 and 2. Each child that isCore accepts is built
 * through WnTagMediator and added when isReal accepts the result. The row is then named and
 * registered as the element's HTML target.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

//------------------------------------------------------------
public class WnRowBean extends WnHtml32Helper {
//------------------------------------------------------------

    static final int DEFAULT_MAXLENGTH = 12;


    //----------------------------------------------------------
    private static String getCopyright(){
        //----------------------------------------------------------
        return "(C)Copyright Example Company 2000, 2001";
    }// end of getCopyright






    /**
     * Shared by all instances and threads. It is incremented only under the class lock, so each
     * unnamed row gets a different suffix, such as "_anonRow_0" and then "_anonRow_1".
     */
    private static int nameCounter = 0;  //  generates unique names

    //------------------------------------------------------------
    public WnRowBean() {
    }// end of constructor
//------------------------------------------------------------------------------


    //------------------------------------------------------------
    public WnWebElement create( CmDataElement dataElement, WnWebHelper targetHelper){
        
    //------------------------------------------------------------
        
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog( LDIAG,
                        dataElement.getUser(),
                        "\tWnRowBean.create"
                        );
        }
        
        
        //=============  Setup  ==================
        WnUser user = (WnUser) dataElement.getUser();
        CmRowElement rowElement = null;
        WnWebElement rowControl = null;
        // cleanName is used for the stub, the radio button, the checkbox and the row itself, so an
        // unnamed row still has a usable name.
        String cleanName= ((CmElement)dataElement).getName();

        //make a few rows anonymous :
        if (cleanName == null){
            // The lock on the class makes the read and the increment one step, so two threads
            // cannot receive the same number.
            synchronized (WnRowBean.class) { cleanName  = "_anonRow_" + (nameCounter++); }
        }


        //=============  Cast the xercesiod parsed element   ==================
        try {
            // If the element is not a CmRowElement, the cast throws and the catch below returns a
            // stub that carries cleanName.
            rowElement = (CmRowElement) dataElement;
        } catch (Exception castException) {
            if (UtTrace.isWarningTraceEnabled()) {
                WnDebug.wnLog( LWARN,
                               user,
                               " I could not cast tag " + ((CmElement)dataElement).getType() +
                               " to " + this.getClass(),
                               castException
                               );
            }
            return new WnHtmlStubElement( targetHelper,
                                          dataElement,
                                          ((CmElement)dataElement).getTagName(),
                                          cleanName
                                          );
        }


        //============== make a free floating robot view =============
        rowControl = new WnHtmlTableRowElement( null, rowElement );

        WnWebElement         columnControl       = null;


        //============== crawl public 'column' elements setting table data ====
        CmElement [] rowNodeKids = ((CmElement)rowElement).getChildElements();


    //-----------------------------------------
        //============  draw checkbox before the columns ================
        CmElement nodeParent=(CmDataElement)((CmElement)rowElement).getParentElement();
        // drawCheckBox decides whether a selection cell is added; isRadioButton and isCheckBox
        // choose its kind.
        boolean drawCheckBox= false;
        boolean isRadioButton=false;
        boolean isCheckBox = false;
        // Only a parent of type 17 gets a selection cell, and such a parent is cast to
        // CmTableElement.
        if(nodeParent.isOfType(17)){
            CmListElement table=(CmTableElement)nodeParent;
            // Only policies 0, 1 and 2 draw a selection cell. Any other policy leaves the row with
            // just its columns.
            if (  (0 == table.getSelectionPolicy()) ||
                  (1 == table.getSelectionPolicy())||
                  (2 == table.getSelectionPolicy()) ){
                drawCheckBox = true;
                // Policy 0 uses radio-style controls, while policies 1 and 2 use checkbox-style
                // controls.
                if (0 == table.getSelectionPolicy())
                    isRadioButton = true;
                else
                    isCheckBox = true;
            }
            if (drawCheckBox){
                WnWebElement columnCheck
                    =  new WnHtmlTableCellElement( targetHelper, rowElement, "" );
                // In a disabled table the selection is shown as a static image rather than an
                // input.
                if (!table.isEnabled()){

                    WnMetaHtmlImageElement checkImage = null;
                    // The image reflects the row's selected state, and each image gets its own
                    // alt-text resource, "017" when selected and "018" when not.
                    if(rowElement.isSelected()){
                        checkImage = new WnMetaHtmlImageElement(user, targetHelper, rowElement);
                        // setSubmitAction(false) is called on both images, so in a disabled table
                        // neither image is set to submit.
                        checkImage.setSubmitAction(false);
                        if (isRadioButton)
                            checkImage.setImage("media/WnRadioOn.gif");
                        else
                            checkImage.setImage("media/WnTrue.gif");
                        checkImage.setAltText( (rowElement.getUser()).getString(  "com.ibm.webnav.html32.WnHtml32MRI",  "017") );
                    } else {
                        checkImage = new WnMetaHtmlImageElement(user, targetHelper, rowElement);
                        checkImage.setSubmitAction(false);
                        if (isRadioButton)
                            checkImage.setImage("media/WnRadioOff.gif");
                        else
                            checkImage.setImage("media/WnFalse.gif");
                        checkImage.setAltText( (rowElement.getUser()).getString(  "com.ibm.webnav.html32.WnHtml32MRI",  "018") );
                    }//end of else set one of 2 checkbox images
                    columnCheck.add(checkImage);
                } else if (isRadioButton){
                     // The radio button is built with cleanName, so an unnamed row passes its
                     // generated name here.
                     WnHtmlRadiobuttonElement radioButton =
                                new WnHtmlRadiobuttonElement( targetHelper, rowElement, cleanName, rowElement.isSelected() );
                     columnCheck.add(radioButton);
                } else {
                    WnHtmlCheckboxElement checkboxElement =
                        new WnHtmlCheckboxElement( targetHelper, rowElement, ((CmElement)rowElement).getName(), rowElement.isSelected() );
                    // The checkbox is built with the row's raw name, which may be null, and is
                    // then renamed to cleanName.
                    checkboxElement.setName(cleanName);
                    columnCheck.add(checkboxElement);

                }
                
                //===========   this should not happen.  didn't do anything about it
                if( (null == cleanName) && UtTrace.isWarningTraceEnabled())
                        WnDebug.wnLog( LWARN,
                               user,
                               "\tyou don't have an id for your row");
                
                // The selection cell is added before the loop below, so it always comes first in
                // the row.
                rowControl.add(columnCheck);  //  drawn if the row should have a check box.

            }//end if drawCheckBox

        }// end if is table
    //-----------------------------------------

        
        //============ CRAWL FOR media columns                                               
        for (int t=0; t< rowNodeKids.length; t++){
            // Children that isCore rejects are skipped. Each accepted child is built with a null
            // helper by WnTagMediator.
            if (WnHtml32Helper.isCore(rowNodeKids[t]) ){                
                columnControl = WnTagMediator.buildElement( ( CmDataElement )rowNodeKids[t] , null);
                // The built column is added only when isReal accepts it together with its data
                // element.
                if (WnHtml32Helper.isReal(((CmDataElement)rowNodeKids[t]),columnControl)) {      
                    rowControl.add(columnControl);
                }
            }//valid stuff 
        }//for all rowBlocks
            
        //============ set name of row block 
        rowControl.setName(cleanName);   



        //============ return value ================
        
        if (null == rowControl && UtTrace.isWarningTraceEnabled()){
                WnDebug.wnLog( LWARN,
                       user,
                       "\tWnRowBean::create is returning a null stateNode.");
        }
        // The row element's HTML target is set to the new row before the row is returned.
        WnWebUtils.setHtmlTarget(rowElement, (WnHtmlElement) rowControl);
        
        return rowControl;
    }// end of create


    
}// end of class WnRowBean
