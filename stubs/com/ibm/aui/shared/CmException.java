// Stand-in for the UI framework's general exception (not this project's code).
package com.ibm.aui.shared;

/**
 * A failure inside the element model or its renderers.
 */
public class CmException extends Exception
{
	public CmException(String message)
	{
		super(message);
	}

	/**
	 * Wraps the cause, taking its text as the message.
	 */
	public CmException(Throwable cause)
	{
		super(String.valueOf(cause), cause);
	}
}
