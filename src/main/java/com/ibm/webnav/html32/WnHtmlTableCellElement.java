package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.Enumeration;

/** This class represents an HTML table cell element.
*/
public class WnHtmlTableCellElement extends WnHtmlElement {

    /** Default for number of rows the cell occupies.<br>
        Sample HTML code:
        <pre>
          &lt;TD COLSPAN="4" ROWSPAN="1"&gt;Cell Content&lt;/TD&gt;
        </pre>
        Default is <code>DEFAULT_ROWSPAN</code> (1).
    */
    public static final String DEFAULT_ROWSPAN = "1" ;

    /** Default for number of columns the cell occupies.<br>
        Default is <code>DEFAULT_COLSPAN</code> (1).
    */
    public static final String DEFAULT_COLSPAN = "1" ;
    public static final String DEFAULT_WIDTH   = "1" ;
    public static final String DEFAULT_HEIGHT   = "1" ;
    public static final String DEFAULT_ALIGN   = "left" ;
    public static final String DEFAULT_VALIGN   = "top" ;
    public static final String DEFAULT_BGCOLOR = "FFFFFF" ;
    public static final String DEFAULT_TEXT = "no text";

    public static final boolean debugMe = false;

    /** Strings that represent the HTML syntax.
    */
    protected static String [] saHtmlTag             = null;

    private boolean           nowrap         = false;
    /**
     * 0 means the attribute is omitted. Any other value, including a negative one, is written as
     * is.
     */
    private int               rowspan        = 0  ;
    private int               colspan         = 0  ;
    /**
     * For the string attributes that follow, null means the attribute is omitted.
     */
    private String            halign   = null ;
    private String            valign     = null ;
    private String            width          = null ;
    private String height = null;
    private String            bgColor = null ;
    private String            title          = null;

    /** Text written inside the cell before its children. */
    private String            content        = "";
    private String            sBackgroundImage = null;

  private static final String PLUS = "+";
  private static final String MINUS = "-";

    /** Constructs the HTML Table Cell Element.
    */
    public WnHtmlTableCellElement(WnWebHelper oWebHelper, CmDataElement pData, String sText) {
        super(oWebHelper, pData) ;

        init(sText) ;
    }

    /** This method initializes this class according to the
        parsed information provided in the parameter.
    */
    public void init(String sText) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
          WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null, "\tWnHtmlTableCellElement.init");
        }

        setContent(sText) ;
    }

    /** This method will output the HTML code for the Table Cell Element
        along with all of its subcomponents, without indentation.<br>
        <b>Syntax</b><br> <pre>
            &lt;td [class=?] [nowrap] [rowspan=?] [colspan=?] [align=?] [valign=?]
                [width=?] [height=?] [bgcolor=?] [background=?] [title=?]&gt;
                 content and children
            &lt;/td&gt;
        </pre>
        Attributes that are not set are not written.
    */
    public void out(StringBuffer sbOut) {
        // Same output as indent level 0.
        out(sbOut, 0) ;
    }

    /** This method will indent and output the HTML code for the Table Cell Element
        along with all of its subcomponents.
        @see out(StringBuffer)
    */

    public void out(StringBuffer sbOut, int iIndentLevel) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
          WnDebug.wnLog(LDIAG, (null != dataElement) ? dataElement.getUser() : null, "WnHtmlTableCellElement.out " + getContent());
        }

        if (!isShown()) {
            return ;
        }

        // Open tag
        indent(sbOut, iIndentLevel);
        sbOut.append("<td ");

        // cssClass is written unescaped inside single quotes.
        if (null != cssClass) {
            sbOut.append(" class='").append(cssClass).append("'") ;
        }

        if (nowrap)
          sbOut.append(" nowrap ") ;

        if (0 != rowspan) {
          sbOut.append(" rowspan=\"").append(rowspan).append("\"");
        }
        if (0 != colspan) {
          sbOut.append(" colspan=\"").append(colspan).append("\"");
        }

        if (null != halign) {
          sbOut.append(" align='").append(halign).append("'");
        }
        if (null != valign) {
          sbOut.append(" valign='").append(valign).append("'");
        }
        if (null != width) {
          sbOut.append(" width='").append(width).append("'");
        }
        if (null != height) {
          sbOut.append(" height='").append(height).append("'");
        }

        if (null != bgColor) {
            // A leading '#' is added if it is missing. "FFFFFF" and "#FFFFFF" both produce
            // bgcolor='#FFFFFF'.
            if (bgColor.startsWith("#")) {
                sbOut.append(" bgcolor='").append(bgColor).append("'");
            }
            else {
                sbOut.append(" bgcolor='#").append(bgColor).append("'");
            }
      }

        if(null != sBackgroundImage) {
          sbOut.append(" background='").append(sBackgroundImage).append("'");
        }

        if (null != title) {
          // Only the title is escaped here. escapeHtml turns ' into &#39;, so it cannot end the
          // single-quoted value.
          sbOut.append(" title='").append(escapeHtml(title)).append("'");
        }
         // Content always comes before the children, which are indented one level deeper.
         sbOut.append(">").append(getContent()) ;


        // output children
         Enumeration e = getChildrenEnum() ;
       
        while (e.hasMoreElements()) {
            ((WnHtmlElement)e.nextElement()).out(sbOut, iIndentLevel + 1) ;
        }

        // Close Tag
        indent(sbOut, iIndentLevel);
        sbOut.append("</td>").append("");
       

    }


    /** Releases the resources held by this element.
    */
    public void destroy() {
        super.destroy();                         // call super destroy method
    }

    public void setNowrap(boolean nowrap) {
                this.nowrap = nowrap ;
    }

    public boolean getNowrap() {
        return nowrap ;
    }

    public void setRowspan(int rowspan) {
        this.rowspan = rowspan ;
    }
    public int getRowspan() {
        return rowspan ;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan ;
    }
    public int getColspan() {
        return colspan ;
    }

    public void setHalign(String halign) {
        this.halign = halign;
    }

    public String getHalign() {
        return halign ;
    }

    public void setValign(String valign) {
        this.valign = valign;
    }

    public String getValign() {
        return valign ;
    }

    public void setWidth(String width) {
        this.width= width;
    }

    public String getWidth() {
        return width ;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height ;
    }

    public void setBgImage(String bgImage) {
        this.sBackgroundImage = bgImage;
    }

    public String getBgImage() {
        return sBackgroundImage ;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor ;
    }

    public void setTitle(String title) {
        this.title= title;
    }

    public String getTitle() {
        return title ;
    }

    public void setContent(String content)
    {
        this.content = content ;
    }
    public String getContent()
    {   return content ; }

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



    /** This method returns the class type of this HTML element.
        @return pClassType - this class's type
        @see WnHtmlElement
    */
    public int getClassType() {
        return WnHtmlQuickRefTable.HTML_TD;
    }


    /** This method makes sure that the children type passed in is valid
        for the current parent type.<br>
        Valid children for the table cell element:
        <ul>
            <li>block
            <li>text
            <li>general HTML elements
        </ul>
        @return boolean indicating if the type is allowed (true) or not (false).
    */
    protected boolean isChildAllowed(WnHtmlElement pChild) {
        int iType = pChild.getClassType() ;
        // Block and text content are accepted whatever their class type.
        if (pChild.isBlockContent() || pChild.isTextContent()) {
            return true;
        }
        return generalHtmlElementsAllowed(iType) ;
    }
}
