// Stand-in for the UI framework's trace switches (not this project's code).
package com.ibm.ui.util;

import java.util.StringTokenizer;

/**
 * Tells which trace levels are on. The levels are read from the system property
 * <code>wn.trace</code>, a comma separated list of <code>information</code>,
 * <code>diagnostic</code>, <code>warning</code>, <code>error</code> or <code>all</code>
 * (e.g. <code>-Dwn.trace=error,warning</code>). Every level is off by default.
 * The property is read again whenever it changes, so a running program can switch
 * levels with System.setProperty.
 */
public class UtTrace
{
	/** The system property that lists the levels that are on. */
	public static final String TRACE_PROPERTY = "wn.trace";

	private static final int INFORMATION = 1;
	private static final int DIAGNOSTIC = 2;
	private static final int WARNING = 4;
	private static final int ERROR = 8;

	// the property text last parsed and the level bits it gave
	private static String sLastSetting = null;
	private static int iLevels = 0;

	private UtTrace()
	{
	}

	public static boolean isInformationTraceEnabled()
	{
		return (getLevels() & INFORMATION) != 0;
	}

	public static boolean isDiagnosticTraceEnabled()
	{
		return (getLevels() & DIAGNOSTIC) != 0;
	}

	public static boolean isWarningTraceEnabled()
	{
		return (getLevels() & WARNING) != 0;
	}

	public static boolean isErrorTraceEnabled()
	{
		return (getLevels() & ERROR) != 0;
	}

	/**
	 * Returns the bits of the levels that are on, parsing the property only when its text
	 * differs from the text parsed last.
	 */
	private static synchronized int getLevels()
	{
		String sSetting = System.getProperty(TRACE_PROPERTY);
		if (sSetting == null ? sLastSetting == null : sSetting.equals(sLastSetting))
			return iLevels;

		int iNew = 0;
		if (sSetting != null)
		{
			StringTokenizer st = new StringTokenizer(sSetting.toLowerCase(), ", ");
			while (st.hasMoreTokens())
			{
				String sLevel = st.nextToken();
				if (sLevel.equals("information"))
					iNew |= INFORMATION;
				else if (sLevel.equals("diagnostic"))
					iNew |= DIAGNOSTIC;
				else if (sLevel.equals("warning"))
					iNew |= WARNING;
				else if (sLevel.equals("error"))
					iNew |= ERROR;
				else if (sLevel.equals("all"))
					iNew |= INFORMATION | DIAGNOSTIC | WARNING | ERROR;
			}
		}
		sLastSetting = sSetting;
		iLevels = iNew;
		return iLevels;
	}
}
