package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnPoolable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Mirrors basic HTML tags 
 */
public class WnHtmlGenericElement
	extends	WnHtmlElement implements	WnPoolable
{
	protected String sElementName = null;
	protected	StringBuffer sbAttribs = null;
	protected	boolean bSingular = false;
	protected StringBuffer text = null;
	protected static final boolean bDebug = false;
	protected	Hashtable hashAttribs = null;
 
	/**
	 * Any child is accepted, unlike the typed elements.
	 */
	protected boolean isChildAllowed(WnHtmlElement child) 
	{
		return true;
	}
	
	private static String getCopyright() 
	{
		return "(C)Copyright Sample Vendor 2000, 2001";
	}

	public WnHtmlGenericElement(
		String sElementName_pi,
		String sAttribs_pi)
	{
		super();
		initWnHtmlGenericElement(sElementName_pi, sAttribs_pi);
	}

	public WnHtmlGenericElement()
	{
		super();
		initWnHtmlGenericElement();
	}

	/**
	* Generic elements get no automatically assigned id.
	*/
	public boolean
	autoAssignId()
	{
		return false;
	}

	/**
	* Returns a collection of all the tags attributes except the tag name.
	*/
	
	public	Hashtable
	getAttribs()
	{
		// Parses sbAttribs on the first call and caches the result; reset and setAttribs clear it. Tokens
		// are split on spaces and keys and values are lowercased, while a token without "=" maps
		// to itself unchanged. For example, ID="Btn1" checked gives id->btn1 and checked->checked.
		// Returns null if parsing throws, for example when sbAttribs is null.
		try {
			if (null != hashAttribs)
				return hashAttribs;
			hashAttribs = new Hashtable();
			String attribs = sbAttribs.toString();
			StringTokenizer st = new StringTokenizer(attribs, " ");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				int	index = token.indexOf("=");
				if (index == -1)
				{
					hashAttribs.put(token, token);
				}
				else
				{
					String key = (token.substring(0, index)).toLowerCase();
					String val = (token.substring(index + 1)).toLowerCase();
					// A value that begins with a quote loses its first and last character, so
					// "btn1" in quotes becomes btn1.
					if (val.startsWith("\""))
						val = val.substring(1, val.length() - 1);
					hashAttribs.put(key, val);
				}
			}
			return	hashAttribs;
		} catch	(Exception e) {
			e.printStackTrace();
			hashAttribs = null;
			return null;
		}
	}
	
	/**
	 * Singular elements write only their opening tag and text, with no children and no closing
	 * tag.
	 */
	public	void
	out(StringBuffer sbPage, int level)
	{
		try {
			boolean bSpecialRendering = false;
			// Names starting with "WN_" are wrappers: they write no tags of their own, only their
			// children.
			if (sElementName.startsWith("WN_")) 
				bSpecialRendering = true;

			if (!bSpecialRendering) {
			sbPage
					.append("<")
					.append(sElementName)
					.append(" ");
			if(sbAttribs != null)
				sbPage
						.append(sbAttribs);
			sbPage.append(">");
			if(text != null)
				sbPage.append(text);
			 }
	
			if (bSingular)
				return;
			Enumeration	enu = getChildrenEnum();
			while (enu.hasMoreElements())
				((WnHtmlElement) enu.nextElement()).out(sbPage, level + 1);

			if (bSpecialRendering)
				return;

			sbPage
				.append("</")
				.append(sElementName)
				.append(">");

		} catch	(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	* Add's	stuff to our internal stringbuffer
	*/
	
	public	void
	appendText(String text_pi)
	{
		int length = text_pi.length(); // get	string length
		char [] acText = new char[length]; // allocate temp char array
		text_pi.getChars(0, length, acText, 0); // copy string into buffer
		appendText(acText, 0, length);
	}

	public	void
	appendText(char	acText[], int iOffset, int iLen)
	{
		// The buffer is created on the first append, sized to that first piece.
		if (text == null)
			text = new StringBuffer(iLen);
		 text.append(acText, iOffset, iLen);
	 }
	 
	/**
	 * Stores the given buffer itself. clone passes this element's buffers, so the copy shares text
	 * and attributes with the source.
	 */
	public	void
	setText(StringBuffer text_pi)
	{
		this.text = text_pi;
	}

	public	void
	setText(String text_pi)
	{
		setText(new	StringBuffer(text_pi));
	}
	
	public void	setElementName(String sElementName_pi)
	{
		sElementName = sElementName_pi;
	}

	/**
	 * @exception CloneNotSupportedException
	 * For copy constructor of WnTreeNode object.
	 */
	public Object clone()
		throws CloneNotSupportedException 
	{
		// Refuses to copy an invalid node. Every child must be a WnHtmlGenericElement, otherwise
		// the cast throws ClassCastException.
		if (!isValid()) 
		{
			throw new CloneNotSupportedException("WnTreeNode: Dead or Invalid Node detected- Clone aborted.");
		}

		// createEmptyElement is overridable, so a subclass's clone returns its own type.
		WnHtmlGenericElement retVal = createEmptyElement();
		Enumeration enu = getChildrenEnum();
		while(enu.hasMoreElements()) 
		{
			WnHtmlGenericElement elem = ((WnHtmlGenericElement)enu.nextElement());

			retVal.add((WnHtmlGenericElement) elem.clone());
		}
		retVal.setElementName(sElementName);
		if (text != null) 
			retVal.setText(text);
		if (sbAttribs != null) 
			retVal.setAttribs(sbAttribs);
		retVal.setSingular(bSingular);
		return retVal;
	}
	
	public void destroy() 
	{
		super.destroy();
		text = null;
		sbAttribs = null;
		
		// Returns this instance to the pool only when the pool created it and it is not already
		// pooled.
		if (!isPooled && createdByPool)
		{
			WnObjectPool.returnObject("com.ibm.webnav.html32.WnHtmlGenericElement", this);
		}
	}

	public int getClassType() 
	{
		return WnHtmlQuickRefTable.HTML_GENERIC;
	}

	public void setAttribs(StringBuffer sAttribs_pi) 
	{
		sbAttribs = sAttribs_pi;
		hashAttribs = null;
	}

	public void setAttribs(String sAttribs_pi) 
	{
		setAttribs(new StringBuffer(sAttribs_pi));
	}
	
	public void setSingular(boolean bSingular_pi) 
	{
		bSingular = bSingular_pi;
	}

	public String
	getName()
	{
		return sElementName;
	}

	/**
	 * creates an empty instance of this element
	 */
	protected WnHtmlGenericElement createEmptyElement()
	{
		// Takes an instance from the pool and reinitialises it as "EMPTY" with no attributes.
		// clone then sets the real name.
		WnHtmlGenericElement retVal = (WnHtmlGenericElement)WnObjectPool.getObject("com.ibm.webnav.html32.WnHtmlGenericElement");
		retVal.reconstruct("EMPTY", "");		
		
		return retVal;		
	}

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

		// Clears all state, including the cached attribute table, so a pooled instance starts
		// empty.
		sElementName = null;
		sbAttribs = null;
		bSingular = false;
		text = null;
		hashAttribs = null;
		rtn = super.reset();

		if (!rtn)
		{
			return false;
		}

		return true;
	}

	/**
	 * The form without arguments always fails here; reuse goes through the two-argument form.
	 */
	public boolean reconstruct() 
	{
		return false;
	}

	/**
	 * @param elementName java.lang.String - The html element name (i.e. "div", "table", "p", etc)
	 * @param attribs java.lang.String - The _contents_ of the HTML element's opening tag. (ie. "ID=ELM_btn_AlertCreateOK CLASS=myClass")
	 */
	public boolean reconstruct(String elementName, String attribs) 
	{
		try
		{
			boolean rtn = true;

			rtn = super.reconstruct();

			if (!rtn)
			{
				return false;
			}

			// initWnHtmlGenericElement returns false only if building the buffer throws, for
			// example on a null attribs string.
			rtn = initWnHtmlGenericElement(elementName, attribs);				
	
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	private boolean initWnHtmlGenericElement(String sElementName_pi, String sAttribs_pi) 
	{
		try {
			sElementName = sElementName_pi;
			sbAttribs = new StringBuffer(sAttribs_pi);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private boolean initWnHtmlGenericElement() 
	{
		return true;
	}

}
