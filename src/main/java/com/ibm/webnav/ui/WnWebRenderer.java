package com.ibm.webnav.ui;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererDataListener;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.aui.shared.CmValidatable;
import com.ibm.mdr.IDrWebConsumer;
import com.ibm.mdr.IDrWebEvent;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.ui.util.UtTrace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * This is the web specific renderer which the factory returns to the web consumer.
 * It provides services for interacting with the User Interface and the
 * state manager.
 * 
 */

public class WnWebRenderer implements IDrWebRenderer, WnDefines
{
  protected int iID = 0;
  /**
   * Shared by all instances; it feeds iID in every constructor.
   */
  protected static int iRendererCount = 0;
  protected Object guiObject = null;
  protected String uri = null;
  protected String dataGroupName = null;
  protected CmDataGroupElement dataGroupElement = null;
  protected Locale locale = null;
  protected RendererDataListener dataListener = null;
  protected Vector changeListeners = null;
  protected Vector actionListeners = null;
  protected Vector helpListeners = null;
  protected Vector changedList = null;
  protected WnWebRendererFactory factory = null;
  protected WnWebRendererContainer rendererContainer = null;
  protected boolean disposed = false;
  protected boolean invoked = false;
  
  // Name of the initial action for a panel.
  protected static final String INITIAL_ACTION = "ACTIVATED";
  
  
  protected WnStateMgr stateMgr = null;
  protected WnWebElement webStateTree = null;
  protected WnWebElement openMenuWebElement = null;

  ArrayList whenArrayContainers = new ArrayList();
  ArrayList whenArray = new ArrayList();

  Hashtable groupStates = new Hashtable();
  ArrayList fireGroups = new ArrayList();

  ArrayList dataSynchHandlers = null;

  protected boolean bActive = false;
  protected WnRendererManager rendererManager= null;
  protected Properties hashProperties=null;
  
  /**
   * Points at this renderer by default. Pointing it elsewhere redirects event sources and the GUI
   * object to that renderer.
   */
  protected WnWebRenderer rendererCallback=this;
 
  protected ArrayList rebuildList=null;
  protected boolean refreshBrowser=false;
   /**
    * Shared by every renderer in the JVM, keyed as "containerID:rendererID". Entries are removed
    * in dispose.
    */
   private static Hashtable rendererMap=new Hashtable();
   
   protected StringBuffer sbCachedPage=null;


  /**
   * Constructor    
   *
   * @param  name         URI of the web document
   * @param  dataGroupName      the name of the data group to be run
   * @param  locale       locale for this renderer
   * @param  factory      factory that created this renderer
   * @param  container    RendererContainer in which this renderer will run
   */
  public WnWebRenderer(String name, String dataGroupName, Locale locale, WnWebRendererFactory factory, 
		       WnWebRendererContainer container, Properties properties) throws RendererException
  {             
    CmDataDefinition dataDef;	
    CmUser user;
    try {

      // IDs run 0 to 9999. After that the count restarts at 0, so the same ID can be handed out
      // again.
      synchronized (WnWebRenderer.class) {
      iID = iRendererCount++;
      if (iRendererCount > 9999)
	iRendererCount=0;
      }


      this.factory = factory;
      this.rendererContainer = container;

      // factory must be non-null; every constructor dereferences it first.
      rendererManager=factory.getRendererManager();

      user=getUser();

      this.uri=name;

      this.dataGroupName=dataGroupName;
      this.locale=locale;   

      
      //set the hash table of properties , add default ones if needed
      setProperties(properties);

      // add this renderer to a renderer Container. The renderer Container will allow
      // the rendere to get the services of the tools(mainly the navigation tool) provided by
      // the renderer Container.
      this.rendererContainer.addRenderer(this,user);
      
      //keep a map of all the renderers
      addRendererMap(this.rendererContainer.getID() + ":" + getID(), this);


      // Build the Unity data definition and state tree repn
      try {
	dataDef = new CmDataDefinition(name, dataGroupName, properties,user);
      }
      catch (Exception e) {
	if (UtTrace.isWarningTraceEnabled()) {
	   WnDebug.wnLog(
	    LWARN,
	    user, 
	    "WnWebRenderer.init: " + 
	    " Error creating data definition for uri = " + name + 
	    ", dataGroupName = " + dataGroupName, e);
	}	  
	
	// No half-built renderer stays registered. This RendererException is caught again by the
	// outer catch and wrapped a second time. Callers receive it nested one level deeper.
	removeRendererMap(this.rendererContainer.getID() + ":" + getID());
	this.rendererContainer.removeRenderer(this,user);
	throw new RendererException(e, "");	
      }	  
      


      	    
      // write data def to xml file 
      if (UtTrace.isDiagnosticTraceEnabled()) {
	try
	{
	  // Diagnostic trace only: the definition is written to "Auiml.out" in the working directory,
	  // replacing the previous file. A write failure is logged and does not stop construction.
	  OutputStreamWriter buf = new FileWriter("Auiml.out");
	  try { dataDef.writeXML(buf); } finally { buf.close(); }
	  
	} 
	catch (IOException e) 
	{
	  if (UtTrace.isErrorTraceEnabled()) {
    	    WnDebug.wnLog(LERR, user, "", e);
	  }
	  e.printStackTrace();
	}                 
      }


      // The definition must point back to this renderer before the state manager is built on it.
      dataDef.setRenderer(this);
                  
      // The state manager is responsible for managing the interface between the
      // web and the data definition. Every state manager has a state tree.
      // A state tree is an object oriented representation of the unity dataDefinition
      createStateMgr(dataDef, null);
	
	  
     } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
     	  WnDebug.wnLog(
         	LERR,
         	getUser(), "", e);
	}
	
	throw new RendererException(e, "");	
     }      

  }


  // Creates a renderer for an already built data definition.
  public  WnWebRenderer(CmDataDefinition dataDef,Locale locale, WnWebRendererFactory factory, 
		       WnWebRendererContainer container, Properties properties) throws RendererException  {
     CmUser user;
     try {

      synchronized (WnWebRenderer.class) {
      iID = iRendererCount++;
      if (iRendererCount > 9999)
	iRendererCount=0;
      }


      this.factory = factory;
      this.rendererContainer = container;

      rendererManager=factory.getRendererManager();

      user=getUser();
      
      this.uri=this.uri;
      // Without a name or group argument, the group name is taken from the definition's root
      // element.
      this.dataGroupName=dataDef.getRootElement().getName();
      this.locale=locale;   
      
      //set the hash table of properties , add default ones if needed
      setProperties(properties);
      

      // add this renderer to a renderer Container. The renderer Container will allow
      // the rendere to get the services of the tools(mainly the navigation tool) provided by
      // the renderer Container.
      this.rendererContainer.addRenderer(this,user);
      
      //keep a map of all the renderers
      addRendererMap(this.rendererContainer.getID() + ":" + getID(), this);      
      	    
      // write data def to xml file 
      if (UtTrace.isDiagnosticTraceEnabled()) {
	try
	{
	  OutputStreamWriter buf = new FileWriter("Auiml.out");
	  try { dataDef.writeXML(buf); } finally { buf.close(); }
	  
	} 
	catch (IOException e) 
	{
	  if (UtTrace.isErrorTraceEnabled()) {
    	    WnDebug.wnLog(LERR, user, "", e);
	  }
	  e.printStackTrace();
	}                 
      }

      dataDef.setRenderer(this);
                  
      // The state manager is responsible for managing the interface between the
      // web and the data definition. Every state manager has a state tree.
      // A state tree is an object oriented representation of the unity dataDefinition
      createStateMgr(dataDef, null);
	
     } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
     	  WnDebug.wnLog(
         	LERR,
         	getUser(), "", e);
	}
	
	throw new RendererException(e, "");	
     }      

  
  }  
  
  /**
   * This constructor skips setProperties, uri and dataGroupName. hashProperties stays null, and
   * getProperty throws NullPointerException on such a renderer.
   */
  protected  WnWebRenderer(Locale locale, WnWebRendererFactory factory, 
		       WnWebRendererContainer container, CmDataDefinition dataDef) throws RendererException  {
     CmUser user;
     try {

      synchronized (WnWebRenderer.class) {
      iID = iRendererCount++;
      if (iRendererCount > 9999)
	iRendererCount=0;
      }


      this.factory = factory;
      this.rendererContainer = container;

      rendererManager=factory.getRendererManager();

      user=getUser();

      this.locale=locale;   
      
      // add this renderer to a renderer Container. The renderer Container will allow
      // the rendere to get the services of the tools(mainly the navigation tool) provided by
      // the renderer Container.
      this.rendererContainer.addRenderer(this,user);
      
      //keep a map of all the renderers
      addRendererMap(this.rendererContainer.getID() + ":" + getID(), this);      
      	    
      createStateMgr(dataDef, null);
        } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
     	  WnDebug.wnLog(
         	LERR,
         	getUser(), "", e);
	}
	
	throw new RendererException(e, "");	
     }      

  
  }  
  
  /**
   * Constructor    
   *
   * @param  reader         Reader object for AUIML file
   * @param  reader2        second reader
   * @param  dataGroupName      the name of the data group to be run
   * @param  locale       locale for this renderer
   * @param  factory      factory that created this renderer
   * @param  container    RendererContainer in which this renderer will run
   */
  public WnWebRenderer(
      Reader reader, Reader reader2,
      String dataGroupName, Locale locale, WnWebRendererFactory factory, 
		       WnWebRendererContainer container, Properties properties) throws RendererException
  {             
    CmDataDefinition dataDef;	
    CmUser user;
    try {

      synchronized (WnWebRenderer.class) {
      iID = iRendererCount++;
      if (iRendererCount > 9999)
	iRendererCount=0;
      }


      this.factory = factory;
      this.rendererContainer = container;

      rendererManager=factory.getRendererManager();

      user=getUser();

      this.dataGroupName=dataGroupName;
      this.locale=locale;   
      
      //set the hash table of properties , add default ones if needed
      setProperties(properties);

      // add this renderer to a renderer Container. The renderer Container will allow
      // the rendere to get the services of the tools(mainly the navigation tool) provided by
      // the renderer Container.
      this.rendererContainer.addRenderer(this,user);
      
      //keep a map of all the renderers
      addRendererMap(this.rendererContainer.getID() + ":" + getID(), this);


      // Build the Unity data definition and state tree repn
      try {
	dataDef = new CmDataDefinition(reader, dataGroupName, properties,user);
      }
      catch (Exception e) {
	if (UtTrace.isWarningTraceEnabled()) {
	   WnDebug.wnLog(LWARN,
	    user, "WnWebRenderer.init: " + 
	    " Error creating data definition for reader = " + reader+ ", dataGroupName = " 
          + dataGroupName, e);
	}
	removeRendererMap(this.rendererContainer.getID() + ":" + getID());
	this.rendererContainer.removeRenderer(this,user);
	throw new RendererException(e, "");	
      }
      	    
      // write data def to xml file 
      if (UtTrace.isDiagnosticTraceEnabled()) {
	try
	  {
	    OutputStreamWriter buf = new FileWriter("Auiml.out");
	    try { dataDef.writeXML(buf); } finally { buf.close(); }
	  
	  } 
	catch (IOException e) 
	  {
	    if (UtTrace.isErrorTraceEnabled()) {
    	      WnDebug.wnLog(LERR, user, "", e);
	    }
	    e.printStackTrace();
	  }                 
      }


      dataDef.setRenderer(this);
                  
      // The state manager is responsible for managing the interface between the
      // web and the data definition. Every state manager has a state tree.
      // A state tree is an object oriented representation of the unity dataDefinition
      createStateMgr(dataDef, null);
	
     } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
     	  WnDebug.wnLog(
         	LERR,
         	getUser(), "", e);
	}
	
	throw new RendererException(e, "");	
     }      

  }

  /**
   * Constructor using the default locale.
   *
   * @param  reader         Reader object for AUIML file
   * @param  reader2        second reader
   * @param  dataGroupName      the name of the data group to be run
   * @param  factory      factory that created this renderer
   * @param  container    RendererContainer in which this renderer will run
   */
  public WnWebRenderer(
      Reader reader, Reader reader2,
      String dataGroupName, 
      WnWebRendererFactory factory,
      WnWebRendererContainer container, Properties properties) throws RendererException
  {             
     this(reader,reader2,dataGroupName,Locale.getDefault(),factory,container,properties);
  }

  /**
   * Creates the renderer without building a data definition or a state manager.
   */
  protected WnWebRenderer(
      String name, Reader reader, Reader reader2,
      String dataGroupName, Locale locale, WnWebRendererFactory factory, 
		       WnWebRendererContainer container, Properties properties) throws RendererException
  {
      CmUser user;

      synchronized (WnWebRenderer.class) {
      iID = iRendererCount++;
      if (iRendererCount > 9999)
	iRendererCount=0;
      }

      this.factory = factory;
      this.rendererContainer = container;

      rendererManager=factory.getRendererManager();

      user=getUser();

      this.locale=locale;
      this.dataGroupName=dataGroupName;

      //set the hash table of properties , add default ones if needed
      setProperties(properties);

      this.rendererContainer.addRenderer(this,user);

      //keep a map of all the renderers
      addRendererMap(this.rendererContainer.getID() + ":" + getID(), this);
  }
 
 /*
 	  Some renderers may be created out of panels. When we out out a panel web page it is
	  complete only when all the groups which eventually map to external panels are treated.
	  Hence we need something called panel complete. We fire data completed events on 
	  groups. External web consumers can make use of this event. Note that each renderer is supposed
	  to correspond to a single panel normally. So in our case a panel complete would mean that the
	  page the client has sent requests for can now be served. The main duty of this function is to 
	  go down the aui tree and reach all groups explicity marked for external panels and fire
	  a data completed event on them. Also if the root group is marked for external panel, an even
	  should be fired on it.
 */
  public  void panelComplete()
  {
	  // Get the root group.
	    CmDataGroupElement group = getDataGroupElement();
	    
	  // No data definition available.
	    if(group==null)
	    return;
          
	   // Only the root group is examined. The event fires only if that group is marked for
	   // completion notification.
	   if(group.isNotifyComplete())
	   {
	    	RendererDataEvent dmEvent
	        	= new RendererDataEvent(this, group, group.getInitialBinding(), null);
	   fireDataCompletedEvent(dmEvent);
	   }
	    else
	    return;
  }                             
  /**
   * Creates a state manager for the specified data definition
   *  
   * @param dataDef the data definition to create a state manager for
   */
  protected void createStateMgr(CmDataDefinition dataDef, String guiFrameworkName)
  {
    stateMgr = new WnStateMgr(this, dataDef, guiFrameworkName);
  }

  public void setGuiObject(Object guiObject) 
  {
	// When a callback renderer is set, the GUI object lives on that renderer, not on this one.
	if(rendererCallback==this)
        this.guiObject = guiObject;
	else
	 rendererCallback.setGuiObject(guiObject);
  }

  public Object getGuiObject() 
  {
	if(rendererCallback==this)
        return guiObject ;
	else
	return rendererCallback.getGuiObject();
  }


  
  public CmUser getUser() 
  {
    CmUser user=null;

    if (factory == null)return null;
    else user=factory.getUser();
      
    return user;
  }


  public IDrWebConsumer getConsumer()
  {
	if (factory == null)return null;
	else return factory.getConsumer();
  }

  public int getOutputType()
  {
	return factory.getOutputType();
  }

  /**
   * fireValueNeededEvent
   *  
   * @param event the event to be fired
   */
  public void fireValueNeededEvent(RendererDataEvent event) throws DataException 
  {  
    try {

       if(event!=null)
		{
		// Events are rebuilt with the callback renderer as source, so listeners see that renderer
		// as the origin.
		if (rendererCallback!=this)
		   event = new RendererDataEvent(rendererCallback, 
	   			event.getDataElement(), 
	   			event.getBinding(),
	   			event.getValue());
		}

  	// With no data listener registered, the request is silently dropped.
  	if (dataListener != null)
	  dataListener.valueNeeded(event);
    } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
        	WnDebug.wnLog(
	            LERR,
        	    getUser(), "", e);
	}

	throw new DataException(e);
     }
  }

  /**
   * fireValueChangedEvent
   * 
   * @param event the event to be fired
   */
  public void fireValueChangedEvent(RendererDataEvent event) throws DataException 
  {
    //remove this changed data element from the changed list so it won't re-appear
    CmDataElement dataElement = (CmDataElement)event.getDataElement();

	try {
	
	  // The element leaves the changed list before the listener runs. An element whose store then
	  // fails is therefore not picked up again by a later storeAllValues.
	  removeElementFromChangedList(dataElement);
	
        if(event!=null)
	{
        if (rendererCallback!=this)
   	   event = new RendererDataEvent(rendererCallback, 
	   			event.getDataElement(), 
	   			event.getBinding(),
	   			event.getValue());
        }
    
  	  if (dataListener != null)
	    dataListener.valueChanged(event);

	} catch (DataException e) {

	  // A DataException marks the element: it gets the message and, if validatable, is set
	  // invalid. The exception is then rethrown unchanged. Any other exception is logged and
	  // wrapped in a DataException.
	  if (dataElement != null) {
	    // Set the error message for this data element
	    dataElement.setErrorMessage(e.getMessage());
	    if (dataElement instanceof CmValidatable) {
	      ((CmValidatable)dataElement).setValid(false);
	    }        
	  }  
	  throw e;
	}
	  catch (Exception e1) {
	if (UtTrace.isErrorTraceEnabled()) {
        	WnDebug.wnLog(
	            LERR,
        	    getUser(), "", e1);
	}

	throw new DataException(e1);
     }
  }

  
  /**
   * fireActionPerformedEvent
   * 
   * @param event the event to be fired
   */
  public void fireActionPerformedEvent(RendererActionEvent event)
  {
	    try {

            if(event!=null)
			{
     	        if (rendererCallback!=this)
	        	  event = new RendererActionEvent(rendererCallback, 
            	 									event.getDataElement(),
            	                           			event.getBinding(),
            	                           			event.getActionType(),
            	                           			event.getCurrentDataElement());
			}
            	           			
	            
		    // With no action listeners, the renderer acts on the event itself. An action type of
		    // CANCEL disposes it; anything else invokes it. Invoke failures are logged, not passed
		    // on.
		    if (actionListeners == null) {
			if ("CANCEL".equals(event.getActionType())) {
			   dispose();
			}
			else {
		           try {
			       if (UtTrace.isDiagnosticTraceEnabled())  {
         		          WnDebug.wnLog(		
					LDIAG,
					getUser(),	
					"WnWebRenderer.fireActionPerformedEvent(): Calling invoke...");	
			       }

  	                    invoke();
	         	} catch (RendererException e) {
				if (UtTrace.isErrorTraceEnabled()) {
        		        	WnDebug.wnLog(
            		        	            LERR,
        		        	            getUser(), "", e);

				}
		   	
				e.printStackTrace();
	         	}
			}
			return;
		    } else {
		      Enumeration listeners = actionListeners.elements();
		      while (listeners.hasMoreElements())
		         ((RendererActionListener)listeners.nextElement()).actionPerformed(event);
		     return;
		    }
	      } catch (Exception e) {
		if (UtTrace.isErrorTraceEnabled()) {
        		WnDebug.wnLog(
		              LERR,
        		      getUser(), "", e);
		}
		
      	        e.printStackTrace();
	      }      
  }
  
  
 /**
   * Fires the help requested event.
   * 
   * @param event the event to be fired
   */
  public boolean fireHelpRequested(RendererHelpEvent event) {

	try {

        if(event!=null)
		{
        if (rendererCallback!=this)
		   event = new RendererHelpEvent(rendererCallback, 
	                           				event.getGroup(),
	                           				event.getDataElement(),
	                           				event.getType());
		}
        	                   			

	    if (helpListeners != null) {

		// Listeners are asked in registration order. The first one that consumes the event ends
		// the loop.
		for(int i=0;i<helpListeners.size();i++){
		  RendererHelpListener listener = (RendererHelpListener)helpListeners.elementAt(i);
		  listener.helpRequested(event);
		  if (event.isConsumed()) return true;
		}
	    }
	  } catch (Exception e) {
	    if (UtTrace.isErrorTraceEnabled()) {
        	WnDebug.wnLog(
	            LERR,
        	    getUser(), "", e);
	    }
	}	  

        // An exception from a listener is logged, and the result is whatever the event's consumed
        // flag holds.
        return event.isConsumed();          

  }

 /**
   * Fires the data completed event.
   * 
   * @param event the event to be fired
   */
  public void fireDataCompletedEvent(RendererDataEvent event)   {

	    try {


			if(event!=null)
				{
  	    	    if (rendererCallback!=this)
	    	       event = new RendererDataEvent(rendererCallback, 
		 				event.getDataElement(), 
						event.getBinding(),
						event.getValue());


				}


    		    // A data-completed event with no change listeners is dropped.
    		    if (changeListeners == null) {
	    	    	return;
		    } else {
		       Enumeration listeners = changeListeners.elements();
		       while (listeners.hasMoreElements())
        	  	  ((RendererChangeListener)listeners.nextElement()).dataCompleted(event);
       		   return;
	    	}
	    } catch (Exception e) {
		if (UtTrace.isErrorTraceEnabled()) {
		    WnDebug.wnLog(
		    LERR,
		    getUser(), "", e);
		}
		
            	e.printStackTrace();
	    }      

  }

  /**
   * fireSelectionChangedEvent
   * 
   * @param event the event to be fired
   */
  public void fireSelectionChangedEvent(RendererSelectionEvent event)
  {
	    try {

	            if(event!=null)
			{
		        if (rendererCallback!=this)
  		            event = new RendererSelectionEvent(rendererCallback, 
	   	            	      			event.getDataElement(), 
		                       				event.getBinding());
			}
    	    

		    // With no change listeners, a selection change invokes the renderer instead of being
		    // dropped.
		    if (changeListeners == null) {
		       try {
  	      	          invoke();
	         	} catch (RendererException e) {
				if (UtTrace.isErrorTraceEnabled()) {
				    WnDebug.wnLog(
			    	        LERR,
			    	        getUser(), "", e);
				}
				
            			e.printStackTrace();
	         	}
			return;
		    } else {
		       Enumeration listeners = changeListeners.elements();
		       while (listeners.hasMoreElements())
			  ((RendererChangeListener)listeners.nextElement()).selectionChanged(event);
		       return;
		    }

	    } catch (Exception e) {
		if (UtTrace.isErrorTraceEnabled()) {
			WnDebug.wnLog(
		    		LERR,
			    	getUser(), "", e);
		}
		
        	    e.printStackTrace();
	    }      
  }
   
  
  /**
   * Adds a listener for the DataEvent
   * 
   * @param listener the listener to add
   */
  public void addRendererDataListener(RendererDataListener listener) 
  {
    // Only one data listener is held; adding another replaces it.
    dataListener = listener;
  }

  /**
   * Removes a listener for the DataEvent
   * 
   * @param listener the listener to remove
   */
  public void removeRendererDataListener(RendererDataListener listener) 
  {
    // Removal has no effect unless the given listener equals the current one.
    if ((dataListener != null) && (dataListener.equals(listener))) {
      dataListener = null;
    }
  }
  
  /**
   * Adds a listener for the ActionEvent
   * 
   * @param listener the listener to add
   */
  public void addRendererActionListener(RendererActionListener listener)
  {
    if (actionListeners == null) 
      actionListeners = new Vector();
      
    // A listener already present is not added twice, so it is called once per event.
    if (!actionListeners.contains(listener)) {
      actionListeners.addElement(listener);
    }
  }

  /**
   * Removes a listener for the ActionEvent
   * 
   * @param listener the listener to remove
   */
  public void removeRendererActionListener(RendererActionListener listener)
  {
    if (actionListeners != null)
      actionListeners.remove(listener);
  }

   /**
   * Adds a listener for the ChangeEvent
   * 
   * @param listener the listener to add
   */
  public void addRendererChangeListener(RendererChangeListener listener)
  {
    if (changeListeners == null) 
      changeListeners = new Vector();
      
    if (!changeListeners.contains(listener)) {
      changeListeners.addElement(listener);
    }
  }

  /**
   * Removes a listener for the ChangeEvent
   * 
   * @param listener the listener to remove
   */
  public void removeRendererChangeListener(RendererChangeListener listener)
  {
    if (changeListeners != null)
      changeListeners.remove(listener);
  }

   /**
   * Adds a listener for the HelpEvent
   * 
   * @param listener the listener to add
   */
  public void addRendererHelpListener(RendererHelpListener listener)
  {
    if (helpListeners == null) 
      helpListeners = new Vector();
      
    if (!helpListeners.contains(listener)) {
      helpListeners.addElement(listener);
    }
  }

  /**
   * Removes a listener for the HelpEvent
   * 
   * @param listener the listener to remove
   */
  public void removeRendererHelpListener(RendererHelpListener listener)
  {
    if (helpListeners != null)
      helpListeners.remove(listener);
  }


  /**
   * Returns the data definition associated with this renderer
   * 
   * @return the data definition
   */
  public DataDefinition getDataDefinition() 
  {
    try {
       // Returns null when no state manager exists, e.g. after dispose, because the failure is
       // caught.
       return stateMgr.getDataDef();
    } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
        	WnDebug.wnLog(
	            LERR,
        	    getUser(), "", e);
	}
	
      	e.printStackTrace();
	return null;
    }
  }


  /**
    * Gets the data group name that this renderer was created for
    *
    * @return the name of the data group
    */
   public String getDataGroupName() 
  {
     return(this.dataGroupName);
  }

  /**
   * Gets the top level data group element.
   *
   * @return CmDataGroupElement the dGroupElement.
   */
  public CmDataGroupElement getDataGroupElement() 
  {
      // The root group is cached after the first successful lookup. A root that is not a group
      // yields null, and the lookup is tried again next call.
      if (dataGroupElement == null) {
        DataDefinition dataDef = getDataDefinition();
        if (dataDef == null) {
          return null;
        }
        
        DataElement de = dataDef.getRootElement();

        if (de instanceof CmDataGroupElement) {
          dataGroupElement = (CmDataGroupElement)de;
        }
      }

    return dataGroupElement;
  }



  /**
   * Returns the locale to be used at run time
   * 
   * @return the locale established by the application
   */
  public Locale getLocale()
  {
    // Without a renderer locale, the user must be a UserContext to supply one.
    if (locale == null)
      return this.getUser().getLocale();
    else
      return locale;
  }

  /**
     * Gets the URI for this panel.
     *
     * @return String the URI that created this renderer
     */
  public String getURI() {
    return this.uri;
  }

  
  /**
   * Tells the application to display this renderer.
   * Calls invoke() on the rendererManager
   * 
   * @param guiFrameworkName string to identify the gui framework which will interact with the renderer
   * to display the panel
   */
  
  public void invoke(String guiFrameworkName) throws RendererException
  {
    try {
      
      // A disposed renderer cannot be invoked. This error is itself wrapped again by the catch
      // below.
      if (disposed) {
      	throw new RendererException("Error: " +
		"tried to call invoke() on disposed renderer " + this);
      }

      // The ACTIVATED action is fired only on the first successful invoke. The root must pass
      // isOfType(14), carry an initial binding, and have at least one action listener registered.
      if (!this.invoked) {
	      //fire behavior associated with the the panel
	          CmDataElement rootElement=(CmDataElement)stateMgr.getDataDef().getRootElement();
	          if(((CmElement)rootElement).isOfType(14))
	          {
			String initialBinding = ((CmDataGroupElement)rootElement).getInitialBinding();
		    	if (initialBinding != null) {
			   // There is an associated behavior.  If there is a listener
			   // fire a ACTIVATED event on the associated behavior element.
			   if (actionListeners != null && !actionListeners.isEmpty()) {
		       		RendererActionEvent event = 
				   new RendererActionEvent(this, rootElement, initialBinding, INITIAL_ACTION, null);
	               		// Reaching here means the listener list is non-empty.
	               		// fireActionPerformedEvent therefore hands the event to the listeners and
	               		// never falls back to calling invoke() itself.
	               		fireActionPerformedEvent(event);
			   }
			}	    
	          }
	      }
      
      	      rendererManager.invoke(this);
	      // invoked is set only after the renderer manager accepts the renderer. If that fails,
	      // the next invoke fires the initial action again.
	      invoked = true;
        
    } catch (Exception e) {
	      if (UtTrace.isErrorTraceEnabled()) {
        	WnDebug.wnLog(
	            LERR,
	            getUser(), "", e);
	      }
	      
       	      e.printStackTrace();
	      throw (new RendererException (e, ""));
    }      
  }

  public void invoke() throws RendererException
  {

     URL launchURL=null;
     // Launches the built-in Wn Renderer Servlet once the preview mode is detected.

     if (getUser() instanceof WnPreviewUser)       
       {
	 System.out.println("\nWnWebRenderer.invoke: user is in Interactive Preview Mode.");
	 String previewHost, previewPort, previewFilePath;
	 String previewDataGroupName, previewPath, previewInteractive;

	 // The preview runs against this machine: PREVIEW_HOST, localhost when unset.
	 previewHost = System.getProperty("PREVIEW_HOST", "localhost");
	 // The port comes from the PREVIEW_PORT system property first, then the renderer property
	 // UnityToolkit.PreviewPort, then "8080". The second lookup needs hashProperties to be set.
	 if (null == (previewPort = System.getProperty("PREVIEW_PORT"))) previewPort = getProperty("UnityToolkit.PreviewPort");   
	 if (null == previewPort ) previewPort = "8080";   
	 // File
	 previewDataGroupName = ((WnPreviewUser)getUser()).getPreviewDataGroupName();
	 previewFilePath = ((WnPreviewUser)getUser()).getPreviewFilePath();
	 // The path is normalised to this system's separator, and the directory keeps its trailing
	 // separator. For example, on Windows "C:/p/panel.xml" gives "C:\p\panel.xml" and a preview
	 // path of "C:\p\". A path with no separator gives lastIndexOf -1, so the preview path is "".
	 previewFilePath = previewFilePath.replace('/', File.separatorChar);
	 previewPath = previewFilePath.substring(0, previewFilePath.lastIndexOf(File.separator)+1);
	 previewInteractive = ((WnPreviewUser)getUser()).getPreviewInteractive();
	 
	 System.err.println("\nWnWebRenderer.invoke:\n" +
			    " Host Address= " + previewHost + ",\n" + 
			    " Host Port= " + previewPort + ",\n" + 
			    " DATA-GROUP Name= " + previewDataGroupName + ",\n" + 
			    " Preview Path= " + previewPath + ",\n" + 	    
			    " Preview File Path= " + previewFilePath + ",\n" + 
			    " Interactive Mode= " + previewInteractive);
	 
	 //  Preview Launch url 
	 try{
	   // The Windows types and LINUX follow getOSType. The two URLs differ only in the browser info they
	   // report. Any other type leaves launchURL null, and null is what launchBrowser receives.
	   switch ( getOSType() ) 
	     {
	     case WIN95:
	     case WIN98:
	     case WINME:
	     case WINNT:
	     case WIN2K:
	       // Query parameters are joined with ';' rather than '&'. The locale is written with
	       // Locale.toString(), e.g. "en_US".
	       launchURL = new URL("http://"+previewHost+":"+previewPort+"/unity/WnServlet?" +
                      "WnSupportsJavascript=true;" +
		      "WnBrowserInfo=Microsoft+Internet+Explorer:5.0:Win32;" +
		      "WnLocale=" + getUser().getLocale() + ";WnFontSize=12;" +
		      "WnUserID=anyuser;" +
		      "WnPassword=anypassword;" +
		      "loginButton=Login;" +
		      "WnNewLogin=true;WnPreview=true;" + 
		      "WnPreviewFile=" + previewFilePath + 
		      ";WnPreviewDGName=" + previewDataGroupName + 
		      ";WnInteractiveMode=" + previewInteractive);
	       break;
	     case LINUX:	       
	       launchURL = new URL("http://"+previewHost+":"+previewPort+"/unity/WnServlet?" +
		      "WnSupportsJavascript=true;" +
		      "WnBrowserInfo=Netscape:4.76:LinuxELF2.2;" +
		      "WnLocale=" + getUser().getLocale() + ";WnFontSize=12;" +
		      "WnUserID=anyuser;" +
		      "WnPassword=anypassword;" +
		      "loginButton=Login;" +
		      "WnNewLogin=true;WnPreview=true;" + 
		      "WnPreviewFile="+ previewFilePath + 
		      ";WnPreviewDGName=" + previewDataGroupName + 
		      ";WnInteractiveMode=" + previewInteractive);
	       break;
	     default:
	       break;
	     }	    
	 } catch(MalformedURLException e) {
	   throw(new RendererException("\nWnWebRenderer.invoke: Exception caught whille invoking WnServlet. Error: "+
				      e.getMessage()));
	 } 	  
	 try {
	   launchBrowser(launchURL, previewPath);
	 } catch(CmException e) {
	   throw(new RendererException("\nWnWebRenderer.invoke: Exception caught whille invoking WnServlet. Error: "+
				       e.getMessage()));
	 } 
	 // The preview path marks the renderer invoked without the disposed check and without firing
	 // the initial action.
	 invoked = true;
	 return;
       }
     else
       {
	 // Regular operation.
	 try {
	   if (disposed) {
	     throw new RendererException("Error: " +
					 "tried to call invoke() on disposed renderer " + this);
	   }
	   
	   if (!this.invoked) {
	     //fire behavior associated with the the panel
	     CmDataElement rootElement=(CmDataElement)stateMgr.getDataDef().getRootElement();
	     // Same rule as invoke(String): the initial action fires once, and only for a type-14 root
	     // with an initial binding and registered action listeners.
	     if(((CmElement)rootElement).isOfType(14))
	       {
		 String initialBinding = ((CmDataGroupElement)rootElement).getInitialBinding();
		 if (initialBinding != null) {
		   // There is an associated behavior.  If there is a listener
		   // fire a ACTIVATED event on the associated behavior element.
		   if (actionListeners != null && !actionListeners.isEmpty()) {
		     RendererActionEvent event = 
		       new RendererActionEvent(this, rootElement, initialBinding, INITIAL_ACTION, null);
		     fireActionPerformedEvent(event);
		   }
		 }	    
	       }
	   }
	   getUser().setLocale(getLocale());
	   rendererManager.invoke(this);
	   invoked = true;
	 } catch (Exception e) {
	   if (UtTrace.isErrorTraceEnabled()) {
	     WnDebug.wnLog(
			   LERR,
			   getUser(), "", e);
	   }	      
	   e.printStackTrace();
	   throw (new RendererException (e, ""));
	 }  
       }
  }
    
  /**
   * Tells the application to take hide the panel represented by this renderer.
   * Calls deactivate() on the rendererManager
   */
  public void deactivate() 
  {
    try {
      rendererManager.deactivate(this);
    } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
        	WnDebug.wnLog(
	            LERR,
	            getUser(), "", e);
	      }
	      
       	      e.printStackTrace();
    }      
  }


  /**
   * Tells the application to set the panel represented by this renderer active or inactive.
   *@param Boolean specify the panel to be active or inactive 
   */
  public void setActive(boolean bActive) 
  {
	this.bActive=bActive;
 
	if(stateMgr!=null)
	stateMgr.setActive(this.bActive);
  }


   /**
   * Tesll the application to test a panel is active or inactive
   */
  public boolean isActive()
  {
    return this.bActive;
  }
  
  /** 
   * Asks the state manager to display the given data group.
   * @Param String what to display
    */    

  public void display(String display) throws RendererException{

    try {
    	    stateMgr.display(display);
    }
    catch (Exception e)
    {
	if (UtTrace.isErrorTraceEnabled()) {
		WnDebug.wnLog(
       	        LERR,
		getUser(), "", e);
	}
	    
      	e.printStackTrace();
        throw(new RendererException(e, ""));	
    }
  }  
  
  /**
   * This can be used to rebuild the state tree from  state manager if necessary.
   */
  public void rebuildStateTree(CmDataElement ele){
    this.stateMgr.rebuildStateTree(ele);
  }

  /**
   * Disposes the data definition and state tree stored within,
   * and destroys the GUI object.
   */
  public void dispose() 
  {
    dispose(true);
  }  
  
  /**
   * Disposes the data definition and state tree stored within,
   * and destroys the GUI object.
   * @param boolean remove renderer from manager?
   */
  protected void dispose(boolean remove) 
  {
    try {
    	
      if (disposed) {
        if (UtTrace.isErrorTraceEnabled()) {
		WnDebug.wnLog(
       	        LERR,
		getUser(),
		"WnWebRenderer.dispose() Error- " +
		"tried to call dispose() a second time for " + this);
	}	

        String errMsg = "Error: " + 
		"tried to call dispose() a second time for " + this;
		System.err.println("WnWebRendere.disposed: " + errMsg);
		
        return;
      }

      // disposed is set before anything else. A nested call to dispose, for example from the
      // consumer or deactivate, returns early.
      disposed = true;
      bActive=false;
      // The panel is deactivated before the consumer is told of the disposal.
      this.deactivate();	
      
      IDrWebConsumer consumer = getConsumer();
      if (consumer != null)
      	consumer.disposeCalled(this);
  

      // With remove false, the factory panel and renderer manager entries stay. Container and map
      // removal happen either way.
      if(remove)
      {
       if (factory!=null)
       {
		factory.removePanel(stateMgr.getDataDef());
      		if(rendererManager!=null)
 			 rendererManager.removeRenderer(this);
      }
      }
      
      // The key must be built exactly as in addRendererMap, and before rendererContainer is
      // cleared below.
      removeRendererMap(this.rendererContainer.getID() + ":" + getID());      

      if(rendererContainer!=null)
       {
	// factory is still set here; it is cleared only further down.
	rendererContainer.removeRenderer(this,factory.getUser());
	rendererContainer=null;
       }
      

      dataListener = null;
      if (changeListeners != null) {
        changeListeners.removeAllElements();
        changeListeners = null;
      }
      if (actionListeners != null) {
        actionListeners.removeAllElements();
        actionListeners = null;
      }
      if (helpListeners != null) {
        helpListeners.removeAllElements();
        helpListeners = null;
      }

      if (stateMgr != null) {
        stateMgr.destroy();
        stateMgr = null;
      }

      if (rebuildList != null) {
        rebuildList.clear();
        rebuildList = null;
      }
      if (changedList != null) {
        changedList.clear();
        changedList = null;
      }

      sbCachedPage=null;
      // Once these are null, getUser and getConsumer return null. Methods using factory or
      // stateMgr fail.
      factory=null;
      rendererContainer=null;
      rendererManager=null;
      uri=null;
      dataGroupName=null;
      dataGroupElement=null;
      locale=null;
     
      
    } catch (Exception e) {
	// An exception part-way through leaves the rest of the cleanup undone. disposed is already
	// true, so a later dispose does not retry it.
	if (UtTrace.isErrorTraceEnabled()) {
		WnDebug.wnLog(
	            LERR,
		    getUser(), "", e);
	}      
	
      	e.printStackTrace();
    }      
  }

  /**
   * Requests an update to the data definition without waiting.
   * If it was possible, the caller holds the update until it calls
   * releaseDataDefinitionUpdate.  To wait until an update is possible, use the
   * requestDataDefinitionUpdateAndWait method.
   * @ return true if the update was granted, else false.
   */
  public boolean requestDataDefinitionUpdate()
  {
    // A granted update must be released with releaseDataDefinitionUpdate.
    return stateMgr.requestDataDefinitionUpdate();  
  }
   
  /**
   * Requests an update to the data definition, waiting until it is possible.
   * The caller holds the update until it calls releaseDataDefinitionUpdate.
   */
  public void requestDataDefinitionUpdateAndWait() throws InterruptedException 
  {
    stateMgr.requestDataDefinitionUpdateAndWait();  
  }
   
  /**
   * Releases a data definition update.
   */
  public void releaseDataDefinitionUpdate() 
  {
    stateMgr.releaseDataDefinitionUpdate();  
  }
   
  public boolean isDataDefinitionUpdatable() 
  {
    return stateMgr.isDataDefinitionUpdatable();
  }
   
  /**
   * storeValue
   * Fires value changed events for the given element. Data items are
   * stored directly; for other elements the logical children are stored too.
   * @param the data element to store
   */
  public void storeValue(DataElement element) throws DataException 
  {
    // Only Cm data elements can be stored
    if( !(element instanceof CmDataElement))
    return;

    CmDataElement cEl=(CmDataElement)element;
    
    // Data items fire one value-changed event and return. Lists fire one event with a null value
    // and then fall through, so their logical children are stored as well.
    if (((CmElement)cEl).isOfType(200)) {
	// Make sure we fire an event if this is a data item
        try {	  
        	fireValueChangedEvent(new RendererDataEvent(this, 
			   				  cEl,
				           			(((CmDataItemElement)cEl)).getBinding(),
				           			(((CmDataItemElement)cEl)).getValue()));
        
	} catch (DataException e) {
	  ((CmDataItemElement)cEl).setValid(false);
	  cEl.setErrorMessage(e.getMessage());	
	  throw e;  
	}	  
	return;
    }
    else if (((CmElement)cEl).isOfType(201)) {
        // make sure we fire an event if this is a list
        try {	  
        	fireValueChangedEvent(new RendererDataEvent(this, cEl,
			 	           		(((CmListElement)cEl)).getBinding(), null));	  

	} catch (DataException e) {
	  if (cEl instanceof CmValidatable) ((CmValidatable)cEl).setValid(false);
	  cEl.setErrorMessage(e.getMessage());
	  throw e;  
	}	  
     }  

    // Check logical children
    Vector children = cEl.getLogicalChildren();
    
    // Elements without logical children end the recursion.
    if (children==null)return;
    
    int iSize=children.size();
    
    for(int i=0;i<iSize;i++){
	  DataElement child=(DataElement) children.elementAt(i);
	  
	  storeValue(child);
	}
 }


/*
 * Flush all currently outstanding changes from the client, if 
 * necessary.  This method is available for clients to call.
 */
public void storeAllValues() throws DataException {
  storeAllValues(false);
}

/*
 * Migrate all the user's changed values to the AppInterface.
 * If failureBreak is false, the first failure is thrown.  If it is true,
 * the first failing element is recorded and returned, and a second
 * failure is thrown.
 * @param failureBreak true to go on after the first failure, else false.
 */
public CmDataElement storeAllValues(boolean failureBreak) 
  throws DataException {

    if (changedList == null) {
	return null;
    }

    int iSize = changedList.size() - 1;
    CmDataElement failedElement = null;

    // Walks the list from the end because each store goes through fireValueChangedEvent, which
    // removes that element from changedList. Removing the current element then does not shift the
    // indices still to be visited. For example, with three entries, i runs 2, 1, 0.
    for (int i = iSize; i >= 0; i--) {
      CmDataElement vElement = (CmDataElement)changedList.elementAt(i);
    
      try {
	// store through an event
  	storeValue(vElement);
      } catch (DataException ex) {
	// Without failureBreak, the first failure is thrown at once, and entries with lower indices
	// are not stored. With failureBreak, the first failing element is kept and stores go on. A
	// second failure is thrown, and the recorded element is lost with it.
	if (!failureBreak || failedElement != null) {
	  throw ex;
        }
	
	// record the first failing element
        failedElement = vElement;
      }
    }

    return failedElement;
}


public CmDataElement storeContainerValues(CmDataElement container) throws DataException {
CmDataElement failedElement=null;

    // Nothing changed means nothing to store and no failure to report.
    if (changedList == null || changedList.isEmpty())
      return null;


    // For a type-14 container, every changed value is stored, carrying on after the first failure.
    if (((CmElement)container).isOfType(14))
      return storeAllValues(true);

    Vector children = container.getLogicalChildren();
    if (children == null) return null;
    int iSize=children.size();

   // Only direct logical children are visited, not deeper ones. A child is stored only if it is
   // type 200 and on the changed list. Failures are recorded, never thrown, and the first failing
   // element is returned.
   for(int i=0;i<iSize;i++){
    	CmDataElement vElement =(CmDataElement) children.elementAt(i);

	// Each store removes its element from changedList, so the loop stops once nothing is left.
	if (changedList.isEmpty())
	   break;

    	if (((CmElement)vElement).isOfType(200) &&
	  changedList.contains(vElement)) {	
	  try {	
	    // store through an event
	    storeValue(vElement);
	  } catch (DataException ex) {
	    // record the first failing element
	    if (failedElement == null)
		failedElement = vElement;
	  }
	}	  
    }
                                
    return failedElement;
  }


   /**
   * Refresh a given data element
   * @param DataElement the element to refresh
   * @exception DataException if the request fails
   */
  public void refreshValue(DataElement element) throws DataException
  {
    stateMgr.refreshValue(element);
  }
  public void refreshAllValues() throws DataException
  {
    stateMgr.refreshAllValues();
  }
  public String getID()
  {
	return iID+"";
  }
  public WnStateMgr getStateManager(){
    
	return stateMgr;
  }

  public String toString()
  {
	return "WnRenderer" + "_"+getID();
  }
  public RendererContainer getRendererContainer()
  {
	return rendererContainer;
  }


  /**
   * Returns the web menu where there's currently an event being fired.
   */
  public WnWebElement getOpenedMenuWebElement()
  {
   return openMenuWebElement;
  }
  /**
   * Sets the current menu where there's currently an event being fired.
   * Only when the WN menu is the cause of the event. When it's recursion
   * by query dirables, null must be passed.
   */
  public void setOpenedMenuWebElement(WnWebElement openMenuWebElement)
  {
   this.openMenuWebElement = openMenuWebElement;
  }


  public boolean isAncestorOfWhen(CmDataElement element)
  {

    try {
	boolean retval=false;

	if (this.whenArrayContainers.contains(element))
	  retval=true;

	return retval;
    
    } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
    	   WnDebug.wnLog(
     	       LERR,
    	       getUser(), "", e);
	}
	
    e.printStackTrace();
    }      

    return false;

  }


  public void registerDataSynchHandler(WnDataSynchHandler handler){

    if (dataSynchHandlers == null) {
      dataSynchHandlers = new ArrayList(10);
    }

    // Store handler if it isn't already added
    if (!dataSynchHandlers.contains(handler)) {
	dataSynchHandlers.add(handler);
    }
  }



  public void unRegisterDataSynchHandler(WnDataSynchHandler handler){

    if (dataSynchHandlers != null) {
      // Registration rejects duplicates, so removing the first match removes the handler entirely.
      int index = dataSynchHandlers.indexOf(handler);
      if (index >= 0) {
        dataSynchHandlers.remove(index);
      }
    }
  }



  public boolean notifyDataSynchHandlers(){
    boolean retval = true;

    if (dataSynchHandlers == null) {
	return retval;
    }

    // Loop through handlers and tell them to synch data
    int iSize = dataSynchHandlers.size();    
    // Handlers run newest first. Every handler runs even after one fails. The result is false if
    // any returns false or throws CmException; other exceptions propagate.
    for (int i = iSize-1; i >= 0; i--) {
      WnDataSynchHandler handler = (WnDataSynchHandler)dataSynchHandlers.get(i);	
      try {
        if (!handler.handle(this)) {
          retval = false;
	}  
      } catch (CmException e) {
		if (UtTrace.isErrorTraceEnabled()) {
        		WnDebug.wnLog(
		            LERR,
        		    getUser(), "WnWebRenderer.notifyDataSynchHandlers", e);
		}
		
        retval = false;
      }
    }

    return retval;  
  }



 public void addElementToRebuildList(WnWebElement ele){

  	if (rebuildList==null)
     		rebuildList=new ArrayList(10);

	if (!rebuildList.contains(ele))
       		rebuildList.add(ele);
	    		 
  }    


  public void removeElementFromRebuildList(WnWebElement ele){

	if (rebuildList==null)
		return;

	rebuildList.remove(ele);
        		    
  }

  public ArrayList getRebuildList() {
	return rebuildList;
  }

  /**
   * Each element appears at most once, in order of first change. storeAllValues walks this list
   * from the most recent entry.
   */
  public void addElementToChangedList(DataElement element){

	if (changedList==null)
     		changedList=new Vector(10);

	if (!changedList.contains(element))
       		changedList.add(element);
	    		 

  }    


 public void removeElementFromChangedList(DataElement element){
      if((changedList!=null) && element!=null)
      changedList.remove(element);
	    		    
  }

  public void setProperties(Properties prop)
  {
	// A null argument is ignored and leaves any earlier properties in place.
	if (prop!=null)
	{
	hashProperties=prop;
        // Defaults are written into the caller's own Properties object. They are visible to
        // CmDataDefinition, which receives the same object. Properties.get ignores a defaults
        // table, so a value supplied only there is still shadowed by these puts.
        this.setDefaultProperties(prop);
	}
  }

  public void setRefreshBrowser(boolean bval)
  {
   this.refreshBrowser=bval;
  }
  public boolean getRefreshBrowser()
  {
   return refreshBrowser;
  }

  public Properties getProperties()
  {
	return hashProperties;
  }

  protected void setDefaultProperties(Properties prop) {
    try{
      if  (prop.get("CONSOLE")==null)
	    	prop.put("CONSOLE", "FALSE");
      if  (prop.get("CAPTION")==null)
	    	prop.put("CAPTION", "LEFT");
    } catch (Exception e) {
	if (UtTrace.isErrorTraceEnabled()) {
    	   WnDebug.wnLog(
         	LERR,
         	getUser(), "", e);
   	}
	
      	e.printStackTrace();
     }      
  }

  public String getProperty(String str){
	return hashProperties.getProperty(str);
  }

  protected void setCallbackRenderer(WnWebRenderer renderer)
  {
	// After this call, events fired here are re-sourced to the given renderer, and GUI object
	// access is delegated to it.
	rendererCallback=renderer;
  }
  	
  public void setRootElement(CmDataElement root)
  {
	stateMgr.setRootElement(root);
	
  }
  public CmDataElement getRootElement()
  {
	return stateMgr.getRootElement();
  }

  /**
   * Returns the renderer manager.
   */
   public WnRendererManager getRendererManager()
   {
	return rendererManager;
   }

  
   /**
    * Method that launches a Command Line in a child process.
    *
    *  @Param String of a Command to execute in the Operating System.
    */
   public void execCommand(String cmdStr) throws CmException {

     String error = null;

     System.out.println("\nWnWebRenderer.execCommand: launching= " + cmdStr);

     try {

       // The process is not waited for. Only bytes already available on its error stream right
       // after start are read, at most 512. Any such output counts as failure and is thrown as a
       // CmException carrying that text.
       Process proc = Runtime.getRuntime().exec(cmdStr);
       BufferedInputStream  in = new BufferedInputStream(proc.getErrorStream());
       if (in != null) {
	 int avail = in.available();
	 if (avail > 0) {
	   byte[] data = new byte[512];
	   int len = in.read(data, 0, Math.min(avail,data.length));
	   if (len > 0)
	     error = new String(data, 0, len);
	 }
	 in.close();
       }
     }
     catch (Exception e) {
       throw new CmException(e);
     }

     if (error != null)
       throw new CmException(error);

   }

   /**
    * Method that launches a Browser instance pointing to the specified 
    * Wn Servlet.
    *
    *  @Param String Url pointing to a Wn Servlet to execute in the OS.
    *  @Param String system path where an interactive preview html will be stored.
    */
   public void launchBrowser(URL wnServletURL, String previewFilePath) throws CmException {

     String cmdStr = null;
     
     // WIN95 to WINNT open a generated HTML file in the preview directory, which redirects to the
     // servlet. WIN2K opens the URL directly. All other types pass the URL to a named browser
     // command. The command runs even if writing the HTML file failed.
     switch ( getOSType() ) {
     case WIN95:
     case WIN98:
     case WINME:    
       createInvokeHtml(previewFilePath, wnServletURL);	 
       cmdStr = "start " + previewFilePath + "invokeWnServlet.html";
       break;
     case WINNT:
       createInvokeHtml(previewFilePath, wnServletURL);
       cmdStr = "cmd /c start " + previewFilePath + "invokeWnServlet.html";
       break;
     case WIN2K:
       cmdStr = "cmd /c start " + wnServletURL;
       break;
     case OS2:
       cmdStr = "cmd /c start netscape " + wnServletURL;
       break;
       default:
       cmdStr = "netscape " + wnServletURL;
	 break;
     }
     
     execCommand(cmdStr);

   }
 
   
  /**
   * Returns the Underlying Operating Type.
   * 
   * returns an int representing the type of operating system:
   * 1 Windows 95, 2 Windows 98, 3 Windows ME, 4 Windows NT, 5 Windows 2000,
   * 6 OS/2, 7 AIX, 8 Solaris, 9 Linux, 0 other.
   */
   public int getOSType()
   {
     int operatingSystemType = UNKNOWN;
     String OSName = System.getProperty("os.name");
         
     
     // The first group is a case-sensitive substring test, so order matters. "Windows 98" gives 2,
     // "Windows NT" gives 4, and "Windows Me" reaches 3 only after the earlier tests fail.
     // Everything else is upper-cased first. For example, "Mac OS X" becomes "MAC OS X", matches
     // nothing, and gives 0.
     if(OSName.indexOf("95")>=0)
       operatingSystemType = WIN95;
     else if(OSName.indexOf("98")>=0)
       operatingSystemType = WIN98;
     else if(OSName.indexOf("NT")>=0)
       operatingSystemType = WINNT;
     else if(OSName.indexOf("2000")>=0)
       operatingSystemType = WIN2K;
     else if((OSName.indexOf("ME")>=0) || (OSName.indexOf("Me")>=0))
       operatingSystemType = WINME;
     else
     {
       OSName = OSName.toUpperCase();
       if(OSName.indexOf("AIX")>=0)
	 operatingSystemType = AIX;
       else if(OSName.indexOf("LINUX")>=0)
	 operatingSystemType = LINUX;
       else if(OSName.indexOf("SOLARIS")>=0)
	 operatingSystemType = SOLARIS;
       else if((OSName.indexOf("OS2")>=0) || (OSName.indexOf("OS/2")>=0))
	 operatingSystemType = OS2;
     } 

     return operatingSystemType;
   }
 
   /**
    * Create an HTML interactive preview that redirects to the WnServlet url.
    *
    * @Param String system path where an interactive preview html will be stored.
    * @Param String represents the WnServlet url
    * @return the url of the written file, or null if it could not be written
    */
   public URL createInvokeHtml(String previewPath, URL servletURL) {

     FileWriter htmlAlias = null;
     URL url = null;
     
     try
       {
	 File f = new File(previewPath,"invokeWnServlet.html");
	 htmlAlias = new FileWriter(f);	  
	 htmlAlias.write("<!DOCTYPE  HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">");
	 // The preview path was converted to backslashes above. Here they are turned back to forward
	 // slashes inside the URL placed in the page.
	 String redirectURL = servletURL.toString().replace('\\', '/');
	 htmlAlias.write("<body onload=\"location.href='"+redirectURL+"'\" >");	 
	 htmlAlias.write("</body>");
	 htmlAlias.close();
	 url = f.toURL();
       }
     catch (IOException e) {
       System.err.println("WnWebRenderer.createInvokeHtml: IOException writing File " + previewPath + 
			  "invokeWnServlet.html");
       e.printStackTrace();
     }       
     finally {
       try { if (htmlAlias != null) htmlAlias.close(); } catch (IOException e) {}
     }
	    
     return url;
   }


  protected static void addRendererMap(String key,WnWebRenderer renderer)
  {
		if (rendererMap==null) rendererMap=new Hashtable();

		if (key!=null && renderer!=null)
			rendererMap.put(key,renderer);
  }

  protected static void removeRendererMap(String key)
  {
		if (rendererMap==null) return;
		rendererMap.remove(key);
  }

  public static WnWebRenderer getRendererFromMap(String key)
  {
		// Returns null for a key that was never added or has been removed by dispose.
		return (WnWebRenderer)rendererMap.get(key);
  }

  /**
   * Applies the event's key values to the web state tree and returns the generated page.
   */
  public StringBuffer getWebPage(IDrWebEvent event) 
   {
		WnWebStateTree tree;
		
		
		// When the event carries key values, the same keys are filtered twice. The first pass uses
		// empty values and runs to completion. The second uses the real values and the servlet
		// response. The page is then written from the resulting tree.
		tree=(WnWebStateTree)stateMgr.getWebStateTree();
		if ( event.getKeyValues()!=null) {
		// extract keys and values
		WnWebStateTreeFilter filter;

		filter=tree.createFilter(2);
		filter.setMode(2);

	    Enumeration keys = event.getKeyValues().keys();

	    String key;
    			
    	    while (keys.hasMoreElements()) {
	    	key= (String)keys.nextElement();
    		   filter.addValue(key,"");
	    }
     	  
		
		filter.filter();
		
		filter=tree.createFilter(2);
		filter.setServletResponse((HttpServletResponse)event.getResponse());
		filter.setMode(1);
		
		Hashtable kval=event.getKeyValues();
		keys = kval.keys();
		
    			
    		    while (keys.hasMoreElements()) {
			String k;
			k= (String)keys.nextElement();
			// Every value in the key table must be a String, or the cast throws
			// ClassCastException.
    			filter.addValue(k, (String) kval.get(k));
			}
			filter.filter();

		}
			
		StringBuffer sb=new StringBuffer();

		stateMgr.getWebStateTree().out(sb);

		// kept for Back/Reload (getCachedWebPage)
		sbCachedPage=sb;

	return sb;
  }
  
  
  public StringBuffer getCachedWebPage()
  {
   
   	// With nothing cached, the stack trace text of a new exception becomes the cached page. This
   	// and later calls return that text and never null.
   	if (sbCachedPage==null)
  	  try
  	  {  
		 throw new Exception("No page found in cache!");
  	  }
  		catch(Exception e)
  		{
   		StringWriter out = new StringWriter();
   		e.printStackTrace(new PrintWriter(out));
   		sbCachedPage=out.getBuffer();
  		} 
 
  	return sbCachedPage;
  	  
  }


  public boolean isProcessingEvent()
  {
    return stateMgr.isProcessingEvent();
  }
  
   public void eventFromWeb(IDrWebEvent event) 
  {
      // Key values are passed straight to the state manager, which applies them as user input.
      stateMgr.eventFromUser(event.getKeyValues());
  }  

}
