// Stand-in for the UI framework's data element interface (not this project's code).
package com.ibm.aui;

/**
 * An element of a panel definition, as renderers and their listeners see it. The element model
 * in com.ibm.aui.shared (CmDataElement) implements it.
 */
public interface DataElement
{
}
