package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * Renders the date bean.
 */
public class WnDateBean extends WnHtml32Helper
{
    static final int DEFAULT_MAXLENGTH=120;
    static final int DEFAULT_DATE_LENGTH=10;

    static private String getCopyright()
    {
      return "(C)Copyright Example Corp. 2000, 2001";
    }

    /**
     * Create a web element that will replace the provided bean.
     *
     * @param aui      The bean that may be part of a model tree.
     * @param renderer The renderer to which the final element must be added.
     */
    public WnWebElement create(CmDataElement aui,
                               WnWebHelper renderer)
    {
        // Passing a null caption makes the result the enclosed template itself, not a caption
        // element.
        return createWithSeperateCaption(aui, renderer, null);
    }

    /**
     * Create a web element that will replace the provided bean.
     *
     * @param aui      The bean that may be part of a model tree.
     * @param renderer The renderer to which the final element must be added.
     * @param generic_caption - outer dedicated label element or null
     */
    public WnWebElement createWithSeperateCaption(CmDataElement aui,
                                                  WnWebHelper renderer,
                                                  WnWebElement generic_caption)
    {
        if(UtTrace.isDiagnosticTraceEnabled())
        {
            WnDebug.wnLog(LDIAG,
                          aui.getUser(),
                          "\tWnDateBean.create");
        }

        WnWebElement rtn = null; // the returned metaTag tree
        CmDateTimeElement bean = null;
        WnUser user = (WnUser)aui.getUser();

        try
        {
            // A bean that is not a CmDateTimeElement raises ClassCastException, which the catch
            // below turns into a stub element.
            bean = (CmDateTimeElement)aui;
        }
        catch(Exception e)
        {
            if(UtTrace.isWarningTraceEnabled())
            {
                WnDebug.wnLog(LWARN,
                              aui.getUser(),
                              "\tWnDateBean.create  could not cast tag "+
                              aui.getType()+
                              " to "+
                              this.getClass());
            }

            // our translation isn't supported - render nothing.
            return(new WnHtmlStubElement(renderer,
                                         aui,
                                         aui.getTagName(),
                                         aui.getName()));
        }

        // If this is not a shown element and we are not being queried
        // as a child of a tableEntry then return an empty tag, otherwise
        // continue so the container can be wrapped around the element.
        if((false == bean.isShown()) &&
           (false==bean.getParentElement().isOfType(19)))
        {
            return(new WnHtmlEmptyElement());
        }

        WnContextInfo info = this.getInfo(bean);
        // The context info is stored on the bean before the indent is set and before the
        // hidden-cell check.
        bean.setUserObject(info);
        this.setIndent(bean, info);

        if(info.isThisAHiddenCell)
        {
            return(new WnHtmlEmptyElement());
        }

        //get unedited value of the current date object
        String sValue = this.renderDate(bean);

        // if value is null and data object is readonly, use a &nbsp
        if((null==sValue) && ((false==bean.isEnabled())||(true==bean.isReadOnly())))
        {
            sValue = "&nbsp;";
        }
        else if(null==sValue) // else blank if still null.
        {
            sValue = "";
        }

        //get a Datatype tempalate.
        WnDataTypeGuiBuilder templeteBuilder = (WnDataTypeGuiBuilder)WnDataTypeGuiBuilder.createBuilder(((WnUser)aui.getUser()));
        WnHtmlGenericRootElement templete = templeteBuilder.getCloneTree();

        //get a datatype templete
        WnHtmlGenericRootElement divObj = WnWebUtils.getDataTypeTempleteTag(templeteBuilder, templete,bean);
        WnMetaCollectionElement vals = new WnMetaCollectionElement(renderer,bean);

        // Only a closed enumeration whose value is null is synced here; every other bean keeps its
        // current value.
        if( (!this.isClosedEnum(bean)) || (null!=bean.getValue()))
        {
            //do nothing
        }
        else this.syncEnumValue(bean);

        // editable only when not read-only and enabled
        boolean bEditable = (!bean.isReadOnly()) && bean.isEnabled();

        // The enumeration branches apply only to editable beans. A read-only or disabled
        // enumeration falls through to the plain font rendering below.
        if(this.isClosedEnum(bean)&&bEditable)
        {
            //  'vals' is a collection element
            this.writeClosedEnumeration(vals,renderer,bean);

            WnHtmlLegend.legendHelp(bean,vals,renderer);

            WnGuiBuilder.replaceElement(divObj,"WN_VALUE",vals);
        }
        else if(this.isOpenEnum(bean)&&bEditable)
        {
            //  'vals' is a collection element
            this.writeOpenEnumeration(vals,renderer,bean,sValue);
            WnGuiBuilder.replaceElement(divObj,
                                        "WN_VALUE",
                                        vals);
        }
        else if(bean.isReadOnly()||(!bean.isEnabled()))
        {
            WnHtmlFontElement htmlFont =
                new WnHtmlFontElement(renderer,bean,sValue);

            htmlFont.setTooltip(bean.getHintText());
            //  'htmlFont' is a html font element
            WnHtmlLegend.legendHelp(bean,htmlFont,renderer);

            WnGuiBuilder.replaceElement(divObj,"WN_VALUE",htmlFont);
        }
        else

        {
            // A plain text field is used when the control type is
            // TEXTFIELD, otherwise the date control is used.
            String sControlType=bean.getStyleProperty("CONTROL-TYPE");
            if(sControlType!=null && sControlType.equalsIgnoreCase("TEXTFIELD")){

                // An invalid entry is shown again as it was typed, instead of the stored value.
                if(!bean.isValid()&&(null!=info.invalidDataValue))
                {
                    sValue = info.invalidDataValue;
                }

                // The field uses the 10 and 120 constants for its display width and maximum input
                // length.
                WnWebElement input =
                    new WnHtmlTextInputElement(renderer,
                    bean,
                    WnDateBean.DEFAULT_DATE_LENGTH,
                    WnDateBean.DEFAULT_MAXLENGTH,
                    WnWebUtils.deNull(sValue));
                input.setTooltip(this.enumTip(bean));

                //  'vals' is a collection element
                vals.add(input);
                //added logic to have the date shown next to the text area box.
                String dateString=this.createDateString(bean);
                //adds some spacing in between the text field and the date.
                dateString="&nbsp;&nbsp;&nbsp;"+dateString+"&nbsp;&nbsp;&nbsp;";
                //now add the font element.
                vals.add(new WnHtmlFontElement(renderer,
                bean,
                dateString));

            }
            else
            {
                WnMetaDate metaDate =
                    new WnMetaDate(user,renderer,bean);

                //  'vals' is a collection element
                vals.add(metaDate);
            }
            WnHtmlLegend.legendHelp(bean,vals,renderer);
            WnGuiBuilder.replaceElement(divObj,
                                               "WN_VALUE",
                                               vals);
        }

        // Always false here, so finishingDataTypeTemplete never gets the noCaption flag set for this
        // bean.
        boolean bNoCaption=false;

        WnWebUtils.finishingDataTypeTemplete(templeteBuilder,
                                             divObj,
                                             bean,
                                             renderer,
                                             bean.isSelected(),
                                             bNoCaption);

        WnWebElement enclosed = WnWebUtils.enclose(templete,
                                                bean,
                                                renderer,
                                                bean.isSelected());
        // These placeholders are cleared only after enclose has used the template.
        WnGuiBuilder.clearElement(templete,
                                  "WN_ROW_DATATYPE");
        WnGuiBuilder.clearElement(templete,
                                  "WN_TOP_DATATYPE");
        WnGuiBuilder.clearElement(templete,
                                  "WN_LEFT_DATATYPE");

        rtn = enclosed;

        if(UtTrace.isDiagnosticTraceEnabled())
        {
            WnDebug.wnLog(LDIAG,
                          aui.getUser(),
                          "\tWnDateBean..create is returning a null stateNode.");
        }

        //assign embedded object reference.
        WnWebUtils.setHtmlTarget(bean,(WnHtmlElement)rtn);

        //Added logic if there is a dedicated label.
        if((generic_caption!=null))
        {
            //Clear the Indent containers
            WnGuiBuilder.clearElement(divObj, "WN_INDENT_CAP_CONTAINER");
            // These containers are cleared before the caption and value containers are moved into
            // the caption element.
            WnGuiBuilder.clearElement(divObj, "WN_INDENT_ERR_CONTAINER");
            WnGuiBuilder.clearElement(divObj, "WN_INDENT_VAL_CONTAINER");
            //Get the reference to the Value tag we need to put the rtn into
            //the value tag.
            WnHtmlGenericRootElement valueContainer = WnGuiBuilder.getElementReference(divObj, "WN_VALUE_CONTAINER");
            //adds the caption of this object
            generic_caption.add(WnGuiBuilder.getElementReference(divObj, "WN_CAPTION_CONTAINER"));
            //adds everything to the value container
            generic_caption.add(valueContainer);
            return generic_caption;
        }

        return rtn;
    }

    /**
    Creates the date string for attaching text and the date string.
     @param date - the date element
    */
    public String createDateString(CmDateTimeElement date){
      String returnValue="";

      String earliest = date.getEarliest();
      String latest = date.getLatest();
      String to="...";
      String Prefix="(",postFix=")";
      CmUser user=date.getUser();
      returnValue+=Prefix;
      if ((earliest == null) && (latest == null)){

          // With neither bound set, a fixed sample date is formatted in the element's own style
          // and handed to message "038". The "(" prefix is already in that argument, and ")" is
          // appended after the message.
          returnValue+=this.formatDateString("2001-12-31",user,this.getFormatStyle(date));
          returnValue=user.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "038",new String[]{returnValue});

      }
      else{
          // Examples: both bounds give "(E-L)", only earliest gives "(E...)", only latest gives
          // "(...L)".
          if (earliest != null)
              returnValue+=this.formatDateString(earliest,user,this.getFormatStyle(date)    );
          if ((latest != null) && (earliest != null))
              returnValue+="-";
          else
              returnValue+=to;
          if (latest != null)
              returnValue+=this.formatDateString(latest,user,this.getFormatStyle(date));
      }
      returnValue+=postFix;
      return returnValue;
    }
}
