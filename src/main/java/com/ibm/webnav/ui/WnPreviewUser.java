package com.ibm.webnav.ui;

import java.util.Locale;

/**************************************************************************
 * The user of a preview session: instead of an application's panels it is
 * shown the data group of a panel file that is being previewed. The file and
 * the data group come with the preview login request.
 **************************************************************************/
public class WnPreviewUser extends WnUser
{
	protected String sPreviewFilePath = null;
	protected String sPreviewDataGroupName = null;
	protected String sPreviewInteractive = null;

	/**
	 * Create a preview user.
	 * @param name the user name
	 * @param locale the user's locale
	 * @param interactive the interactive mode of the preview ("true" when null)
	 */
	public WnPreviewUser(String name, Locale locale, String interactive)
	{
		super(locale, name);
		sPreviewInteractive = (interactive == null) ? "true" : interactive;
	}

	/**
	 * Set the path of the panel file previewed.
	 */
	public void setPreviewFilePath(String sPreviewFilePath)
	{
		this.sPreviewFilePath = sPreviewFilePath;
	}

	/**
	 * @return the path of the panel file previewed
	 */
	public String getPreviewFilePath()
	{
		return sPreviewFilePath;
	}

	/**
	 * Set the name of the data group previewed.
	 */
	public void setPreviewDataGroupName(String sPreviewDataGroupName)
	{
		this.sPreviewDataGroupName = sPreviewDataGroupName;
	}

	/**
	 * @return the name of the data group previewed
	 */
	public String getPreviewDataGroupName()
	{
		return sPreviewDataGroupName;
	}

	/**
	 * @return the interactive mode of the preview, "true" or "false"
	 */
	public String getPreviewInteractive()
	{
		return sPreviewInteractive;
	}
}
