/*
 * Turns a numeric data element into a web element tree built from a shared data-type template.
 * createWithSeperateCaption first checks the element's type and visibility and stores context info
 * on the element. It then picks one way to show the value: a closed or open enumeration, an
 * editable text input, or read-only text, with a percentage and refresh button for PROGRESSBAR and
 * a range hint for SPINNER or SLIDER. These pieces go into a meta collection that replaces the
 * template's WN_VALUE slot. The template is then finished, enclosed, cleared and registered as the
 * element's HTML target, and calculateProgressPercentage and createRangeString supply text for
 * those control types.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.text.NumberFormat;

public class WnNumberBean extends WnHtml32Helper {
    /**
     * Sizes the editable text input: 8 is passed as its first size argument and 8 + 2 = 10 as its
     * second.
     */
    static final int DEFAULT_NUMBER_LENGTH = 8;
    /**
     * Three non-breaking spaces that pad the range hint on both sides and sit on each side of the
     * progress bar's refresh button.
     */
    public static final String SPACER = "&nbsp;&nbsp;&nbsp;";
    /**
     * Control-type names, each compared case-insensitively against the element's CONTROL-TYPE
     * style property.
     */
    public static final String SPINNER = "SPINNER";
    public static final String SLIDER = "SLIDER";
    public static final String PROGRESSBAR = "PROGRESSBAR";

    //----------------------------------------------------------
    private static String getCopyright(){
        //----------------------------------------------------------
        return "(C)Copyright Example Company 2000, 2001";
    }// end of getCopyright



    //------------------------------------------------------------
    public WnWebElement create( CmDataElement dataElement, 
                                WnWebHelper targetHelper ){
        //------------------------------------------------------------
        return createWithSeperateCaption(dataElement, targetHelper, null);
    }
    
    
    //------------------------------------------------------------
    public WnWebElement createWithSeperateCaption( CmDataElement dataElement, 
                                WnWebHelper targetHelper, WnWebElement caption ){

        //------------------------------------------------------------

        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog( LDIAG,
                         dataElement.getUser(),
                         "\tWnNumberBean.create"
                         );
        }
        
        
        
        
        //============  error checks ==================        
        CmNumberElement numberElement = null;
        // The user is taken here, before the cast, and is later handed to the progress bar's
        // refresh button.
        WnUser user = (WnUser) dataElement.getUser();
        try {
            // If dataElement is not a CmNumberElement, this cast throws a ClassCastException,
            // which the catch below handles.
            numberElement = (CmNumberElement) dataElement;
        } catch (Exception e) {
            if (UtTrace.isWarningTraceEnabled()) {
                WnDebug.wnLog( LWARN,
                        dataElement.getUser(),
                          "\tWnNumberBean.create  could not cast tag " +
                          ((CmElement)dataElement).getType() +
                          " to " + this.getClass());
            }
            // On a failed cast the caller still gets an element: a stub built from the tag name
            // and element name, with nothing else rendered.
            return new WnHtmlStubElement(
                           targetHelper,
                           dataElement,
                           ((CmElement)dataElement).getTagName(),
                           ((CmElement)dataElement).getName()
                           );
        }
        // An element that is not shown renders as empty, unless its parent is of type 19, in which
        // case rendering goes on as normal.
        if (!( (CmDataItemElement) numberElement ).isShown() &&
            !(((CmDataElement)numberElement).getParentElement().isOfType(19)) ) 
        {
            return new WnHtmlEmptyElement();
        }



        //============ setup ===============
        WnWebElement stateNode = null;
        boolean overrideCaptionDisplay = true;
        // The context info is attached to the element as its user object, so code that runs later
        // with only the element can reach it.
        WnContextInfo info = getInfo(numberElement);
        ((CmDataElement)numberElement).setUserObject( info );
        // The indent is set before the hidden-cell test, so it is applied even when that test
        // returns an empty element.
        setIndent(numberElement, info);
        if (info.isThisAHiddenCell) {
            return new WnHtmlEmptyElement();
        }
        String controlType = ((CmDataElement)numberElement).getStyleProperty("CONTROL-TYPE");
        // A missing style becomes "", so the equalsIgnoreCase tests below run without a null and
        // no control-type branch matches.
        if (controlType == null){
            controlType = "";
        }

        //============  get the datatypeTemplete =============
        WnDataTypeGuiBuilder dataTypeTemplete =
            (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder( (WnUser)dataElement.getUser() );
        // guiCloneTree is the root that is later enclosed and cleared, while dataTypeTemplateTag
        // is the part of it whose named slots get replaced.
        WnHtmlGenericRootElement guiCloneTree = dataTypeTemplete.getCloneTree();
        WnHtmlGenericRootElement dataTypeTemplateTag =
            WnWebUtils.getDataTypeTempleteTag( dataTypeTemplete, guiCloneTree, numberElement );


        //============ working elements ==============
        WnMetaCollectionElement valueCollection = new WnMetaCollectionElement( targetHelper, numberElement );

        //============  decide what the UI should look like ===========
        boolean readOnly = ((CmDataItemElement)numberElement).isReadOnly();
        boolean enabled = ((CmDataItemElement)numberElement).isEnabled();
        // True when the element is read-only or disabled. For example, readOnly false and enabled
        // true give false, so the enumeration branches below may be used.
        boolean uneditable = (!readOnly) && ( enabled )
                            ? false: true;
        
        // A closed enumeration with no value goes through syncEnumValue first, before the branches
        // below test it; this happens even when the element is read-only.
        if ( isClosedEnum( numberElement ) && (null == ((CmDataItemElement)numberElement).getValue()) ) {
            syncEnumValue( numberElement );
        }
        // draw the value
        if( isClosedEnum( numberElement ) && !uneditable ){
            //showing closed enumeration 
            writeClosedEnumeration( valueCollection, targetHelper, numberElement );
            // The enumeration controls take the place of the template's WN_VALUE slot.
            WnGuiBuilder.replaceElement( dataTypeTemplateTag, "WN_VALUE", valueCollection );
            overrideCaptionDisplay = false;
            
        } else if ( isOpenEnum( numberElement ) && !uneditable ){
            //showing open enumeration
            writeOpenEnumeration( valueCollection, targetHelper, numberElement, WnWebUtils.deNull(((CmDataItemElement)numberElement).getValue()) );
            WnGuiBuilder.replaceElement( dataTypeTemplateTag, "WN_VALUE", valueCollection );
            overrideCaptionDisplay = false;
        } else {       

            //================================================================
            String value = null;
            // renderNumber gives the number as display text. That text is used both for the
            // input's initial content and for the read-only display.
            value = renderNumber(numberElement);
            if( (((CmDataItemElement)numberElement).isReadOnly()||(!((CmDataItemElement)numberElement).isEnabled())  ) &&
                ((value == null) || (0 == value.length()) ) ){
                // A read-only or disabled element with no value shows a single non-breaking space,
                // so the output cell is never empty.
                value = "&nbsp;";
            }
            // if this is an input field
            if( !(((CmDataItemElement)numberElement).isReadOnly()) && ((CmDataItemElement)numberElement).isEnabled() && !controlType.equalsIgnoreCase(PROGRESSBAR)){
                // When the element is invalid and the context info holds an invalidDataValue, that
                // string is shown in the input in place of the rendered number.
                if (!((CmDataItemElement)numberElement).isValid()) {
                   if (null != info.invalidDataValue) {
                       value = info.invalidDataValue;
                   }
                }
                // deNull keeps a null value from reaching the input element.
                WnWebElement inputElement = new WnHtmlTextInputElement(targetHelper, numberElement, 
                               DEFAULT_NUMBER_LENGTH, DEFAULT_NUMBER_LENGTH + 2, WnWebUtils.deNull(value));


                // The tooltip comes from enumTip rather than the hint text that the read-only
                // branch uses.
                inputElement.setTooltip(  enumTip(numberElement)  );
                valueCollection.add( inputElement );


                // createRangeString returns null only for an unbounded SPINNER with no step. In
                // that case no hint is added after the input.
                if (controlType.equalsIgnoreCase(SPINNER)||controlType.equalsIgnoreCase(SLIDER)) {
                    //==============  put the spinner explanation underneath
                    String rangeDescriptor = createRangeString(numberElement);
                    if (null != rangeDescriptor){
                        rangeDescriptor = SPACER + rangeDescriptor + SPACER;
                        valueCollection.add(new WnHtmlFontElement(targetHelper,numberElement, rangeDescriptor));
                    }

                }

                //***  add the legend items
                WnHtmlLegend.legendHelp(numberElement,valueCollection,targetHelper);
                // The input, any range hint and any legend items all replace WN_VALUE together.
                WnGuiBuilder.replaceElement( dataTypeTemplateTag, "WN_VALUE", valueCollection );

                // if an output only field
            } else {
                //---------------
                //---------------
                if (controlType.equalsIgnoreCase(PROGRESSBAR)){
                    // PROGRESSBAR always lands in this branch, even when editable, because the
                    // input test above excludes it. Its text becomes a percentage, such as "25%"
                    // for value 50 in 0..200.
                    value=  this.calculateProgressPercentage(numberElement); 
                }
                WnHtmlFontElement fontElement = new WnHtmlFontElement(targetHelper, numberElement, value );
                valueCollection.add( fontElement );
                // The read-only display uses the element's hint text as its tooltip.
                fontElement.setTooltip( ((CmDataElement)numberElement).getHintText()  );
                //---------------
                //---------------
                if (controlType.equalsIgnoreCase(PROGRESSBAR)){
                    //  add in whitespace
                    WnHtmlFontElement whitespace =
                        new WnHtmlFontElement( targetHelper, numberElement, SPACER );
                    // The same whitespace instance is added twice, once before and once after the
                    // refresh button.
                    valueCollection.add( whitespace );
                        
                    // add a refresh button
                    WnHtmlRefreshButton refresher = new WnHtmlRefreshButton( user, targetHelper, numberElement );
                    // The refresh button is given the font element that holds the percentage text.
                    refresher.setProgressFontElement(fontElement);
                    valueCollection.add( refresher );
                    
                    //  add the whitespace again after the button
                    valueCollection.add( whitespace );
                }
                //---------------
                //---------------
                if (controlType.equalsIgnoreCase(SPINNER)||controlType.equalsIgnoreCase(SLIDER)) {
                    //==============  put the spinner explanation underneath
                    String rangeDescriptor = createRangeString(numberElement);
                    if (null != rangeDescriptor){
                        rangeDescriptor = SPACER + rangeDescriptor + SPACER;
                        valueCollection.add(new WnHtmlFontElement(targetHelper,numberElement, rangeDescriptor));
                    }

                }
                //---------------
                //---------------
                WnHtmlLegend.legendHelp(numberElement,valueCollection,targetHelper);
                WnGuiBuilder.replaceElement( dataTypeTemplateTag, "WN_VALUE", valueCollection );
            }
            // Each of the three branches sets this false, so finishingDataTypeTemplete always
            // receives false here.
            overrideCaptionDisplay = false;

        }// else1 
            //========== assemble ============
        WnWebUtils.finishingDataTypeTemplete( dataTypeTemplete, 
                   dataTypeTemplateTag, 
                   numberElement,
                   targetHelper,
                   ((CmDataItemElement)numberElement).isSelected(),
                   overrideCaptionDisplay );
        // enclose wraps the whole clone tree, using the element's selected state, and its result
        // is what is returned when no caption is given.
        stateNode = 
            WnWebUtils.enclose(guiCloneTree, numberElement, targetHelper, ((CmDataItemElement)numberElement).isSelected());

        //------ clean up  ---------
        WnGuiBuilder.clearElement( guiCloneTree, "WN_ROW_DATATYPE" );
        WnGuiBuilder.clearElement( guiCloneTree, "WN_TOP_DATATYPE" );
        WnGuiBuilder.clearElement( guiCloneTree, "WN_LEFT_DATATYPE" );

        
        if (UtTrace.isWarningTraceEnabled() && (null == stateNode )){
                WnDebug.wnLog( LWARN,
                        ((CmDataElement)numberElement).getUser(), 
                        "\tWnNumberBean.create is returning a null stateNode.");
        }
        // The HTML target is set to stateNode before the caption path, so it stays stateNode even
        // when caption is returned.
        WnWebUtils.setHtmlTarget(numberElement, (WnHtmlElement) stateNode);

        // With a separate caption, the indent containers are cleared. The caption and value
        // containers are then moved into caption, which is returned in place of stateNode.
        if (caption != null){
            WnGuiBuilder.clearElement(dataTypeTemplateTag, "WN_INDENT_CAP_CONTAINER");
            WnGuiBuilder.clearElement(dataTypeTemplateTag, "WN_INDENT_ERR_CONTAINER");
            WnGuiBuilder.clearElement(dataTypeTemplateTag, "WN_INDENT_VAL_CONTAINER");
            WnHtmlGenericRootElement valueContainer = WnGuiBuilder.getElementReference(dataTypeTemplateTag, "WN_VALUE_CONTAINER");
            WnHtmlGenericRootElement captionContainer = WnGuiBuilder.getElementReference(dataTypeTemplateTag,"WN_CAPTION_CONTAINER");
            caption.add(captionContainer);
            caption.add(valueContainer);
            return caption;
        }
            
        
        
        // Without a caption the enclosed template is returned. When enclose yields null, null is
        // returned after the warning above.
        return stateNode;
    }// end of create




    /**
     * Returns the value's position within its range as a percentage in the user's locale. An
     * infinite min or max falls back to 0 or 100, and max < min resets the range to 0..100. A
     * value at or above max, or min == max, gives 100%, and a value at or below min gives 0%.
     * Between those, the fraction is (value - min) / (max - min). For example, min 0, max 200 and
     * value 50 give 0.25, shown as 25% in an English locale.
     */
    public String calculateProgressPercentage( CmNumberElement numberElement){
        // Defaults give a 0..100 range and a value of 0 when the element has no value.
        double min = 0;
        double max = 100; 
        double value = 0;
        double prop = 0;
        String s = "";

        //============= get the value backing the progress bar   ===========        
        if(null != numberElement.getValue()){
            s= numberElement.getValue();
            // A missing value leaves 0, which gives 0%; a value string that is not a number makes
            // the Double constructor throw NumberFormatException.
            value = new Double(s).doubleValue();
        }
        //============= get the min  =============
        double v = numberElement.getMin();
        if (Double.NEGATIVE_INFINITY != v)  //endpoints
            min = v;    //get the start of the range
        //============= get the max  =============
        v = numberElement.getMax();
        if (Double.POSITIVE_INFINITY!=v)
            max = v;    //get the end of the range
        //defensive code
        if ( max < min){
            min=0                   ;
            max=100;
        }

        //==============     
        NumberFormat      nf = null;
        // The percent format uses the user's locale, while createRangeString uses the JVM default
        // locale.
        nf = NumberFormat.getPercentInstance(((UserContext)numberElement.getUser()).getLocale());
        
        // The min == max test comes before any division, so the fraction below never divides by
        // zero.
        if( (value >= max) || (min == max) ){
            prop = 1;
        }else if(value <= min){
            prop = 0;
        } else{
            prop = (value - min) / (max - min);
        }
        // The percent format multiplies the fraction by 100, so 0.25 prints as 25%.
        return nf.format( (prop));

        
    }// end of calculateProgressPercentage



    /**
     * Builds a hint such as "(0&nbsp;-&nbsp;100)" for both bounds with no step. With precision 0,
     * other cases give "(0,5,10...100)" for both bounds and step 5, "(0,5,10...)" for min only,
     * "(...90,95,100)" for max 100 only, "(...0,2,4...)" for no bounds and step 2, and "(0...)" or
     * "(...100)" for one bound with no step.
     */
    public String createRangeString(CmNumberElement numberElement){

        //============  get the edges  ===========
        double min = numberElement.getMin();
        // Infinite values stand for a missing edge throughout this method, and an increment of -1
        // stands for a missing step.
        double max = numberElement.getMax();
        double start = 0;
        double span  = 0;
        String ellipsis = "...";
        String dash = "&nbsp;-&nbsp;";
        String comma   = ",";


        //============  get the precision  (number of digits to the right of decimal point)
        String s=numberElement.getPrecision();
        int prec=0;
        // Precision is the number of fraction digits. A null value, an empty string or a value
        // containing "." all give 0, and only the "." case logs a warning.
        if (s== null){
            prec=0;
        } else if (s.indexOf(".")!=-1){
            prec = 0;
            if ( UtTrace.isWarningTraceEnabled()) {
                      WnDebug.wnLog( LWARN,
                       ((CmDataElement)numberElement).getUser(),
                      "\tWnNumberBean.createRangeString the precision "+ s + " is not the correct format.");
            }
        } else if (s.equals("")){
           prec=0;
        } else{
           // Other text is parsed as an int, so "2" gives two digits and 5 prints as "5.00" in an
           // English locale. Text that is not an integer makes the Integer constructor throw
           // NumberFormatException.
           prec = (new Integer(s)).intValue();
        }



        //============  render the numbers as strings  ===========
        
        NumberFormat nf = NumberFormat.getInstance();
        // Setting the minimum and maximum to the same value fixes the number of fraction digits
        // exactly, so whole numbers are padded with zeros.
        nf.setMaximumFractionDigits(prec);
        nf.setMinimumFractionDigits(prec);
        String controlType = ((CmDataElement)numberElement).getStyleProperty("CONTROL-TYPE");


        if (controlType.equalsIgnoreCase("SPINNER")){
           //  an unbounded spinner without a step has no range to describe
           if (     (Double.NEGATIVE_INFINITY == min) &&
                    (Double.POSITIVE_INFINITY == max) &&
                    (numberElement.getIncrement() == -1))
            return null;
        }


        // For SLIDER, a missing edge becomes 0 or 100 and is also written back through setMin and
        // setMax. Code that reads the element afterwards sees these new bounds.
        if (controlType.equalsIgnoreCase("SLIDER")){
            if(Double.NEGATIVE_INFINITY == min){
                min = 0;
                numberElement.setMin(min);
            }
            if(Double.POSITIVE_INFINITY == max){
                max = 100;
                numberElement.setMax(max);
            }
        }




        //============  build the number  ===========
        StringBuffer returnStringBuffer = new StringBuffer("");
        //  create num elements with effective edge conditions
        if (Double.NEGATIVE_INFINITY != min){
            // first number
            returnStringBuffer.append(nf.format(min));
        }



        //============  create the middle of the string   ================
        double step = numberElement.getIncrement();

        // With no step, two finite edges are joined by a dash and one edge is followed or preceded
        // by an ellipsis. An unbounded SPINNER never gets here, but other unbounded types give
        // "(...)".
        if ( step == -1){
            if ((Double.NEGATIVE_INFINITY != min) && (Double.POSITIVE_INFINITY != max)){
                // 2 edges but no step
                returnStringBuffer.append(dash);
            } else {
                returnStringBuffer.append(ellipsis);
            }
        } else {
            // With no edges the sequence is built around 0. Step 2 gives "...0,2,4...", which this
            // method then wraps in parentheses.
            if ((Double.NEGATIVE_INFINITY == min) && (Double.POSITIVE_INFINITY == max)){
                // 0 edges.  ellipsis nf.format(start) , nf.format(start+step), nf.format(start+2step) ellipsis  
                start=0;
                span=step;
                // Neither edge is appended here, so this string is the whole content.
                returnStringBuffer.append(ellipsis).append(nf.format(start)).append(comma).
                            append(nf.format(start +  span)).append(comma).
                            append(nf.format(start+2*span)).append(ellipsis);
            } else if ((Double.NEGATIVE_INFINITY == min) && (Double.POSITIVE_INFINITY != max )) {
                // upper edge only.  ellipsis (max-2*step), (max-step), max
                returnStringBuffer.append(ellipsis).append(nf.format(max-2*step)).append(comma).
                            append(nf.format(max-step)).append(comma);
          
            }else{
                // lower edge.  min, (min + step), (min + 2*step) ellipsis 
                returnStringBuffer.append(comma).
                   append(nf.format(min  + step)).
                   append(comma).
                   append(nf.format(min  + 2*step)).
                   append(ellipsis);
            } 

        }//end create inner range        



        //============  get right element ===========
        if( Double.POSITIVE_INFINITY != max){
           // The max is appended last, so the upper-edge branch ends with a comma before it: max
           // 100 and step 5 give "...90,95," and then "100".
           returnStringBuffer.append(nf.format(max));
        }

        // The lower-edge branch also handles the case with both edges, because min was already
        // written. For example, min 0, step 5 and max 100 give "0" + ",5,10..." + "100".
        return "(" + returnStringBuffer.toString() + ")";
    }// end of createRangeString






}// end of class
