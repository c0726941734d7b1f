package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/******************************************************************
 * This class abstracts the notion of an HTML tag mediator, that
 * returns a HTTP Element tag, given an xml element
 ******************************************************************/
public abstract class WnTagMediator extends WnMediator implements WnSupportedStyles, WnDefines
{
	public abstract WnWebElement build(CmDataElement e,
		WnWebHelper webHelp,
		WnWebRenderingHint hint);
		
	/*****************************************************************
	 * File containing the lis of Web Tag Mediators
	 ******************************************************************/
	protected static final String BASE_MEDIATOR_ASSOC_FILE = "xml/TagMediators.properties"; 
	protected static Hashtable hashAssoc = null;
		
	/**
	 * Runs once when the class loads. Failures are only printed, which leaves hashAssoc null and
	 * makes every getTagMediator call return null.
	 */
	static
	{
		try
		{			
			if (hashAssoc == null) loadAssocFile();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Sets up the associated classes to the tag names
	 */
	protected static void loadAssocFile() 
	{
		try
		{
			InputStream is = CmResourceSupplier.getResource(BASE_MEDIATOR_ASSOC_FILE, IDrDefines.wnStaticUser.getLocale()).openStream();
			
			Properties p = new Properties();
			p.load(is);
			is.close();
			
			// Maps a class name to its single instance, so tags mapped to the same class share one
			// mediator.
			Hashtable instances = new Hashtable();
			
			for (Enumeration e = p.keys(); e.hasMoreElements();)
			{
				String lineName = (String) e.nextElement();
				String sValue = (String) p.get(lineName);
			
				if (instances.containsKey(sValue)) continue;
				if (UtTrace.isDiagnosticTraceEnabled())
				{
					WnDebug.wnLog(LDIAG, 
					null, 
					"WnTagMediator.loadAssocFile() " + sValue);
				}
				
				// create a new instance and store the pointer
				Object o = Class.forName(sValue).newInstance();
				if (UtTrace.isDiagnosticTraceEnabled())
				{
					WnDebug.wnLog(LDIAG, 
					null, 
					"WnTagMediator.loadAssocFile() " + "ok");
				}
			
				instances.put(sValue, o);
			}
			
			// Assigned only after every class was created, so any failure above leaves no table at
			// all.
			hashAssoc = new Hashtable();
			
			for (Enumeration  e= p.keys(); e.hasMoreElements();)
			{
				String lineName = (String) e.nextElement();
				if (hashAssoc.contains(lineName)) continue;
				
				String sValue = (String) p.get(lineName);
				Object o = instances.get(sValue);
				if (UtTrace.isDiagnosticTraceEnabled())
				{
					WnDebug.wnLog(LDIAG, 
					null, 
					"Associated " + lineName + " with " + sValue);
				}
		
				// Keys are upper-cased here so that lookups by tag name ignore case.
				hashAssoc.put(lineName.toUpperCase(), o);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	/**
	 * Gets the tag mediator for the tag name of an element
	 */
	public static WnTagMediator getTagMediator(CmDataElement e)
	{
		try
		{
			return getTagMediator(((CmElement) e).getTagName());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Gets the tag mediator for a tag name
	 */
	public static WnTagMediator getTagMediator(String sTag)
	{
		try
		{
			// For example " input " becomes "INPUT". A null tag or a missing table ends up in the
			// catch and returns null.
			return (WnTagMediator) hashAssoc.get(sTag.toUpperCase().trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Builds a Web tree from an element, after loading the rules given by msglabel.
	 * @return A new tree created from the parameters specified.
	 */
	public static WnWebStateTree buildWebTree(CmDataElement e, String msglabel)
	{
		try
		{
			if (UtTrace.isDiagnosticTraceEnabled())
			{
				WnDebug.wnLog(LDIAG, 
				null, 
				"WnTagMediator.buildWebTree() " + e);
			} 

			// Rules must be loaded before the element is matched to its helper bean.
			WnElementMatcher.loadRules(msglabel);
			WnWebHelper webHelp = 	WnElementMatcher.getBeanByName(e);
			
			// code to attach a specific mediator to this caller
			WnTagMediator tm = WnTagMediator.getTagMediator(e);
			// An unknown tag gives a null mediator; the exception this raises is caught and the
			// method returns null.
			return (WnWebStateTree) tm.build(e, webHelp, null);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		} 
	}
	

	/**
	 * Builds an element with the tag mediator of the element.
	 * @return A new element created from the parameters specified.
	 */
	public static WnWebElement buildElement(CmDataElement e, WnWebRenderingHint hint)
	{
		WnWebElement mr = null;
		try
		{
			
			if (UtTrace.isDiagnosticTraceEnabled())
			{
				WnDebug.wnLog(LDIAG, 
				null, 
				"WnTagMediator.buildElement() " + e);
			}

			WnWebHelper webHelp = WnElementMatcher.getBeanByName(e);
			
			// code to attach a specific mediator to this caller
			WnTagMediator tm = WnTagMediator.getTagMediator(e);
			mr = tm.build(e, webHelp, hint);
			
			// code to return a default element, this case is not anticipated during the build process
			if (mr == null)
			{
				if (UtTrace.isErrorTraceEnabled())
				{
					WnDebug.wnLog(LERR, null, "WnTagMediator: buildElement() no element was built for " + e);
				}
			
				mr = new WnWebStubElement(null, e, "Error: " + e);
			}
			
			return mr;
		}
		catch (Exception ex)
		{
			if (UtTrace.isErrorTraceEnabled())
			{
				WnDebug.wnLog(LERR, null, "", ex);
			}
			ex.printStackTrace();
			return null;
		} 
	}
}
