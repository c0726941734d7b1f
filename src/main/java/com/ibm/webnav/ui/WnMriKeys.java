package com.ibm.webnav.ui;

/******************************************************************
 * Marks the classes that read translated texts (MRI). The texts are
 * read with CmUser.getString(bundle, key) from the bundles
 * com.ibm.webnav.servlet.WnServletMRI, com.ibm.webnav.ui.WnUiMRI and
 * com.ibm.webnav.html32.WnHtml32MRI, whose keys are three-digit
 * numbers such as "001".
 ******************************************************************/
public interface WnMriKeys
{
}
