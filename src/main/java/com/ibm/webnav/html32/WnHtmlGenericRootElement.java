/*
 * A generic element whose default name starts with "WN_". The inherited out therefore writes only
 * its children, with no tag of its own, so it acts as an invisible wrapper. On top of that it
 * carries a Hashtable, which is replaced by a new empty one on every construction and
 * reconstruction. Instances come from and return to the object pool under this class's own key.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnPoolable;

import java.util.Hashtable;

public class WnHtmlGenericRootElement extends WnHtmlGenericElement implements WnPoolable
{
    
    
	private static String getCopyright() 
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

    /**
     * Replaced with a new empty table by every init, so entries never carry over when a pooled
     * instance is reused.
     */
    Hashtable hash = null;
    
	public WnHtmlGenericRootElement() 
	{
		super("WN_GENERIC_WRAPPER", "");
        initWnHtmlGenericRootElement();
	}
    
    public WnHtmlGenericRootElement(String elementName, String attribs) 
	{
		super(elementName, attribs);
        initWnHtmlGenericRootElement(elementName, attribs);
	}
    
	public Hashtable getHashtable() 
	{
		return hash;
	}

	protected WnHtmlGenericElement createEmptyElement()
	{
		WnHtmlGenericRootElement retVal = (WnHtmlGenericRootElement)WnObjectPool.getObject("com.ibm.webnav.html32.WnHtmlGenericRootElement");
		retVal.reconstruct();		
		
		return retVal;		
	}

	/**
	 * These hide the superclass fields of the same name, and the setters below write only these.
	 * The superclass destroy therefore checks its own defaults, where createdByPool is false, and
	 * only the check in this class's destroy returns the object to the pool.
	 */
	protected boolean isPooled = true;
	protected boolean createdByPool = false;

	public boolean getIsPooled()
	{
		return isPooled;
	}

	public void setIsPooled(boolean isPooled)
	{
		this.isPooled = isPooled;
	}

	public boolean getCreatedByPool()
	{
		return createdByPool;
	}

	public void setCreatedByPool(boolean createdByPool)
	{
		this.createdByPool = createdByPool;
	}

	public boolean reset() 
	{
		boolean rtn = true;
		rtn = super.reset();

		if (!rtn)
		{
			return false;
		}

		return true;
	}
    
	private boolean initWnHtmlGenericRootElement() 
	{
        hash = new Hashtable();
		return true;
	}
    
    private boolean initWnHtmlGenericRootElement(String sElementName_pi, String sAttribs_pi) 
	{
        return initWnHtmlGenericRootElement();
	}
    
	/**
	 * Resets the element to the wrapper name with empty attributes, then gives it a fresh table.
	 */
	public boolean reconstruct() 
	{
		try
		{
			boolean rtn = true;

			rtn = super.reconstruct("WN_GENERIC_WRAPPER", "");
			if (!rtn)
			{
				return false;
			}
            rtn = initWnHtmlGenericRootElement();				
	
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
    
	/**
	 * A name without the "WN_" prefix makes the element write its own opening and closing tags
	 * again.
	 */
	public boolean reconstruct(String elementName, String attribs) 
	{
		try
		{
			boolean rtn = true;
			rtn = super.reconstruct(elementName, attribs);
			if (!rtn)
			{
				return false;
			}
            rtn = initWnHtmlGenericRootElement(elementName, attribs);			
	
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public void destroy() 
	{
		super.destroy();
		
		// Returns the element under this class's pool key, so createEmptyElement can cast what the
		// pool gives back.
		if (!isPooled && createdByPool)
		{
			WnObjectPool.returnObject("com.ibm.webnav.html32.WnHtmlGenericRootElement", this);
		}
	}
}
