package com.ibm.webnav.servlet;

import java.io.File;

import javax.servlet.ServletConfig;

/**
 * Owns the directory of the log files: WnDebug writes its logs into it and
 * WnDebugServlet lists and shows them. The directory is named by the init
 * parameter WnLogDir (of the servlet, else of its context); without one it is
 * WnLogs under java.io.tmpdir.
 */
public class WnLogManager
{
	private static final String WN_LOG_DIR = "WnLogDir";

	private String sLogDir = null;

	/**
	 * Chooses the log directory from the servlet configuration and creates it.
	 */
	public WnLogManager(ServletConfig config)
	{
		String dir = config.getInitParameter(WN_LOG_DIR);
		if (dir == null)
			dir = config.getServletContext().getInitParameter(WN_LOG_DIR);
		if (dir == null)
			dir = new File(System.getProperty("java.io.tmpdir"), "WnLogs").getPath();

		File fileDir = new File(dir).getAbsoluteFile();
		fileDir.mkdirs();
		sLogDir = fileDir.getPath() + File.separator;
	}

	/**
	 * @return the log directory, ending with the file separator; null after destroy
	 */
	public String getLogDir()
	{
		return sLogDir;
	}

	/**
	 * Ends the use of the directory: no more logs are written into it. The files are kept.
	 */
	public void destroy()
	{
		sLogDir = null;
	}
}
