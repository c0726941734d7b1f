package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * Renders a submit button, or a greyed-out label when it is disabled for NETSCAPE_BROWSER. Its
 * default action type is SUBMIT_ACTION.
 */
public class WnHtmlSubmitInputElement extends WnHtmlInputElement { 

    protected boolean bEnabled = true ;
    protected boolean bScripted = false ;
    protected String sScript = null ;

    protected int     actionType            = SUBMIT_ACTION;

  public WnHtmlSubmitInputElement() {
      super();                                // call super constructor (always first)

      // The no-argument constructor gives the button an empty value.
      init("") ;
  }

  public WnHtmlSubmitInputElement(WnWebHelper oWebHelper, CmDataElement pData, String sValue) {
      super(oWebHelper, pData);       // call super constructor (always first)

      init(sValue) ;
  }

  private void init(String sValue) {
      if (UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlSubmitInputElement.init");
      }

      setType("SUBMIT");
      setValue(sValue);
      setActionType(SUBMIT_ACTION);
  }

 /**
   * Update the state of the data element based on the state of the Html element.
   * This uses the common updateState call.
   */
    public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iActionID) throws CmException {
      // The new state is passed on unchanged.
      return commonUpdate(oRenderer, sNewState, iActionID) ;
    }

    /** This method will indent and output the HTML code for the Submit Button.<br>
        <b>Syntax</b><br> <pre>
                 &lt;INPUT type="?" name="?" value="?" [disabled] [title="?"]&gt
        </pre>
        <b>Example</b><br> <pre>
                 &lt;INPUT type=SUBMIT Value="Submit"&gt
        </pre>
    */
    public void out(StringBuffer sbOut, int iIndentLevel) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
          WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlSubmitInputElement.out type=" + getType());
        }

        if (!isShown()) {
            return ;
        }

        indent(sbOut, iIndentLevel) ;


        // pUser is only set when there is a data element. Without one, the scripted onclick below
        // is never written.
        WnUser pUser = null ;
        if (null != dataElement) {
            pUser = (WnUser)dataElement.getUser() ;

            //// browser type 10 gets a greyed-out label instead of a disabled button ////
            if (pUser.getClientBrowserType() == WnUser.NETSCAPE_BROWSER) {
                if ( ! bEnabled) {
                    // This writes a label instead of an input, so nothing is submitted for this
                    // button.
                    sbOut.append("<FONT style=\"background-color: lightgrey;\">&nbsp;" + escapeHtml(getValue()) + "&nbsp;</FONT>") ;
                    return ;
                }
            }
        }

        // Open tag
        sbOut.append(WnHtmlInputElement.saHtmlTag[INPUT_TAG_START]).append(" ");

        // type
        sbOut.append(WnHtmlInputElement.saHtmlTag[INPUT_TAG_TYPE]).append("\"").append(getType()).append("\" ");

        // name
        sbOut.append(WnHtmlInputElement.saHtmlTag[INPUT_TAG_NAME]).append("\"").append(getName()).append("\" ");

        //value
        sbOut.append(WnHtmlInputElement.saHtmlTag[INPUT_TAG_VALUE]).append("\"").append(escapeHtml(getValue())).append("\" ");

        // disabled
        if ( ! bEnabled) {
            sbOut.append(" disabled ") ;
        }

        // title
        if (null != getTooltip()) {               // add tooltip
          sbOut.append(WnHtmlInputElement.saHtmlTag[INPUT_TAG_TITLE]).append("\"").append(escapeHtml(getTooltip())).append("\" ");
        }

      // The script is escaped for a single-quoted script string first, then for the double-quoted
      // attribute. The browser undoes these in reverse order. For example, O'Neil becomes O\'Neil,
      // then O\&#39;Neil; the attribute decodes back to O\'Neil, and the script reads O'Neil.
      if (bScripted) {
        if (null != pUser) {
            sbOut.append(
            " onclick=\""
            +"return myOpenNewWindow('" + escapeHtml(escapeScriptString(sScript)) +"');"
            +"\" ") ; 
        }
      }

        // closing tag
        sbOut.append(WnHtmlInputElement.saHtmlTag[INPUT_TAG_END]) ;
    }


    /** This method returns the class type of this HTML element.
        @return pClassType - this class's type
        @see WnHtmlElement
    */
    public int getClassType() {
        return WnHtmlQuickRefTable.HTML_SUBMIT;
    }

    /** This method makes sure that the children type passed in is valid
        for the current parent type.<br>
        Valid children for the submit element:
        <ul>
            <li>none
        </ul>
        @return boolean indicating if the type is allowed (true) or not (false).
    */
    protected boolean isChildAllowed(WnHtmlElement pChild) {
        return false ;
    }
    /**
     * Sets the Action Type property for the object.
     * @param actionType - the action type of the element
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Gets the Action Type property for the object.
     * @return the action type of the element
     */
    public int getActionType() {
        return this.actionType;
    }

    public void setEnabled(boolean bEnabled) {
        this.bEnabled = bEnabled ;
    }

    public void setScript(String s) {
        // Any call, even with null, turns scripting on.
        bScripted = true ;
        sScript = s ;
    }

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

    /**
     * Makes text fit inside a single-quoted script string literal. Null input returns null.
     */
    private static String escapeScriptString(String s) {
        if (s == null) {
            return null ;
        }
        StringBuffer sb = new StringBuffer(s.length()) ;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i) ;
            switch (c) {
                case '\\': sb.append("\\\\") ; break ;
                case '\'': sb.append("\\'") ;  break ;
                case '"':  sb.append("\\\"") ; break ;
                case '\n': sb.append("\\n") ;  break ;
                case '\r': sb.append("\\r") ;  break ;
                // This keeps a literal '<' out of the output.
                case '<':  sb.append("\\x3C") ; break ;
                default:   sb.append(c) ;
            }
        }
        return sb.toString() ;
    }
}
