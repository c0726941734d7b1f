package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class WnElementMatcher implements WnDefines
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/**
	 * Helper beans cached by tag name and shared by all callers. One instance serves every element
	 * with that tag.
	 */
	protected static Hashtable beans = new Hashtable(64);

	protected final static String DEFAULT_BEANBAG = "com.ibm.webnav.html32.Wn";

	protected static String beanBag = DEFAULT_BEANBAG;

	/** Loading rules is not implemented. */
	public static void loadRules(String hostName)
	{
	}


	/**
	The createStateTree method loads the rules from the hostName when no bean
	package is set, and then calls the recursive method recurseData to create
	all the elements in the tree
	@param dataDef - an instance of the definition model instance
	@param hostName - passed on to loadRules
	@return the root of the newly created tree, or null if the root is not a WnWebStateTree
	*/

	public static WnWebStateTree createStateTree(CmDataDefinition dataDef, String hostName) {
		// The root element is cast to CmDataElement; a root of any other type throws
		// ClassCastException.
		return createStateTree(dataDef, hostName, (CmDataElement) dataDef.getRootElement());
	}

	public static WnWebStateTree createStateTree(CmDataDefinition dataDef, String hostName,
												CmDataElement data) {

		if(null == beanBag)
		{
			loadRules(hostName);
		}

		WnWebElement elemRoot = recurseData(data);
		// A null result from recurseData also fails this test and is logged the same way.
		if (!(elemRoot instanceof WnWebStateTree)) {
			if(UtTrace.isErrorTraceEnabled( )){ WnDebug.wnLog(LWARN,  dataDef.getUser( ),
				"Root not an instance of WnWebStateTree!"); }
			elemRoot = null;
		}
		if(WnDebug.showHtmlFile)
		{
			toHtmlFile(elemRoot);
		}
		return (WnWebStateTree) elemRoot;
	}

	/**
	 * The recurseData method will take the data model element and create the
	 * matching bean for it. When the result is a stub element, the recursive
	 * call is invoked on each logical child, and each result (a recursively
	 * constructed WnWebElement) is added to the stub's child list.
	 */
	public static WnWebElement recurseData(CmDataElement elData) {
		if( null==elData){
			if(UtTrace.isDiagnosticTraceEnabled( )){
				WnDebug.wnLog(LDIAG, null, " WnWebElement.recurseData was fed a null "); }
			return null;
		}
		if(UtTrace.isDiagnosticTraceEnabled( )){
			WnDebug.wnLog(LDIAG, null,
				" WnWebElement.recurseData " +
				((CmElement)elData).getTagName() +
				"." +
				((CmElement)elData).getName() );}
		WnWebElement returnElem = null;

		// count the children for the debug output
		int iChildren = 0;
		if(null != ((CmElement)elData).getChildren()){
			iChildren = ((CmElement)elData).getChildren().size(); }
		String beanInst = ((CmElement)elData).getName();
		if(UtTrace.isInformationTraceEnabled( ))
		{ printDebugInfo(iChildren, ((CmElement)elData).getTagName(), beanInst); }

		// With no bean for the tag, the element and its whole subtree are dropped. A bean that
		// returns null instead yields an error stub, and the children are still built.
		WnWebHelper bean = getBeanByName(elData);
		if(bean==null)return null;
		returnElem = bean.create(elData,bean);
		if (null == returnElem) {
			if(UtTrace.isWarningTraceEnabled( )){
				WnDebug.wnLog(LWARN,  elData.getUser( ),
				 "\tWnElementMatcher.recurseData could not create node for "+
				 ((CmElement)elData).getTagName() + "." + ((CmElement)elData).getName() + "\n"); }
			returnElem = new WnWebStubElement(null , elData,
			"Error: " + ((CmElement)elData).getTagName());
		}
		// Only stub results receive children here; any other result is returned without visiting
		// the children. The children are taken from getLogicalChildren, not getChildren.
		if ((returnElem instanceof WnWebStubElement) && ( null != ((CmElement)elData).getChildren())) {
			Vector vChildren = elData.getLogicalChildren();
			if( null != vChildren){
			for (int i = 0; i < vChildren.size(); i++) {

				WnWebElement child = recurseData((CmDataElement)vChildren.elementAt(i));

				// A null child is skipped with a warning, so the remaining children keep their
				// order.
				if (null != child) {
					returnElem.add(child);
				} else {
					if(UtTrace.isWarningTraceEnabled( )){
						WnDebug.wnLog(LWARN,  elData.getUser( ),
						 "\tWnElementMatcher.recurseData Null returned from recurseData for " + beanInst); }}}}}
		return returnElem;}
	/**
	 * Logs the child count, tag name and name of an element.
	 */
	private static void printDebugInfo(int iChildren, String elemType,
			String beanInst) {
		if(UtTrace.isInformationTraceEnabled( )){
			WnDebug.wnLog(LINFO,  null,
				" (" + iChildren + " chidren) \t " +
				elemType + "." + beanInst +
				" \t "); }
	}
	private static void toHtmlFile(WnWebElement elemRoot)
	{
		try
		{
			/* write the outputHtml to a file */
			File fnfile = new File("WnDebug.htm");
			// Overwrites WnDebug.htm in the working directory on each call. getBytes() uses the
			// platform default charset.
			FileOutputStream fnstream =
				new FileOutputStream(fnfile);
			try
			{
			StringBuffer htmlbuf = new StringBuffer(4096);
			elemRoot.out(htmlbuf);
			String html = new String(htmlbuf.toString());
			fnstream.write(html.getBytes());
			}
			finally
			{
			fnstream.close( );
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns the helper bean for the element's tag name, caching created beans
	 */
	public static WnWebHelper getBeanByName( CmDataElement elData)
	{
		// Only successes are cached, so every element with a failing tag repeats the class lookup.
		String elemType = ((CmElement)elData).getTagName();
		String beanclassName =  null;
		WnWebHelper bean  = (WnWebHelper)beans.get( elemType);
		if( null != bean){
			return bean;}
		try {
			beanclassName = elemType.toLowerCase(Locale.ENGLISH);
			// drop the first dash of the tag name and capitalize the first
			// letter to build the bean class name.
			int dashIndex = beanclassName.indexOf('-');
			if( 0 <= dashIndex){
				beanclassName = beanclassName.substring(0, dashIndex) +
				beanclassName.substring(dashIndex+1, beanclassName.length()) ;}
			// Example: tag "DATA-FIELD" becomes "datafield", then "Datafield", then
			// "com.ibm.webnav.html32.WnDatafieldBean". Only the first dash is removed: "a-b-c"
			// gives "Ab-c". An empty tag name throws here and ends in the catch.
			beanclassName = beanclassName.substring( 0, 1).toUpperCase(Locale.ENGLISH) +
				beanclassName.substring( 1);
			beanclassName = beanBag + "" + beanclassName + "Bean";
			// Class.forName throws rather than returning null, so a missing class ends in the
			// catch. A class that is not a WnWebHelper ends there too, through ClassCastException.
			Class classBean = Class.forName( beanclassName);
			if( null != classBean){
				bean = (WnWebHelper)classBean.newInstance(); }
			else
			{
				if(UtTrace.isErrorTraceEnabled( )){
					WnDebug.wnLog(LERR,  elData.getUser( ),
						"\tWnElementMatcher.recurseData could not create your bean for " +
						elemType + "'" + beanclassName + "'" ); }
			}
			if( null != bean){
				beans.put( elemType, bean);
				return bean; }
			else
			{
				if(UtTrace.isErrorTraceEnabled( )){
					WnDebug.wnLog(LERR,  elData.getUser( ),
						"\tWnElementMatcher.recurseData could not create an instance of your bean for " +
						elemType + ": " + classBean ); }
			}
		}
		catch (Exception e) {
			// Every failure is logged and printed, then null is returned, and recurseData drops
			// the element.
			String errMsg =
			 "WnElementMatcher.recurseData could not create a bean " +
			 			"\n\t for " + ((CmElement)elData).getTagName() +
						"." + ((CmElement)elData).getName() + " '" + elData.getCaptionText() + "'" +
						"  (" + beanclassName + ") " +
				"\n\t due to the following exception:" ;
				if(UtTrace.isErrorTraceEnabled( )){ WnDebug.wnLog(LERR,  elData.getUser( ),
					errMsg, e); }
				System.err.println( "\n" +
						"------------------\n" +
						"An error occurred.  Please check the log." + "\n\t" +
						errMsg + "\n\t" +
						e + "\n" +
						"------------------\n" +
						"Processing will attempt to continue." +"\n");
		}
		return null;
	}
}
