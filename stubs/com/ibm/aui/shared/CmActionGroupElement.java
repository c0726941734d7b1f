// Stand-in for the UI framework's action group element (not this project's code).
package com.ibm.aui.shared;

/**
 * An ACTION-GROUP: a menubar (STYLE 4, the default 0 works the same), a toolbar (STYLE 5) or
 * a context menu, holding ACTIONs and nested action groups (submenus).
 */
public class CmActionGroupElement extends CmAliasableDataElement
{
	public CmActionGroupElement()
	{
		super(CmDataTags.ACTION_GROUP);
	}

	public int getStyle()
	{
		return CmDataTags.getCode(getAttribute("STYLE"), CmDataTags.STYLES, 0);
	}

	/**
	 * @return true when the group's menu is shown open (OPEN flag).
	 */
	public boolean isOpen()
	{
		return isFlag("OPEN");
	}
}
