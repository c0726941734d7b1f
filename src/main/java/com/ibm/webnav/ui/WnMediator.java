package com.ibm.webnav.ui;

/******************************************************************
 * The base of the mediators, which stand between the data model and
 * the markup: a mediator decides which web elements show a data
 * element (see WnTagMediator).
 ******************************************************************/
public abstract class WnMediator
{
}
