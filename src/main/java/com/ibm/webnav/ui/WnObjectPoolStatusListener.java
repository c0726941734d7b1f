package com.ibm.webnav.ui;

/******************************************************************
 * Told by WnObjectPool what happens in the pool, when the pool's event
 * firing mode is on (WnObjectPool.setEventFiringMode).
 ******************************************************************/
public interface WnObjectPoolStatusListener
{
	/**
	 * A class was registered with the pool.
	 */
	public void classAdded(String className);

	/**
	 * The number of objects of a class lying in the pool changed.
	 */
	public void updateObjectCount(String className, long count);

	/**
	 * The number of objects of a class that the pool has created changed.
	 */
	public void updateCreationCount(String className, long count);

	/**
	 * An object of a class was cleaned (reset) and put back into the pool.
	 */
	public void reflectCleaner(String className);

	/**
	 * The pool created new objects of a class.
	 */
	public void reflectCreation(String className);
}
