/*
 * Builds the HTML web element for a string data item and unescapes its submitted value on update.
 * create and createWithSeperateCaption cast the item to a string element, return an empty element
 * for hidden items, and take a data-type template from the builder's clone tree. They fill its
 * "WN_VALUE" slot with one of these: an enumeration control, a password input, a text area or a
 * text input for editable items, or a plain font element for read-only or disabled ones. The
 * template is then finished, the clone tree is enclosed and its row, top and left slots are
 * cleared. When a caption element is given, the caption and value containers are moved into it and
 * it is returned instead.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

public class WnStringBean extends WnHtml32Helper
{
	static final boolean TRACEME = false;
 	private static String getCopyright(){return "(C)Copyright Example Corp. 2000, 2001";}
 	/**
 	 * Input width for an editable item whose optimum and max lengths are both non-positive and
 	 * whose parent is of type 18.
 	 */
 	private static final int DEFAULT_TABLE_STRING_LENGTH=12;
    public WnStringBean()
    {
	}

 	public WnWebElement create (CmDataElement elt, WnWebHelper helper)
 	{
 		// With a null caption the enclosed clone tree itself is returned.
 		return createWithSeperateCaption(elt,helper,null); 
 	}

 	public WnWebElement createWithSeperateCaption (CmDataElement elt, WnWebHelper helper,WnWebElement caption)
 	{
 		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog (LDIAG,elt.getUser(), "\tWnStringBean::createWithSeperateCaption");

 		CmStringElement cmelt = null;

 		// A failed cast is logged and turned into a stub element that keeps the tag name and name,
 		// so rendering goes on without throwing.
 		try {
			cmelt = (CmStringElement) elt;
		} catch(Exception e) {
			if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog (LWARN, elt.getUser(),"\tWnStringBean.create could not cast tag "+((CmElement)elt).getType()+" to "+getClass(), e);
			return new WnHtmlStubElement (helper,elt, ((CmElement)elt).getTagName(), ((CmElement)elt).getName());
		}
		
		// A type mismatch is only logged; the item is still rendered as a string.
		if (25 != ((CmElement)cmelt).getType()) if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog (LWARN, cmelt.getUser(),"\tWnStringBean.create - you sent me something that is not a string: "+((CmElement)cmelt).getTagName());

 		// An item that is not shown renders as an empty element, unless its parent is of type 19,
 		// in which case it is built as usual.
 		if ((false == ((CmDataItemElement)cmelt).isShown()) && (!((CmElement)cmelt).getParentElement().isOfType(19))) return new WnHtmlEmptyElement();
		int maxLength = cmelt.getMaxLength();
		int optLength = 1;
		WnContextInfo info = getInfo(cmelt);
		// The context info is attached before the hidden-cell check, so hidden cells still carry
		// it.
		elt.setUserObject(info);
		setIndent(cmelt, info);
		if (info.isThisAHiddenCell)
		{
			return new WnHtmlEmptyElement(); 
		}
		WnDataTypeGuiBuilder builder = (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder((WnUser) cmelt.getUser());
		// The template is taken from the builder's clone tree, so filling its slots changes the
		// tree that is enclosed later.
		WnHtmlGenericRootElement cloneTree = builder.getCloneTree();
		 WnHtmlGenericRootElement dataTypeTemplete = WnWebUtils.getDataTypeTempleteTag(builder, cloneTree, cmelt);
		 WnMetaCollectionElement state = new WnMetaCollectionElement(helper, cmelt);
		WnHtmlElement stateNode = null;
		boolean noCaption = true;
		// Enumeration controls are used only when this is false; read-only or disabled
		// enumerations fall through to the text display.
		boolean isDisabled = ((((CmDataItemElement)cmelt).isReadOnly()==true)||(((CmDataItemElement)cmelt).isEnabled()==false));
		if (isClosedEnum(cmelt))
		{
		// A closed enumeration with no value is synced first so the control has a value to show.
		if (null == ((CmDataItemElement)cmelt).getValue()) syncEnumValue(cmelt);
		}
		if ((isClosedEnum(cmelt)==true)&&(isDisabled != true)&&(true == noCaption))
		{
			writeClosedEnumeration(state, helper, cmelt);
			noCaption = false;
			WnGuiBuilder.replaceElement(dataTypeTemplete, "WN_VALUE", state);
		}
		else if ((isOpenEnum(cmelt)==true)&&(isDisabled != true)&&(true == noCaption))
		{
			writeOpenEnumeration(state, helper, cmelt, 
				WnWebUtils.deNull (((CmDataItemElement)cmelt).getValue()));
			noCaption = false;

			WnGuiBuilder.replaceElement(dataTypeTemplete, "WN_VALUE", state);
		}else{
		
		stateNode = null;
		String value = ((CmDataItemElement)cmelt).getValue();
		// An invalid item shows the rejected input kept in the context info, when there is one,
		// instead of the stored value.
		if ((!(((CmDataItemElement)cmelt).isValid()))&&(null != info.invalidDataValue))
		{
		value = info.invalidDataValue;
		}
		// Read-only or disabled items with a null or empty value show "&nbsp;" so the cell is not
		// left empty.
		if((((CmDataItemElement)cmelt).isReadOnly()||false==((cmelt).isEnabled())) &&
			((value == null)||(0 == value.length())))
		{
			value = "&nbsp;";
		}
		if ((((CmDataItemElement)cmelt).isReadOnly()==false)&&
			(((CmDataItemElement)cmelt).isEnabled()==true))
		{
			// Example: optimum length -1 with max length 40 gives 40; if both are 0 or less, the
			// width becomes the table default of 12 or DEFAULT_INPUT_SIZE.
			optLength = cmelt.getOptimumLength();
			if (optLength < 0) optLength= maxLength;
			if (0 >= optLength)
			{
				if (cmelt.getParentElement().isOfType(18))
				{
					optLength = DEFAULT_TABLE_STRING_LENGTH;
 			} else {
			optLength = DEFAULT_INPUT_SIZE;
			}
		}
		 if (cmelt.isObscured())
         {
                stateNode = new WnHtmlPasswordInputElement(helper, cmelt, optLength, maxLength, WnWebUtils.deNull (value));
         } else {
			// An optimum size of -1 with style CONTROL-TYPE "TEXTAREA" becomes 5 rows; any size
			// above 1 picks a text area, otherwise a single-line input.
			int opt = cmelt.getOptimumSize();
			if (opt == -1)
			{
				String controltype = ((CmDataElement)cmelt).getStyleProperty("CONTROL-TYPE");
				if ((null != controltype)&&(controltype.equalsIgnoreCase("TEXTAREA")))  //TextArea case
				{
					opt = 5; 
			} 
			}
			if(false == (opt<=1) )
			{
				stateNode = new WnHtmlTextAreaElement(helper, cmelt, opt,  optLength, WnWebUtils.deNull (value));
			} else {
				stateNode = new WnHtmlTextInputElement(helper, cmelt, optLength, maxLength, WnWebUtils.deNull (value));
			}
         } 
		state.add(stateNode);
		// The tooltip comes from enumTip, while the display branch uses the hint text.
		stateNode.setTooltip(enumTip(cmelt));
			WnHtmlLegend.legendHelp(cmelt, state, helper);
			noCaption = false;
		 WnGuiBuilder.replaceElement(dataTypeTemplete, "WN_VALUE", state);
		}//if enabled
		else
		{
			// Obscured values are shown as one '*' per character
			String stringval;
			if (cmelt.isObscured() && null != value)
			{
				// The "&nbsp;" placeholder is kept as is rather than masked into six stars.
				if (!value.equals("&nbsp;"))
				{
					StringBuffer tmp = new StringBuffer("");
					// Example: "abc" becomes "***", so the length is visible but not the
					// characters.
					for (int i = 0; i < value.length(); i++)
					{
						tmp.append("*");
					}
					stringval = tmp.toString();
				}
				else
				{stringval = value;
				}
			}
			else
			{
				stringval = WnWebUtils.deNull(value);
			}

			noCaption = false;

			// Read-only or disabled values are shown as text, not as an input, so they cannot be
			// submitted.
			stateNode = new WnHtmlFontElement(helper, cmelt, stringval);
			stateNode.setTooltip(((CmDataElement)cmelt).getHintText());
			WnHtmlLegend.legendHelp(cmelt, stateNode, helper);
			WnGuiBuilder.replaceElement(dataTypeTemplete, "WN_VALUE", stateNode);
		}//if enabled not
		}
		// noCaption is false on every branch that reaches this point.
		WnWebUtils.finishingDataTypeTemplete(builder, dataTypeTemplete, cmelt, helper, cmelt.isSelected(), noCaption);
		// The enclosed clone tree, cast to an HTML element, becomes the result.
		stateNode = (WnHtmlElement) WnWebUtils.enclose(cloneTree, cmelt, helper, ((CmDataItemElement)cmelt).isSelected());
		WnGuiBuilder.clearElement(cloneTree, "WN_ROW_DATATYPE");
		WnGuiBuilder.clearElement(cloneTree, "WN_TOP_DATATYPE");
		WnGuiBuilder.clearElement(cloneTree, "WN_LEFT_DATATYPE");
		 WnWebElement result = stateNode;
		 try
		 {
		 	// Failures while setting the HTML target are printed and swallowed, so the result is
		 	// still returned.
		 	if ((UtTrace.isWarningTraceEnabled())&&(null == result)) WnDebug.wnLog (LWARN, cmelt.getUser(),"\tWnStringBean.create is returning a null stateNode.");
		 	WnWebUtils.setHtmlTarget(cmelt, (WnHtmlElement)result);
		 }catch(Exception e){e.printStackTrace();
		 }
		 if (caption != null)
		 {
		 	// With a separate caption, the indent containers are cleared and the caption and value
		 	// containers are appended to the caption, which replaces the result.
		 	WnGuiBuilder.clearElement(dataTypeTemplete, "WN_INDENT_CAP_CONTAINER");
		 	WnGuiBuilder.clearElement(dataTypeTemplete, "WN_INDENT_ERR_CONTAINER");
		 	WnGuiBuilder.clearElement(dataTypeTemplete, "WN_INDENT_VAL_CONTAINER");
		 	WnHtmlGenericRootElement container = WnGuiBuilder.getElementReference(dataTypeTemplete, "WN_VALUE_CONTAINER");
			caption.add(WnGuiBuilder.getElementReference(dataTypeTemplete, "WN_CAPTION_CONTAINER"));
		 	caption.add(container);
		 	result = caption;
		 }
		 return result;
	}

	/* Overridden to change every '&quot;' into '"' before the value gets into AUI.
	*/
	public boolean update( WnWebRenderer wr, CmDataElement elt, WnWebElement inelt, String value ) throws CmException {
		// Each pass replaces the first "&quot;" (6 characters) with one '"', so a"&quot;b&quot;"
		// becomes a""b"" over two passes; the inserted '"' cannot form a new match, so the loop
		// ends.
		if ( value != null ) {
			while(value.indexOf("&quot;") != -1) {
				value = value.substring(0,value.indexOf("&quot;")) + '"'+ value.substring(value.indexOf("&quot;")+6);
			}
		}
		// A null value is passed on unchanged.
		return super.update( wr, elt, inelt, value );
	}
 }
