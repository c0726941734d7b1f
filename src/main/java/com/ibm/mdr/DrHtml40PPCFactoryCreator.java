package com.ibm.mdr;

/**
 * Factory creator for HTML 4.0 browsers of pocket devices. Only HTML 3.2 markup exists, so
 * these browsers are given the HTML 3.2 pages.
 */
public class DrHtml40PPCFactoryCreator extends DrHtml32WebFactoryCreator
{
}
