/*
 * Gives each HTML element class a distinct int code, which classes return from getClassType, as
 * the logout button and the radio button do.
 */
package com.ibm.webnav.html32;

/**
 * WnHtmlQuickRefTable
 * Quick reference table for all HTML elements built using HTML 3.2
 */

public class WnHtmlQuickRefTable
{
    /**
     * The core codes step by ten from 10 to 280, which leaves gaps where new codes can go without
     * renumbering.
     */
    public static final int HTML_ANCHOR    = 10;
    public static final int HTML_BASE      = 20;
    public static final int HTML_BODY      = 30;
    public static final int HTML_CHECKBOX  = 40;
    public static final int HTML_CHECKBOX_GROUP  = 50;
    public static final int HTML_DOCTYPE   = 60;
    public static final int HTML_ELEMENT   = 70;
    public static final int HTML_EMPTY     = 80;
    public static final int HTML_FONT      = 90;
    public static final int HTML_FORM      = 100;
    public static final int HTML_HEAD      = 110;
    public static final int HTML_HIDDEN_INPUT  = 120;
    public static final int HTML_IMAGE     = 130;
    public static final int HTML_IMAGE_INPUT = 140;
    public static final int HTML_META      = 150;
    public static final int HTML_OPTION    = 160;
    public static final int HTML_PASSWORD_INPUT = 170;
    public static final int HTML_RADIOBUTTON = 180;
    public static final int HTML_RADIOBUTTON_GROUP = 190;
    public static final int HTML_RESET = 200;
    public static final int HTML_SELECT    = 210;
    public static final int HTML_STUB      = 220;
    public static final int HTML_SUBMIT    = 230;
    public static final int HTML_TABLE     = 240;
    public static final int HTML_TD        = 250;
    public static final int HTML_TEXT_INPUT      = 260;
    public static final int HTML_TITLE     = 270;
    public static final int HTML_TR        = 280;
    /**
     * The list codes take 281 and 282 inside the gap after HTML_TR rather than the next multiple
     * of ten.
     */
    public static final int HTML_UL        = 281;
    public static final int HTML_LI        = 282;
    /**
     * The meta codes skip 290 and 292; only 291 and 293 are taken.
     */
    public static final int HTML_META_IMAGE_INPUT = 291;
    public static final int HTML_META_COLLECTION  = 293;
    /**
     * From here the codes grow by a hundred and then by ten from 500 to 600; every value in the
     * class is still distinct.
     */
    public static final int HTML_GENERIC = 300;
    public static final int HTML_SCRIPT  = 400;
    public static final int HTML_CSS     = 500;
    public static final int HTML_CSS_FONT = 510;
    public static final int HTML_TEXT    = 520; 
    public static final int HTML_LINK    = 530;
    public static final int HTML_FRAME   = 540;
    public static final int HTML_TEXTAREA= 550;
    public static final int HTML_META_CUSTOM = 560;
    public static final int HTML_META_OPEN_ENUM = 570;
    public static final int HTML_AUDIO_ANCHOR   = 580;
    public static final int HTML_META_DATE      = 590;
    /**
     * This is the highest code in use; a new code must not match any value above.
     */
    public static final int HTML_META_TIME      = 600;

}
