// Stand-in for the UI framework's data exception (not this project's code).
package com.ibm.aui;

/**
 * Thrown when a value cannot be supplied or stored, e.g. when an application refuses a value.
 */
public class DataException extends Exception
{
	/**
	 * @param message why the value was refused
	 */
	public DataException(String message)
	{
		super(message);
	}

	/**
	 * Wraps the exception that made the data request fail; its message becomes this one's.
	 */
	public DataException(Throwable cause)
	{
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
