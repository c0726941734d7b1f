package com.ibm.webnav.ui;

import com.ibm.aui.UserContext;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/******************************************************************
 * The log of the web navigator. Each entry starts with a line
 * "[date LEVEL user] message", followed by the stack trace of a
 * throwable when one is given. Entries go to the file WnDebug.log in
 * the log directory of the servlet's WnLogManager, where
 * WnDebugServlet lists and shows them; while no log manager exists
 * (before WnServlet.init, or outside a servlet) they go to System.err.
 * Callers guard each call with the UtTrace switch of its level
 * (1 information, 2 diagnostic, 4 warning, 8 error).
 ******************************************************************/
public class WnDebug
{
	/**
	 * When set, WnElementMatcher writes every state tree it builds to WnDebug.htm. Switched on
	 * with the system property wn.showHtmlFile=true.
	 */
	public static boolean showHtmlFile = Boolean.getBoolean("wn.showHtmlFile");

	/** The name of the log file in the log directory. */
	public static final String LOG_FILE = "WnDebug.log";

	/**
	 * WnServlet.getLogManager, looked up by name because the servlet package is built on this
	 * one; null until the first lookup, and when the servlet classes are absent.
	 */
	private static Method getLogManager = null;
	private static boolean bLookedUp = false;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Logs a message.
	 * @param level 1 information, 2 diagnostic, 4 warning, 8 error
	 * @param user the user the message is about, or null
	 * @param msg the message
	 */
	public static void wnLog(int level, UserContext user, String msg)
	{
		wnLog(level, user, msg, null);
	}

	/**
	 * Logs a message and the stack trace of a throwable.
	 * @param level 1 information, 2 diagnostic, 4 warning, 8 error
	 * @param user the user the message is about, or null
	 * @param msg the message
	 * @param t the throwable, or null
	 */
	public static synchronized void wnLog(int level, UserContext user, String msg, Throwable t)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.print("[" + dateFormat.format(new Date()) + " " + getLevelName(level) + " "
			+ ((user == null || user.getName() == null) ? "-" : user.getName()) + "] " + msg);
		if (t != null)
		{
			pw.println();
			t.printStackTrace(pw);
		}
		pw.flush();
		String text = sw.toString();
		// the stack trace ends with a line separator of its own
		if (text.endsWith("\n"))
			text = text.substring(0, text.length() - (text.endsWith("\r\n") ? 2 : 1));

		String logDir = getLogDir();
		if (logDir != null)
		{
			try
			{
				FileWriter fw = new FileWriter(logDir + LOG_FILE, true);
				fw.write(text + System.getProperty("line.separator"));
				fw.close();
				return;
			}
			catch (Exception e)
			{
				// the log cannot be written: fall through to System.err
			}
		}
		System.err.println(text);
	}

	/**
	 * Returns the name of a level for the log line.
	 */
	protected static String getLevelName(int level)
	{
		switch (level)
		{
			case 1: return "INFO";
			case 2: return "DIAG";
			case 4: return "WARN";
			case 8: return "ERROR";
			default: return "L" + level;
		}
	}

	/**
	 * Returns the log directory of the servlet's log manager (ending with a separator), or null
	 * when there is no log manager.
	 */
	protected static String getLogDir()
	{
		try
		{
			if (!bLookedUp)
			{
				bLookedUp = true;
				getLogManager = Class.forName("com.ibm.webnav.servlet.WnServlet")
					.getMethod("getLogManager", new Class[0]);
			}
			if (getLogManager == null)
				return null;
			Object logManager = getLogManager.invoke(null, new Object[0]);
			if (logManager == null)
				return null;
			return (String) logManager.getClass().getMethod("getLogDir", new Class[0])
				.invoke(logManager, new Object[0]);
		}
		catch (Throwable e)
		{
			return null;
		}
	}
}
