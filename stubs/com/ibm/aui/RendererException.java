// Stand-in for the UI framework's renderer exception (not this project's code).
package com.ibm.aui;

/**
 * A renderer could not be created or shown.
 */
public class RendererException extends Exception
{
	public RendererException(String message)
	{
		super(message);
	}

	/**
	 * Wraps the cause, with a message of its own or, when that is empty, the cause's.
	 */
	public RendererException(Throwable cause, String message)
	{
		super((message == null || message.length() == 0) ? String.valueOf(cause) : message, cause);
	}
}
