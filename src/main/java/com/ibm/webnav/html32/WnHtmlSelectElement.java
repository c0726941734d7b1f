package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents the HTML 3.2 Select List element.
 *
 */
public class WnHtmlSelectElement extends WnHtmlElement { 

    /** Default size for the HTML select element.
        Use a list with one line visible.
    */
    public static final int DEFAULT_SIZE = 1;

    /** Indicates the number of lines visible in the dropdown list.<br>
        Default is <code>DEFAULT_SIZE</code> (1).
    */
    protected       int           iSize            = DEFAULT_SIZE;

    /** Indicates if a multiple choice list should be displayed or not.<br>
        If set, a "multiple" parameter will be added.<br>
        Default is false.
    */
    protected       boolean       bMulti          = false;

    private boolean onChange = false;
    private String goButtonId = null;

    public final String goName = "goButtonId" ;

    /** Strings that represent the HTML syntax.
    */
    protected static String [] saHtmlTag             = null;

    /** Help variable that is handier to acceess from within the
        class tahn having to search through a list (Selected) each time.
    */
    protected       WnHtmlOptionElement eleSelected          = null;

    /** Indexes into <code>saHtmlTag</code>.
    */
    protected static final int SELECT_TAG_OPEN_START = 0;
    protected static final int SELECT_TAG_OPEN_NAME  = 1;
    protected static final int SELECT_TAG_OPEN_SIZE  = 2;
    protected static final int SELECT_TAG_OPEN_TITLE = 3;
    protected static final int SELECT_TAG_OPEN_END   = 4;
    protected static final int SELECT_TAG_OPEN_MULTI = 5;
    protected static final int SELECT_TAG_ONCHANGE   = 6;
    protected static final int SELECT_TAG_CLOSE      = 7;
    protected static final int SELECT_TAG_DISABLED   = 8;
    protected static final int SELECT_TAG_LENGTH     = 9;


    /**
     * Selects the option whose value matches the new state.
     */
    public boolean syncSingle(WnWebRenderer oRenderer, String sNewState) throws CmException  {
      
        // A null state skips the placeholder check and falls through to the search, which matches
        // nothing, so it returns false.
        if(sNewState != null) {
            // the placeholder option written when the list has no children
            if (sNewState.equals("WnDummyLine")) {
                // "WnDummyLine" is the value of the placeholder option that out() writes for an
                // empty list. Submitting it counts as success and leaves the selection as it was.
                return true ;
            }
        }

        // The match ignores case, and the first option with that value wins.
        WnHtmlOptionElement selEle = findOptionElement(sNewState) ;
        if (null == selEle) {
            if (UtTrace.isWarningTraceEnabled())  {
                WnDebug.wnLog(LWARN, null,
                    "WnHtmlSelectRadiobuttonGroupElement.updateState - could not find the radio button that "
                        + "was selected for this radiobutton group "+this);
            }
            // No option matched, so the current selection is left unchanged.
            return false;
        }

        // In single mode this also deselects the option that was selected before.
        setSelectedElement(selEle);
        return true;

    }

    /**
     * Selects every visible option whose value is in the comma separated new state
     * and updates the options' data elements accordingly.
     */
    public boolean syncMulti(WnHtml32Helper oHelper, String sNewState) throws CmException  {
        // Dirty marking applies to this list's own data element, not to each option's.
        CmDataElement pData = getDataElement() ;

        Vector newState = new Vector(5,5) ;
        // Tokens are neither trimmed nor checked for case. "a, b" yields "a" and " b", so " b"
        // will not match an option whose value is "b". Empty tokens are dropped, and an empty
        // state deselects every visible option. updateState never passes null here.
        StringTokenizer stoken = new StringTokenizer(sNewState, ",") ;
        while (stoken.hasMoreTokens()) {
            newState.addElement(stoken.nextToken()) ;
        }

        Enumeration children = getChildrenEnum() ;
        while (children.hasMoreElements()) {
            WnHtmlElement child = (WnHtmlElement)children.nextElement() ;
            // Only children that report class type HTML_OPTION are handled as options. Other children are
            // skipped.
            if (child.getClassType() == WnHtmlQuickRefTable.HTML_OPTION) {
                WnHtmlOptionElement option = (WnHtmlOptionElement)child ;
                // Hidden options keep whatever selection they had.
                if (option.isVisible()) {
                    String thisOptVal = option.getValue() ;
                    boolean isSelected = false ;
                    if (newState.contains(thisOptVal)) {
                        isSelected = true ;
                    }
                    // The option is updated before its data element is checked. If a later option
                    // throws or returns false, the options already processed stay changed.
                    option.setSelected(isSelected) ;

                    CmDataElement optionData = option.getDataElement() ;
                    if (null == optionData) {
                        if (UtTrace.isWarningTraceEnabled())  {
                            WnDebug.wnLog(LWARN, null,
                                "WnHtmlSelectElement.updateState - null data Element for the following option" + option);
                        }
                        throw new CmException("WnHtmlCheckBoxGroupElement.updateState - null data Element for the following option" + option + ".");
                    }
                    // For data elements of type 29, the boolean value is stored as the text "TRUE"
                    // or "FALSE".
                    if (((CmElement)optionData).isOfType(29)) {
                        CmDataItemElement boolEl = (CmBooleanElement) optionData;

                        if (isSelected) {
                            boolEl.setValue("TRUE");
                        } else {
                            boolEl.setValue("FALSE");
                        }
                    }

                    // The list is marked dirty only when an option's selection actually changes.
                    if (optionData instanceof CmSelectable) {
                        if (((CmSelectable)optionData).isSelected() != isSelected) {
                            ((CmSelectable)optionData).setSelected(isSelected);
                            oHelper.markDirty(pData, true) ;
                        }
                    } else {
                        if (UtTrace.isWarningTraceEnabled())  {
                            WnDebug.wnLog(LWARN, null,
                                "WnHtmlSelect.updateState - the following data Element "
                                + optionData + " " + optionData.getCaptionText()
                                + " being updated is not CmSelectable for the follwoing select" + this);
                        }
                        // This stops the loop, so options after this one are not synced. This
                        // option's own selection and boolean value are already set.
                        return false;
                    }
                }
            }
        }
        return true ;
    }

    /** Searches the children list of this Select element to find
        a WnHtmlOptionElement with a value matching the passed in "value".
    */
    public WnHtmlOptionElement findOptionElement(String value) {
        // A null value argument matches nothing, because equalsIgnoreCase(null) is false.
        Enumeration children = getChildrenEnum() ;
        while (children.hasMoreElements()) {
            WnHtmlElement child = (WnHtmlElement)children.nextElement() ;
            if (child.getClassType() == WnHtmlQuickRefTable.HTML_OPTION) {
                WnHtmlOptionElement thisChild = (WnHtmlOptionElement)child ;

                // Options with a null value can never be found, even when the search value is
                // null.
                if(null != thisChild.getValue()) {    // if the option value is null, do not match it!
                    if (thisChild.getValue().equalsIgnoreCase(value)) {
                        return thisChild ;
                    }
                } else {
                    if (UtTrace.isWarningTraceEnabled())  {
                        WnDebug.wnLog(LWARN, null, "WnHtmlSelectElement - skipping null value " + thisChild.getName());
                    }
                }
            }
        }
        return null ;
    }

    /** Sets the passed in element as the "single" selected
        element, i.e. the only one of the possible options
        provides in the Select element that is selected.
    */
    public void setSelectedElement(WnHtmlOptionElement eleChild) {
        // In multi mode the previous option stays selected, and eleSelected only remembers the
        // last one set. eleChild must not be null: by the time setSelected fails on it, the old
        // option has already been deselected and eleSelected cleared.
        if (!bMulti && eleSelected != null) {
            eleSelected.setSelected(false) ;
        }
        eleSelected = eleChild ;
        eleChild.setSelected(true) ;
    }

    /** Returns the selected element or null if not set yet.
    */
    public WnHtmlOptionElement getSelectedElement() {
        return eleSelected ;
    }

    /** This is a default constructor.
    */
    public WnHtmlSelectElement() {
        super();                                // call super constructor (always first)

        ///// This default constructor cannot have been sent a dataElement,
        //    so we will give it enough information to at least show a static
        //    list box with one element.
        init(DEFAULT_SIZE, false) ;
    }

    /** Constructs the HTML Select (List) element.<br>
    */
    public WnHtmlSelectElement(WnWebHelper oWebHelper, CmDataElement pData, int iSize, boolean bMulti) {
        super(oWebHelper, pData);       // call super constructor (always first)

        init(iSize, bMulti) ;
    }

    private void init(int iSize, boolean bMulti) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
          WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlSelectElement.init");
        }

        // The tag table is static and shared by all instances. It is filled on the first
        // construction, and out() relies on that having happened.
        synchronized (WnHtmlSelectElement.class) {
        if (saHtmlTag == null) {
            saHtmlTag = new String[SELECT_TAG_LENGTH] ;

            saHtmlTag[SELECT_TAG_OPEN_START  ] = "<select " ;
            saHtmlTag[SELECT_TAG_OPEN_NAME   ] = "name=" ;
            saHtmlTag[SELECT_TAG_OPEN_SIZE   ] = "size=" ;
            saHtmlTag[SELECT_TAG_OPEN_TITLE  ] = "title=" ;
            saHtmlTag[SELECT_TAG_OPEN_MULTI  ] = "multiple" ;
            saHtmlTag[SELECT_TAG_ONCHANGE    ] = "onChange=" ;
            saHtmlTag[SELECT_TAG_DISABLED    ] = "disabled" ;
            saHtmlTag[SELECT_TAG_OPEN_END    ] = ">" ;
            saHtmlTag[SELECT_TAG_CLOSE       ] = "</select>" ;
        }
        }

        setSize(iSize) ;
        setMulti(bMulti) ;
    }

    /** Releases the resources held by this element.
    */
    public void destroy() {
        super.destroy();                         // call super destroy method
    }

    /**
     * Updates the selection from the new state and forwards the update to a
     * date, time or open enumeration parent if there is one.
     * FIRE_EVENT only resyncs with the currently selected option.
     */
    public boolean updateState(WnWebRenderer oRenderer, 
                               String sNewState, 
                               int iActionID) throws CmException {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(LDIAG, (null != oRenderer) ? oRenderer.getUser() : null, 
                    "WnHtmlSelectElement.updateStatesNewState=" + sNewState);
        }

        // Parents are checked in this order: open enumeration, then date, then time. The first
        // match takes the update.
        WnWebElement oParent = (WnWebElement) getParent();
        // FIRE_EVENT does not apply sNewState to this list. Only the parent receives it, and
        // sNewState may be null here.
        if (iActionID == FIRE_EVENT) {
            if (null != oParent) {
                if( oParent instanceof WnMetaOpenEnum) {
                    ((WnMetaOpenEnum)oParent).setListUpdate(true);
                    return  ((WnMetaOpenEnum) oParent).updateState(oRenderer, sNewState, iActionID);
                }
    
                if( oParent instanceof WnMetaDate) {
                    WnMetaDate parentDate = (WnMetaDate) oParent ;
                    // The changed field is flagged before the parent update so the parent knows
                    // which part changed.
                    markUpdatedFields_Date(parentDate, this) ;
    
                    return ((WnMetaDate) oParent).updateState(oRenderer, sNewState, iActionID) ;
                }
    
                if( oParent instanceof WnMetaTime) {
                    WnMetaTime parentTime = (WnMetaTime) oParent ;
                    markUpdatedFields_Time(parentTime, this) ;
    
                    return ((WnMetaTime) oParent).updateState(oRenderer, sNewState, iActionID) ;
                }
            }
            // This needs a selected option; with none set, nothing is updated.
            return (null != getSelectedElement()) && commonUpdate(oRenderer,getSelectedElement().getText(), iActionID);
        }
        // The null check only applies to actions other than FIRE_EVENT.
        if (sNewState == null)
        {
              if (UtTrace.isWarningTraceEnabled())  {
                  WnDebug.wnLog(LWARN, (null != oRenderer) ? oRenderer.getUser() : null, "WnHtmlSelectElement.updateState sNewState was null");
              }
              throw new CmException("WnHtmlSelectElement.updateState sNewState was null"); 
        } else {

            boolean bSet = false ;
            WnHtml32Helper pHelper = (WnHtml32Helper) getHelper();
            if (null == pHelper) {
                if (UtTrace.isWarningTraceEnabled())  {
                    WnDebug.wnLog(LWARN, null, "WnHtmlSelectElement.updateState: null helper for " + this);
                }
                throw new CmException("WnHtmlSelectElement.updateState: null helper for " + this);
            }

            // The list is synced before any parent is told, so the parent sees the new selection.
            // When a parent takes the update, its result replaces bSet and commonUpdate is not
            // called.
            if (bMulti) {
                bSet = syncMulti(pHelper, sNewState) ;
            }
            else {
                bSet = syncSingle(oRenderer, sNewState) ;
            }

            if (null != oParent) {                      // Updating to a certain metaphor that has a different onscreen appearance
                if (oParent instanceof WnMetaOpenEnum) {
                    ((WnMetaOpenEnum)oParent).setListUpdate(true);
                    return  ((WnMetaOpenEnum) oParent).updateState(oRenderer, sNewState, iActionID);
                }

                if( oParent instanceof WnMetaDate) {
                    WnMetaDate parentDate = (WnMetaDate) oParent ;
                    markUpdatedFields_Date(parentDate, this) ;

                    return ((WnMetaDate) oParent).updateState(oRenderer, sNewState, iActionID) ;
                }

                if( oParent instanceof WnMetaTime) {
                    WnMetaTime parentTime = (WnMetaTime) oParent ;
                    markUpdatedFields_Time(parentTime, this) ;

                    return ((WnMetaTime) oParent).updateState(oRenderer, sNewState, iActionID) ;
                }
            }

            // This passes the selected option's text, not sNewState, and ignores commonUpdate's
            // result. syncMulti never changes eleSelected, so in multi mode this is the option
            // last set by add or syncSingle. If none was set, nothing is updated.
            if (null != getSelectedElement())
                commonUpdate(oRenderer, getSelectedElement().getText(), iActionID);
            return bSet ;
        }
    }

    ///// This data element MAY belong to a TimeCapable.  That is, it can be
    //      a subcomponent for a larger control, that has a different onscreen
    //      representation than the data element, such as the #values in CmTimeElement.
    private void markUpdatedFields_Time(WnMetaTime parentTime, WnWebElement child) {
        // These are identity checks that do not exclude each other. A child that is none of the
        // fields flags nothing.
        if (child == parentTime.getHourField()) {
            parentTime.setHourUpdate(true) ;
        }
        if (child == parentTime.getMinuteField()) {
            parentTime.setMinuteUpdate(true) ;
        }
        if (child == parentTime.getSecondField()) {
            parentTime.setSecondUpdate(true) ;
        }
        if (child == parentTime.getAmField()) {
            parentTime.setAmUpdate(true) ;
        }
        if (child == parentTime.getTimezoneField()) {
            parentTime.setTimezoneUpdate(true) ;
        }
    }


    ///// This data element MAY belong to a DateCapable.  That is, it can be
    //      a subcomponent for a larger control, that has a different onscreen
    //      representation than the data element, such as the #values in CmDateElement.
    private void markUpdatedFields_Date(WnMetaDate parentDate, WnWebElement child) {
        // The same identity rules apply as for the time fields.
        if (child == parentDate.getMonthField()) {
            parentDate.setMonthUpdate(true) ;
        }
        if (child == parentDate.getDayField()) {
            parentDate.setDayUpdate(true) ;
        }
        if (child == parentDate.getYearField()) {
            parentDate.setYearUpdate(true) ;
        }
    }

    /** Sets the multi value of the class to the specified value.<br>
        This value indicates if the list displayed is a multiple choice list or not.
        If set to false, there can be only one line selected. If set to true, the
        user can click on the various lines while pressing CTRL to select more than
        one option.<br>
    */
    public void setMulti(boolean bMulti) {
        this.bMulti = bMulti;
    }

    /** Queries the multi value of the class and returns it.
        @return multi -  true if more than one option can be selected
    */
    public boolean isMulti() {
        return this.bMulti;
    }

    /** Sets the size value of the class to the specified value.<br>
        iSize is the number of lines visible in the list.
    */
    public void setSize(int iSize) {
        this.iSize = iSize;
    }

    /** Queries the size value of the class and returns it.
        @return iSize - the number of visible lines.
        @see    setSize
    */
    public int getSize() {
        return this.iSize;
    }

    public void add(WnWebElement pEle)
    {
      // The element is added before it is inspected. A grouping element is therefore briefly a
      // child before being removed below.
      super.add(pEle) ;
      WnHtmlElement pHtmlEle = (WnHtmlElement)pEle ;

      if (pHtmlEle.getClassType() == WnHtmlQuickRefTable.HTML_OPTION) {
          // A preselected option becomes the selected element. In single mode, the last
          // preselected option added wins.
          if (((WnHtmlOptionElement)pHtmlEle).isSelected()) {
              setSelectedElement((WnHtmlOptionElement)pHtmlEle) ;
          }
        }

      //////////// Move up the children of grouping elements and drop the group ////
      if (pHtmlEle.getClassType() == WnHtmlQuickRefTable.HTML_META_COLLECTION ||
          pHtmlEle.getClassType() == WnHtmlQuickRefTable.HTML_SELECT) {
          Enumeration enum2 = pHtmlEle.getChildrenEnum() ;
          while (enum2.hasMoreElements()) {
              add((WnWebElement)enum2.nextElement()) ;
          }
          pHtmlEle.removeAllChildren(false) ;
          removeChild(pHtmlEle) ;
      }
    }

    /** This method will indent and output the HTML code for the Select (Combo) Element
        along with all of its subcomponents, such as option tags.<br>
        <b>Syntax</b><br> <pre>
            &lt;select name="?" size="?" [title="?"] [multiple]&gt;
                 &lt;OPTION .>Value&lt;/OPTION>
            &lt;/select>
        </pre>
        If the list has no children, it is disabled and a single blank option is written.
    */
    public void out(StringBuffer sbOut, int iIndentLevel) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(LDIAG, (null != dataElement) ?
                    dataElement.getUser() :
                    null, "WnHtmlSelectElement.out");
        }

        // A hidden list writes nothing, not even the closing tag.
        if (!isShown()) {
            return ;
        }

        indent(sbOut, iIndentLevel) ;

        // Open tag
        sbOut.append(saHtmlTag[SELECT_TAG_OPEN_START  ]).append(" ");

        // name
        sbOut.append(saHtmlTag[SELECT_TAG_OPEN_NAME   ]).append("\"").append(getName()).append("\" ");

        // size
        sbOut.append(saHtmlTag[SELECT_TAG_OPEN_SIZE   ]).append("\"").append(getSize()).append("\" ");

        // title 
        if (null != getTooltip()) {               // add tooltip
          // The tooltip is escaped because it sits inside a double-quoted attribute.
          sbOut.append(saHtmlTag[SELECT_TAG_OPEN_TITLE  ]).append("\"").append(escapeHtml(getTooltip())).append("\" ");
        }

        // multiple
        if (isMulti()) {
          sbOut.append(saHtmlTag[SELECT_TAG_OPEN_MULTI  ]).append(" ");
        }

        ////// onChange ///////
        if (getOnChange() && null != goButtonId) {
            sbOut.append(goName).append("=").append("\"").append(goButtonId).append("\" ");
            sbOut.append(saHtmlTag[SELECT_TAG_ONCHANGE]).append("\"").append("javascript:document.all.").append(goButtonId).append(".click()").append("\" ");
        }
        Vector v = getChildrenVector();
        int childCount =0;
        // A null children vector is treated as an empty list.
        if (v != null) {
            childCount = v.size();
        }
        // if the select element does not have children, don't enable the list
        if (childCount < 1) {
            // An empty list is written disabled, with one blank placeholder option.
            sbOut.append(" ").append(saHtmlTag[SELECT_TAG_DISABLED]).append(" ") ;
        }

        // Tag end
        sbOut.append(saHtmlTag[SELECT_TAG_OPEN_END    ]);

        // An exception from a child is printed and swallowed. Options already written stay in the
        // buffer and the closing tag is still appended.
        try {
            // output children
             if (childCount >= 1) {
               for (int i=0; i<childCount; i++) {
                   WnHtmlElement pSub = (WnHtmlElement)v.elementAt(i) ;
                   pSub.out(sbOut, iIndentLevel + 1);        // output each option
               }
            } else {
             indent(sbOut, iIndentLevel+1);
             // This value must stay equal to the literal that syncSingle checks for.
             sbOut.append("<OPTION VALUE='WnDummyLine'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</OPTION>");
            }
        }
        catch(Exception ee) {
            ee.printStackTrace() ;
        }

        // Tag close
        indent(sbOut, iIndentLevel) ;
        sbOut.append(saHtmlTag[SELECT_TAG_CLOSE       ]).append("");
    }

    /** This method makes sure that the children type passed in is valid
        for the current parent type.<br>
        Valid children for the select element:
        <ul>
            <li>Option
            <li>Select
            <li>general HTML elements
        </ul>
        @return boolean indicating if the type is allowed (true) or not (false).
    */
    protected boolean isChildAllowed(WnHtmlElement pChild) {
        int iType = pChild.getClassType() ;
        // Options, and lists of this class's own type.
        if (iType == WnHtmlQuickRefTable.HTML_OPTION ||
            iType == WnHtmlQuickRefTable.HTML_SELECT) {
            return true ;
        }
        return generalHtmlElementsAllowed(iType) ;
    }

    /** This method returns the class type of this HTML element.
        @return pClassType - this class's type
        @see WnHtmlElement
    */
    public int getClassType() {
        return WnHtmlQuickRefTable.HTML_SELECT;
    }

    public void setOnChange(boolean onChange) {
        this.onChange = onChange ;
    }

    public boolean getOnChange() {
        return onChange ;
    }

    public void setGoButtonId(String buttonId) {
        this.goButtonId = buttonId ;
    }

    /**
     * Both quote characters are escaped, so the result fits in single- or double-quoted
     * attributes. Null input returns null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null ;
        }
        StringBuffer sb = new StringBuffer(s.length()) ;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i) ;
            switch (c) {
                case '&':  sb.append("&amp;") ;  break ;
                case '<':  sb.append("&lt;") ;   break ;
                case '>':  sb.append("&gt;") ;   break ;
                case '"':  sb.append("&quot;") ; break ;
                case '\'': sb.append("&#39;") ;  break ;
                default:   sb.append(c) ;
            }
        }
        return sb.toString() ;
    }

    //this is needed for forms to output the correct name on submission
    public boolean isFormContent() {
        return true ;
    }
}
