package com.ibm.webnav.ui;

/******************************************************************
 * An object that WnObjectPool can keep for reuse. The pool marks the
 * objects it creates, resets an object when it is returned and marks
 * whether the object is in the pool, so that an object is returned
 * only once.
 ******************************************************************/
public interface WnPoolable
{
	/**
	 * @return true while the object lies in the pool (and must not be used)
	 */
	public boolean getIsPooled();

	public void setIsPooled(boolean on);

	public void setCreatedByPool(boolean on);

	/**
	 * Clears the object's state before it goes back into the pool.
	 * @return false when the object could not be cleared and must not be reused
	 */
	public boolean reset();
}
