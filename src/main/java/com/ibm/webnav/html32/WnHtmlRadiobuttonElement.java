/*
 * Renders one radio button as an input tag of type RADIO, built from the shared attribute table of
 * WnHtmlInputElement. Both constructors call init to set the type, checked flag and value. out
 * then writes the name, the escaped value, an optional title and the checked flag.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * WnHtmlRadiobuttonElement is a radio button for Javaserver page output
 */

public class WnHtmlRadiobuttonElement extends WnHtmlInputElement
{
    private static String getCopyright ()
    { return("(C)Copyright Example Company 2000, 2001"); }

    public WnHtmlRadiobuttonElement()
    {
        // The no-argument form starts unchecked with an empty value.
        init("", false); 
    }

public WnHtmlRadiobuttonElement(WnWebHelper helper, CmDataElement de, String sValue, boolean bChecked)
{
    super(helper, de);
    init(sValue, bChecked); 
}

public void init(String sValue, boolean bChecked)
{
    if(UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(LDIAG, dataElement != null ? dataElement.getUser() : null,
                      "\tWnHtmlRadiobuttonElement.init"); }

    setType(TYPE_RADIO);
    setChecked(bChecked);
    setValue(sValue); }

public void out(StringBuffer out, int indent)
{
    // A hidden element writes nothing, not even indentation.
    if (!isShown()) return;
    indent(out, indent);

    // Example: name g, value a, checked and no tooltip give <input  type="RADIO" name="g"
    // value="a" checked  />.
    out.append(saHtmlTag[INPUT_TAG_START]).append(" ");
    out.append(saHtmlTag[INPUT_TAG_TYPE]).append("\"").append(getType()).append("\" ");
    out.append(saHtmlTag[INPUT_TAG_NAME]).append("\"").append(getName()).append("\" ");
    out.append(saHtmlTag[INPUT_TAG_VALUE]).append("\"").append(escapeAttribute(getValue())).append("\" ");

    // The title attribute is written only when a tooltip exists, and it is escaped like the value.
    if (null != getTooltip()){
        out.append(saHtmlTag[INPUT_TAG_TITLE]).append("\"").append(escapeAttribute(getTooltip())).append("\" "); }

    // checked is a bare attribute with no value.
    if(isChecked()) {
        out.append(saHtmlTag[INPUT_TAG_CHECKED]).append(" "); }

    out.append(saHtmlTag[INPUT_TAG_END]).append(""); }

/**
 * Escapes the five HTML special characters; for example, a"b becomes a&quot;b. A null input is
 * returned as null.
 */
private static String escapeAttribute(String s)
{
    if (s == null) return null;
    // The buffer is sized to the input length, and each escaped character then grows it.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&#39;");  break;
            default:   sb.append(c); } }
    return sb.toString(); }

    public boolean autoAssignId()       { return(false); }
    public int     getClassType()       { return WnHtmlQuickRefTable.HTML_RADIOBUTTON; }
    /**
     * Returning false means no child element may be added to a radio button.
     */
    protected boolean isChildAllowed(WnHtmlElement aChild) { return(false); } }
