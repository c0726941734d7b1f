/*
 * Holds the state shared by form input elements: type, value, checked flag, size, maximum length,
 * image source and alignment, plus one static table of attribute text that subclass out methods
 * join into an input tag. Both constructors run init, which fills that table the first time any
 * instance is built, so subclasses can read it only after at least one instance exists. Subclasses
 * set their type and values through the setters and render them, and destroy drops the string
 * fields before the parent's cleanup.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

/**
 * WnHtmlInputElement
 * Base class for all HTML elements that are input elements on forms.
 */

public abstract class WnHtmlInputElement extends WnHtmlElement
{
    private static String getCopyright () {
        return("(C)Copyright Example Company 2000, 2001"); }

    /**
     * Shared by every instance and subclass; null until the first init call, then filled once with
     * INPUT_TAG_LENGTH entries indexed by the INPUT_TAG_ constants.
     */
    protected static String saHtmlTag[] = null;

    protected String sType    = null;
    protected String sValue   = null;

    protected boolean bChecked = false;

    /**
     * These defaults apply until setSize or setMaxlength is called; nothing here checks that the
     * values are positive.
     */
    protected int iSize      = 1;
    protected int iMaxLength = 30;

    protected String sSrc     = null;
    protected String sAlign   = null;

    protected static  final int INPUT_TAG_START        = 0;
    protected static  final int INPUT_TAG_TYPE         = 1;
    protected static  final int INPUT_TAG_NAME         = 2;
    protected static  final int INPUT_TAG_VALUE        = 3;
    protected static  final int INPUT_TAG_CHECKED      = 4;
    protected static  final int INPUT_TAG_SIZE         = 5;
    protected static  final int INPUT_TAG_MAXLENGTH    = 6;
    protected static  final int INPUT_TAG_SRC          = 7;
    protected static  final int INPUT_TAG_ALIGN        = 8;
    protected static  final int INPUT_TAG_TITLE        = 9;
    protected static  final int INPUT_TAG_END          = 10;
    /**
     * One past the last index and used as the table size; a new fragment needs its own index below
     * it and this count raised.
     */
    protected static  final int INPUT_TAG_LENGTH       = 11;

    public static final String ALIGN_TOP    = "top";
    public static final String ALIGN_MIDDLE = "middle";
    public static final String ALIGN_BOTTOM = "bottom";
    public static final String ALIGN_LEFT   = "left";
    public static final String ALIGN_RIGHT  = "right";
    public static final String ALIGN_NONE   = WnWebUtils.ALIGN_NONE;

    public static final String TYPE_TEXT      = "TEXT";
    public static final String TYPE_PASSWORD  = "PASSWORD";
    public static final String TYPE_CHECKBOX  = "CHECKBOX";
    public static final String TYPE_RADIO     = "RADIO";
    public static final String TYPE_SUBMIT    = "SUBMIT";
    public static final String TYPE_RESET     = "RESET";
    public static final String TYPE_FILE      = "FILE";
    public static final String TYPE_HIDDEN    = "HIDDEN";
    public static final String TYPE_IMAGE     = "IMAGE";

public WnHtmlInputElement() {
    init(); }

public WnHtmlInputElement(WnWebHelper helper, CmDataElement de) {
    super(helper, de);
    init(); }

// Builds the shared tag fragments once for all input elements
private void init()
{
    if(UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(LDIAG, dataElement != null ? dataElement.getUser() : null,
                      "\tWnHtmlInputElement.init type=" + sType); }

    // The lock on the class object makes the null check and the fill one step, so two instances
    // built at once cannot both create the table or see it half filled.
    synchronized (WnHtmlInputElement.class) {
    if(saHtmlTag == null) {
        saHtmlTag = new String[INPUT_TAG_LENGTH];
        saHtmlTag[INPUT_TAG_START]        = "<input ";
        saHtmlTag[INPUT_TAG_TYPE]         = "type=";
        saHtmlTag[INPUT_TAG_NAME]         = "name=";
        saHtmlTag[INPUT_TAG_VALUE]        = "value=";
        saHtmlTag[INPUT_TAG_CHECKED]      = "checked";
        saHtmlTag[INPUT_TAG_SIZE]         = "size=";
        saHtmlTag[INPUT_TAG_MAXLENGTH]    = "maxlength=";
        saHtmlTag[INPUT_TAG_SRC]          = "src=";
        saHtmlTag[INPUT_TAG_ALIGN]        = "align=";
        saHtmlTag[INPUT_TAG_TITLE]        = "title=";
        saHtmlTag[INPUT_TAG_END]          = " />"; } } }

    public boolean isFormContent()             {return(true); }
    public void    destroy()
    {
        // Only the string fields are cleared before the parent's cleanup; the numeric fields and
        // the checked flag keep their values.
        sType = null; sValue = null; sSrc = null; sAlign = null;
        super.destroy(); }

    public void    setType(String sTp)         {sType = sTp; }
    public String  getType()                   {return(sType); }
    public void    setAlign(String sAlgn)      {this.sAlign = sAlgn; }
    public String  getAlign()                  {return(sAlign); }
    public void    setValue(String sVal)       {this.sValue = sVal; }
    public String  getValue()                  {return(sValue); }
    public void    setSrc(String sImageSrc)    {sSrc = sImageSrc; }
    public String  getSrc()                    {return(sSrc); }
    /**
     * Protected, so only subclasses such as the radio button set the checked state; outside
     * callers can only read it.
     */
    protected void setChecked(boolean bChk){this.bChecked = bChk; }
    public boolean isChecked()             {return(bChecked); }
    public void    setMaxlength(int mLen)      {this.iMaxLength = mLen; }
    public int     getMaxlength()              {return(iMaxLength); }
    public void    setSize(int iSize)          {this.iSize = iSize; }
    public int     getSize()                   {return(iSize); } }
