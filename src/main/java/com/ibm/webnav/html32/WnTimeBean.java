/*
 * Builds the HTML widget for a date/time data element inside the HTML 3.2 page builder. create
 * passes a null caption to createWithSeperateCaption. That method casts the element to
 * CmDateTimeElement, computes its display text with renderTime and picks one of five controls: a
 * closed enumeration, an open enumeration, a text field with a range hint, a WnMetaTime element,
 * or plain read-only text. The chosen content replaces the WN_VALUE slot of the builder's base
 * template, and the template is then finished and enclosed into a state node. createTimeString
 * produces the parenthesized earliest/latest range hint that sits beside the text field.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

public class WnTimeBean extends WnHtml32Helper
{

	/**
	 * Passed as the first size argument to WnHtmlTextInputElement in the TEXTFIELD branch;
	 * together with DEFAULT_MAXLENGTH it sizes the time text field.
	 */
	static final int DEFAULT_TIME_LENGTH = 10;
	static final int DEFAULT_MAXLENGTH = 120;




	private static String  getCopyright() { return "(C)Copyright Example Software 2000, 2001"; }




	/**
	 * Renders with no separate caption, so the caption and value stay inside the enclosed state
	 * node that is returned.
	 */
	public WnWebElement create(CmDataElement cmDataElement, WnWebHelper helper)
		{
			return createWithSeperateCaption(cmDataElement, helper, null);
		}




	public WnWebElement createWithSeperateCaption(CmDataElement cmDataElement, WnWebHelper helper, WnWebElement caption)
	{
		if ( UtTrace.isDiagnosticTraceEnabled()) 
		{ 
			WnDebug.wnLog( LDIAG, cmDataElement.getUser(), "\tWnTimeBean::create" ); 
		}
		CmDateTimeElement cmTimeElement = null;
		WnUser user = (WnUser) cmDataElement.getUser();

		try
		{
			// A failed cast is caught by the general Exception handler, which logs a warning and
			// returns a stub element so the rest of the page can still render.
			cmTimeElement = (CmDateTimeElement)cmDataElement;
		}
		catch(Exception e)
		{
			if( UtTrace.isWarningTraceEnabled() )
			{
				WnDebug.wnLog( LWARN, cmDataElement.getUser(),
					"\tWnTimeBean.create could not cast tag "+cmDataElement.getType()+" to "+this.getClass() );
			}
			return new WnHtmlStubElement( helper, cmDataElement, cmDataElement.getTagName(), cmDataElement.getName() );
		}
		// Hidden elements outside of a table render as empty.
		if( false == cmTimeElement.isShown() && !cmDataElement.getParentElement().isOfType(19) )
		{
			return new WnHtmlEmptyElement();
		}


		// The context info is stored on the element as its user object before indentation is
		// applied and before the hidden-cell check.
		WnContextInfo info = getInfo(cmTimeElement);
		cmTimeElement.setUserObject(info);

		setIndent(cmTimeElement, info);
		
		// This check comes after setIndent, so a hidden cell still gets its indentation set and
		// then renders as an empty element.
		if (info.isThisAHiddenCell == true)
		{
		  return new WnHtmlEmptyElement();
		}

		String strValue = null;
			strValue = renderTime(cmTimeElement);

		// When renderTime gives null, read-only or disabled elements show a non-breaking space so
		// the cell keeps visible content, while editable ones get an empty default value.
		if(strValue == null)
		{
			if (cmTimeElement.isReadOnly() || !cmTimeElement.isEnabled())
			{
				strValue = "&nbsp;";
			}
			else
			{
				strValue = "";
			}
		}
	
		WnDataTypeGuiBuilder builder = (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder((WnUser) cmDataElement.getUser());		
		// Get the clone tree of the builder.
		WnHtmlGenericRootElement cloneTree = builder.getCloneTree();

		// Get the base control template ( such as ct_base ).
		WnHtmlGenericRootElement xBaseCellTemplate = WnWebUtils.getDataTypeTempleteTag(builder,cloneTree,cmTimeElement); 

		// Insert the content.
		WnMetaCollectionElement xRepeatingElement = new WnMetaCollectionElement(helper, cmTimeElement);

		//  check enum 
		if ( this.isClosedEnum(cmTimeElement)  && null == cmTimeElement.getValue() )
		{
			//  Synch up the enum with the current value
			this.syncEnumValue(cmTimeElement);

		}
		boolean noCaption = false;
		// Enumerations are written as choices only when the element is editable and enabled;
		// read-only or disabled enumerations fall through to the final branch and show as plain
		// text.
		boolean writeEnum = ( cmTimeElement.isReadOnly() || !cmTimeElement.isEnabled() ) ? false : true;

		if ( this.isClosedEnum(cmTimeElement) && writeEnum )
		{ 
			writeClosedEnumeration(xRepeatingElement, helper, cmTimeElement);

			WnHtmlLegend.legendHelp(cmTimeElement, xRepeatingElement, helper);
			WnGuiBuilder.replaceElement( xBaseCellTemplate,"WN_VALUE", xRepeatingElement);

		}
		else if ( this.isOpenEnum(cmTimeElement) && writeEnum )
			{
				writeOpenEnumeration(xRepeatingElement, helper, cmTimeElement, strValue);
				WnGuiBuilder.replaceElement( xBaseCellTemplate,"WN_VALUE", xRepeatingElement);
			}        
		else if (!cmTimeElement.isReadOnly() && cmTimeElement.isEnabled()) 
			{
				WnWebElement dataType = null;
				boolean bWriteDecoration = true;        
	
				String controlType = cmTimeElement.getStyleProperty("CONTROL-TYPE");
	
				// The CONTROL-TYPE style property is compared case-insensitively, so "textfield"
				// also selects the plain input; any other value, or none, uses WnMetaTime.
				if( controlType != null && controlType.equalsIgnoreCase("TEXTFIELD") )// use textfield as control
				{
					// Show the rejected input again when the value is invalid.
					if( !cmTimeElement.isValid() && info.invalidDataValue != null )
					{
						strValue = info.invalidDataValue;
					}
					dataType = new WnHtmlTextInputElement(helper, cmTimeElement, DEFAULT_TIME_LENGTH, DEFAULT_MAXLENGTH, WnWebUtils.deNull(strValue));
					dataType.setTooltip(enumTip(cmTimeElement));
					xRepeatingElement.add( dataType);
					// The range hint goes after the input and is padded with three non-breaking
					// spaces on each side, for example
					// "&nbsp;&nbsp;&nbsp;(08:00-17:00)&nbsp;&nbsp;&nbsp;" once both bounds are
					// formatted.
					String sTimeString = createTimeString(cmTimeElement);
					sTimeString = "&nbsp;&nbsp;&nbsp;"+sTimeString+"&nbsp;&nbsp;&nbsp;";
					dataType = new WnHtmlFontElement(helper, cmTimeElement, sTimeString);
					xRepeatingElement.add( dataType);
					bWriteDecoration = true;

				}
				// Let the web page plugin provide a meta-element.
				else
				{	
					dataType= new WnMetaTime(user, helper, cmTimeElement );

					// Add it to the repeating element.
					xRepeatingElement.add( dataType );
				}        

				//Add The Legend data
				WnHtmlLegend.legendHelp(cmTimeElement, xRepeatingElement, helper);           

				if (bWriteDecoration)
				{
					WnGuiBuilder.replaceElement( xBaseCellTemplate,"WN_VALUE", xRepeatingElement);
				}

		} 
		else // read-only or disabled data type
			{
				WnHtmlFontElement xValue = new WnHtmlFontElement(helper, cmTimeElement, (strValue==null? "" : strValue));
				xValue.setTooltip(cmTimeElement.getHintText());
				WnHtmlLegend.legendHelp(cmTimeElement, xValue, helper);
				WnGuiBuilder.replaceElement( xBaseCellTemplate,"WN_VALUE", xValue);
			}   

		// Finish templete
		WnWebUtils.finishingDataTypeTemplete(builder,xBaseCellTemplate,cmTimeElement,helper,cmTimeElement.isSelected(),
			noCaption);
		
		WnWebElement stateNode2 = WnWebUtils.enclose( cloneTree, cmTimeElement, helper, cmTimeElement.isSelected() );

		// Get ride of the newly wrapped item.
		WnGuiBuilder.clearElement( cloneTree,"WN_ROW_DATATYPE");
		WnGuiBuilder.clearElement( cloneTree,"WN_TOP_DATATYPE");
		WnGuiBuilder.clearElement( cloneTree,"WN_LEFT_DATATYPE");
		
		
		if ( UtTrace.isWarningTraceEnabled() ) {
			if ( null == stateNode2 ) {
				                          WnDebug.wnLog( LWARN, cmDataElement.getUser(), "\tWnTimeBean.create is returning a null stateNode." );
			}
		}     
		
		// The HTML target is set to the enclosed node before any caption swap, so it stays the
		// enclosed node even when the caption element is returned.
		WnWebUtils.setHtmlTarget( cmTimeElement, (WnHtmlElement) stateNode2);

		// With a caption, the indent containers are cleared and the caption and value containers
		// are moved into the caller's caption element, which is returned in place of the state
		// node.
		if (caption != null)
		{
			WnGuiBuilder.clearElement(xBaseCellTemplate, "WN_INDENT_CAP_CONTAINER");
			WnGuiBuilder.clearElement(xBaseCellTemplate, "WN_INDENT_ERR_CONTAINER");
			WnGuiBuilder.clearElement(xBaseCellTemplate, "WN_INDENT_VAL_CONTAINER");
			WnHtmlGenericRootElement xValueElement = WnGuiBuilder.getElementReference(xBaseCellTemplate, "WN_VALUE_CONTAINER");
			WnHtmlGenericRootElement xCaptionElement = WnGuiBuilder.getElementReference(xBaseCellTemplate, "WN_CAPTION_CONTAINER");
			caption.add(xCaptionElement);
			caption.add(xValueElement);
			stateNode2 = caption;
		}
		return stateNode2;
	}




	/**
	 * Builds the constraint as "(E-L)" when both bounds exist, "(E...)" with only an earliest time
	 * and "(...L)" with only a latest time. With neither bound, message 038 is filled with "("
	 * plus a formatted sample time. Each time goes through formatTimeString using the element's
	 * format style.
	 */
	public String createTimeString(CmDateTimeElement cmTimeElement)
	{
		String sEarliest = cmTimeElement.getEarliest();
		
		String sLatest = cmTimeElement.getLatest();
		
		String sFullTimeConstraint = "";
		String sDots = "...";

		CmUser u = cmTimeElement.getUser();

		sFullTimeConstraint = sFullTimeConstraint + "(";
		
		if (sEarliest == null && sLatest == null)
		{
			// A fixed sample time, formatted in the user's style, shows the expected input format
			// when there is no range.
			String sAnyTime = "12:30:00";
			String sFormattedAnyTime = formatTimeString(sAnyTime, u, getFormatStyle(cmTimeElement));
			sFullTimeConstraint = u.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI", "038", new String[] {sFullTimeConstraint + sFormattedAnyTime});
		}
		else
		{
			if (sEarliest != null)
			{
				String sFormattedEarliestTime = formatTimeString(sEarliest, u, getFormatStyle(cmTimeElement));
				sFullTimeConstraint = sFullTimeConstraint + sFormattedEarliestTime;
			}
			if (sLatest != null && sEarliest != null)
			{
				sFullTimeConstraint = sFullTimeConstraint + "-";
			}
			else
			{
				sFullTimeConstraint = sFullTimeConstraint + sDots;
			}
			if (sLatest != null)
			{
				String sFormattedLatestTime = formatTimeString(sLatest, u, getFormatStyle(cmTimeElement));
				sFullTimeConstraint = sFullTimeConstraint + sFormattedLatestTime;
			}
		}

		// The closing parenthesis is added in every case, including after the message text in the
		// no-bounds case.
		sFullTimeConstraint = sFullTimeConstraint + ")";
		
		return sFullTimeConstraint;
	}

}
