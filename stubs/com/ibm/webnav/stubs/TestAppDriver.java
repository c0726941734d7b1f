// Stand-in application for trying the navigator (not part of the navigator itself): the
// application that WnUser starts when no other one is named.
package com.ibm.webnav.stubs;

import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererDataListener;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnPreviewUser;
import com.ibm.webnav.ui.WnUtilities;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A small application that shows its panels through the user's renderer factory.
 * <p>
 * Each panel is a data group of the same name in the file <code>&lt;Panel&gt;.xml</code> beside
 * this class; the first one is {@link #MAIN_PANEL}. The application keeps the values the panels
 * store in a Hashtable, keyed by each element's binding (its name when it has none), and hands
 * them back when a panel needs them. An element whose key starts with {@link #REFUSE_PREFIX}
 * refuses every non-empty value with a DataException.
 * <p>
 * The actions are told apart by name:
 * <ul>
 * <li><code>open&lt;Panel&gt;</code> shows that panel in place of the current one;
 * <li><code>window&lt;Panel&gt;</code> shows that panel in a new renderer container (a second window);
 * <li><code>console&lt;Panel&gt;</code> shows that panel in place of the current one as a console
 *     (renderer property CONSOLE=TRUE: its trees are navigation trees with a right side);
 * <li><code>close</code> closes a second window, or goes back to the first panel;
 * <li><code>apply</code> stores the changed values;
 * <li><code>refresh</code> counts up the value of the element keyed {@link #REFRESH_KEY} and
 *     refreshes it on the panel, or on the main window's panel when the panel has no such element
 *     (a second window's action: the main window's refresh poll then reloads its page).
 * </ul>
 * COMPLETE and CANCEL (wizard, property sheet) go back to the first panel; NEXT and PREVIOUS
 * select the wizard's next or previous page. For a WnPreviewUser the application shows only the
 * previewed file's data group.
 */
public class TestAppDriver extends ApplicationAdapter implements RendererActionListener, RendererDataListener
{
	/** The data group (and file name) of the first panel. */
	public static final String MAIN_PANEL = "Main";
	/** Where the panel files are on the class path. */
	public static final String PANEL_PATH = "com/ibm/webnav/stubs/";
	/** Keys with this prefix refuse every non-empty value. */
	public static final String REFUSE_PREFIX = "refuse";
	/** The key of the value that the refresh action changes. */
	public static final String REFRESH_KEY = "main.refreshed";

	protected static final String OPEN_ACTION = "open";
	protected static final String WINDOW_ACTION = "window";
	protected static final String CONSOLE_ACTION = "console";
	protected static final String CLOSE_ACTION = "close";
	protected static final String APPLY_ACTION = "apply";
	protected static final String REFRESH_ACTION = "refresh";

	// the values the panels stored, by key
	protected Hashtable htValues = new Hashtable();
	// the first renderer container, the user's main window
	protected RendererContainer mainContainer = null;
	// the renderer last shown in the main window
	protected Renderer mainRenderer = null;
	// second windows being closed by this application
	protected Vector vClosing = new Vector();
	protected int iRefreshCount = 0;
	protected boolean bDestroyed = false;


	/**
	 * Shows the first panel, or the previewed data group for a preview user.
	 */
	public void init()
	{
		UserContext user = getUserContext();
		try
		{
			mainContainer = getFactory().createRendererContainer();
			if (user instanceof WnPreviewUser)
			{
				WnPreviewUser previewUser = (WnPreviewUser) user;
				Renderer r = createPanel(previewUser.getPreviewFilePath(), previewUser.getPreviewDataGroupName(), mainContainer, new Properties());
				showPanel(r);
			}
			else
			{
				showPanel(createPanel(MAIN_PANEL, mainContainer));
			}
		}
		catch (RendererException e)
		{
			if (UtTrace.isErrorTraceEnabled()) WnDebug.wnLog(8, user, "TestAppDriver:init", e);
			e.printStackTrace();
		}
	}


	/**
	 * Ignores the events that come after this; the renderers are ended by the user's factory creator.
	 */
	public void destroy()
	{
		bDestroyed = true;
		htValues.clear();
	}


	protected RendererFactory getFactory()
	{
		return getUserContext().getRendererFactory();
	}


	/**
	 * Creates the renderer of a panel beside this class, listened to by this application.
	 */
	protected Renderer createPanel(String panel, RendererContainer rc) throws RendererException
	{
		return createPanel(PANEL_PATH + panel + ".xml", panel, rc, new Properties());
	}


	/**
	 * Creates the renderer of a data group of a panel file, listened to by this application, with
	 * the given renderer properties. Its help root (renderer property @HelpRoot) is the file's directory.
	 */
	protected Renderer createPanel(String fileName, String dataGroupName, RendererContainer rc, Properties props) throws RendererException
	{
		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, getUserContext(), "TestAppDriver:createPanel " + fileName + " " + dataGroupName);
		// the help pages that the panel's HELP elements name sit beside its file
		if (fileName.lastIndexOf('/') > 0)
			props.put("@HelpRoot", fileName.substring(0, fileName.lastIndexOf('/')));
		Renderer r = getFactory().createRenderer(fileName, dataGroupName, rc, props);
		r.addRendererDataListener(this);
		r.addRendererActionListener(this);
		return r;
	}


	/**
	 * Shows a renderer. A preview user's renderer is shown with invoke(String), because its
	 * invoke() would start a browser for the preview instead.
	 */
	protected void showPanel(Renderer r) throws RendererException
	{
		if (r.getRendererContainer() == mainContainer)
			mainRenderer = r;
		if (getUserContext() instanceof WnPreviewUser)
			r.invoke("html32");
		else
			r.invoke();
	}


	/**
	 * Shows a panel in place of the current renderer of the same container. The new renderer is
	 * made before the current one is disposed, so the current one stays when that fails.
	 */
	protected void replacePanel(Renderer current, String panel, Properties props) throws RendererException
	{
		RendererContainer rc = current.getRendererContainer();
		Renderer next = createPanel(PANEL_PATH + panel + ".xml", panel, rc, props);
		current.dispose();
		showPanel(next);
	}


	/**
	 * Goes back from a renderer: a second window is closed, a panel of the main window is
	 * replaced by the first panel.
	 */
	protected void goBack(Renderer r) throws RendererException
	{
		RendererContainer rc = r.getRendererContainer();
		if (rc != mainContainer)
		{
			vClosing.addElement(rc);
			rc.dispose();
		}
		else
		{
			replacePanel(r, MAIN_PANEL, new Properties());
		}
	}


	/**
	 * Counts up the refresh value and has the renderer show it again, or the main window's
	 * renderer when this one does not show it.
	 */
	public void refresh(Renderer r) throws DataException
	{
		iRefreshCount++;
		htValues.put(REFRESH_KEY, String.valueOf(iRefreshCount));
		if (mainRenderer != null && findElement((CmElement) r.getDataDefinition().getRootElement(), REFRESH_KEY) == null)
			r = mainRenderer;
		CmElement el = findElement((CmElement) r.getDataDefinition().getRootElement(), REFRESH_KEY);
		if (el != null)
			r.refreshValue((DataElement) el);
	}


	/**
	 * Finds the element with the key below (or at) an element.
	 */
	protected CmElement findElement(CmElement el, String key)
	{
		if (el instanceof CmDataItemElement && key.equals(getKey((CmDataItemElement) el)))
			return el;
		CmElement[] children = el.getChildElements();
		if (children == null)
			return null;
		for (int i = 0; i < children.length; i++)
		{
			CmElement found = findElement(children[i], key);
			if (found != null)
				return found;
		}
		return null;
	}


	/**
	 * @return the key a value is kept under: the binding, or the name without one.
	 */
	protected String getKey(CmDataItemElement el)
	{
		String key = el.getBinding();
		if (key == null || key.length() == 0)
			key = el.getName();
		return key;
	}


	/**
	 * Selects the page next to the current one of a wizard.
	 */
	protected void turnPage(RendererActionEvent event, int step)
	{
		Vector pages = WnUtilities.getPages((CmDataElement) event.getDataElement());
		int i = pages.indexOf(event.getCurrentDataElement()) + step;
		if (i < 0 || i >= pages.size() || event.getCurrentDataElement() == null)
			return;
		((CmGroupElement) event.getCurrentDataElement()).setSelected(false);
		((CmGroupElement) pages.elementAt(i)).setSelected(true);
	}


	//---------- RendererActionListener --------------------
	public void actionPerformed(RendererActionEvent event)
	{
		if (bDestroyed)
			return;
		Renderer r = (Renderer) event.getSource();
		String action = event.getActionType();
		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, getUserContext(), "TestAppDriver:actionPerformed " + action);
		try
		{
			if ("ACTIVATED".equals(action))
				return;
			if ("CANCEL".equals(action))
			{
				// A CANCEL also comes to the renderers of a window being closed.
				if (!vClosing.contains(r.getRendererContainer()))
					goBack(r);
				return;
			}
			if ("COMPLETE".equals(action))
			{
				goBack(r);
				return;
			}
			if ("NEXT".equals(action))
			{
				turnPage(event, 1);
				return;
			}
			if ("PREVIOUS".equals(action))
			{
				turnPage(event, -1);
				return;
			}

			// any other action is told by its element's name
			if (event.getDataElement() instanceof CmElement)
				action = ((CmElement) event.getDataElement()).getName();
			if (action == null)
				return;
			if (action.startsWith(OPEN_ACTION) && action.length() > OPEN_ACTION.length())
			{
				replacePanel(r, action.substring(OPEN_ACTION.length()), new Properties());
			}
			else if (action.startsWith(CONSOLE_ACTION) && action.length() > CONSOLE_ACTION.length())
			{
				Properties console = new Properties();
				console.put("CONSOLE", "TRUE");
				replacePanel(r, action.substring(CONSOLE_ACTION.length()), console);
			}
			else if (action.startsWith(WINDOW_ACTION) && action.length() > WINDOW_ACTION.length())
			{
				showPanel(createPanel(action.substring(WINDOW_ACTION.length()), getFactory().createRendererContainer()));
			}
			else if (action.equals(CLOSE_ACTION))
			{
				goBack(r);
			}
			else if (action.equals(APPLY_ACTION))
			{
				r.storeAllValues();
			}
			else if (action.equals(REFRESH_ACTION))
			{
				refresh(r);
			}
		}
		catch (Exception e)
		{
			// a refused value is marked on its element; anything else is only logged
			if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4, getUserContext(), "TestAppDriver:actionPerformed " + action, e);
		}
	}


	//---------- RendererDataListener --------------------
	/**
	 * Gives a data item the value kept for it, if there is one.
	 */
	public void valueNeeded(RendererDataEvent event) throws DataException
	{
		if (!(event.getDataElement() instanceof CmDataItemElement))
			return;
		CmDataItemElement el = (CmDataItemElement) event.getDataElement();
		String value = (String) htValues.get(getKey(el));
		// an empty kept value is a cleared one
		if (value != null)
			el.setValue(value.length() == 0 ? null : value);
	}


	/**
	 * Keeps the value of a data item (a cleared value as ""), or refuses it when its key asks
	 * for that.
	 */
	public void valueChanged(RendererDataEvent event) throws DataException
	{
		if (!(event.getDataElement() instanceof CmDataItemElement))
			return;
		String key = getKey((CmDataItemElement) event.getDataElement());
		String value = (event.getValue() == null) ? "" : event.getValue().toString();
		if (key.startsWith(REFUSE_PREFIX) && value.length() > 0)
			throw new DataException("The application refuses the value \"" + value + "\".");
		if (UtTrace.isDiagnosticTraceEnabled()) WnDebug.wnLog(2, getUserContext(), "TestAppDriver:valueChanged " + key + "=" + value);
		htValues.put(key, value);
	}
}
