package com.ibm.webnav.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/******************************************************************
 * A pool of reusable objects (WnPoolable), one stack of free objects per
 * registered class name. getObject hands out a free object, creating
 * new ones (factor at a time, with the class's public no-argument
 * constructor) when there is none; returnObject resets an object and
 * keeps it for the next getObject. When the event firing mode is on,
 * the registered listeners are told of every change.
 ******************************************************************/
public class WnObjectPool
{
	private static int iFactor = 1;
	private static boolean bFireEvents = false;

	/**
	 * Free objects: a Stack per class name.
	 */
	private static Hashtable hashFree = new Hashtable();

	/**
	 * Number of objects created: a long[1] per class name.
	 */
	private static Hashtable hashCreated = new Hashtable();

	private static Vector vListeners = new Vector();

	/**
	 * Sets how many objects are created at once when a class has no free object.
	 */
	public static synchronized void setFactor(int factor)
	{
		iFactor = (factor < 1) ? 1 : factor;
	}

	/**
	 * Switches the listener notifications on or off.
	 */
	public static synchronized void setEventFiringMode(boolean on)
	{
		bFireEvents = on;
	}

	public static synchronized void registerListener(WnObjectPoolStatusListener listener)
	{
		vListeners.addElement(listener);
	}

	/**
	 * Registers a class whose objects are pooled. A class registered already is left as it is.
	 * @param className the full name of a WnPoolable class
	 */
	public static synchronized void registerClass(String className)
	{
		if (hashFree.get(className) != null)
			return;
		hashFree.put(className, new Stack());
		hashCreated.put(className, new long[1]);
		if (bFireEvents)
		{
			Enumeration e = vListeners.elements();
			while (e.hasMoreElements())
				((WnObjectPoolStatusListener)e.nextElement()).classAdded(className);
		}
	}

	/**
	 * Hands out a free object of a class, which the caller then initializes.
	 * A class not registered yet is registered now.
	 * @param className the full name of a WnPoolable class
	 */
	public static synchronized Object getObject(String className)
	{
		registerClass(className);
		Stack stack = (Stack)hashFree.get(className);
		if (stack.empty())
			createObjects(className, stack);

		WnPoolable object = (WnPoolable)stack.pop();
		object.setIsPooled(false);
		fireObjectCount(className, stack.size());
		return object;
	}

	/**
	 * Takes an object back: it is reset and kept for reuse. An object of a class that is not
	 * registered, an object that is in the pool already, and one that cannot be reset are dropped.
	 * @param className the class name the object was pooled under
	 * @param object a WnPoolable
	 */
	public static synchronized void returnObject(String className, Object object)
	{
		Stack stack = (Stack)hashFree.get(className);
		WnPoolable poolable = (WnPoolable)object;
		if (stack == null || poolable.getIsPooled())
			return;
		poolable.setIsPooled(true);
		if (!poolable.reset())
			return;
		stack.push(poolable);
		if (bFireEvents)
		{
			Enumeration e = vListeners.elements();
			while (e.hasMoreElements())
				((WnObjectPoolStatusListener)e.nextElement()).reflectCleaner(className);
		}
		fireObjectCount(className, stack.size());
	}

	/**
	 * Creates factor new objects of a class into its stack of free objects.
	 */
	private static void createObjects(String className, Stack stack)
	{
		long[] created = (long[])hashCreated.get(className);
		try
		{
			Class c = Class.forName(className);
			for (int i = 0; i < iFactor; i++)
			{
				WnPoolable object = (WnPoolable)c.newInstance();
				object.setCreatedByPool(true);
				object.setIsPooled(true);
				stack.push(object);
				created[0]++;
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("WnObjectPool: cannot create " + className + ": " + e);
		}

		if (bFireEvents)
		{
			Enumeration e = vListeners.elements();
			while (e.hasMoreElements())
			{
				WnObjectPoolStatusListener listener = (WnObjectPoolStatusListener)e.nextElement();
				listener.reflectCreation(className);
				listener.updateCreationCount(className, created[0]);
			}
		}
	}

	private static void fireObjectCount(String className, long count)
	{
		if (bFireEvents)
		{
			Enumeration e = vListeners.elements();
			while (e.hasMoreElements())
				((WnObjectPoolStatusListener)e.nextElement()).updateObjectCount(className, count);
		}
	}
}
