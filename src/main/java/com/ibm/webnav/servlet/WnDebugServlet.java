/*
 * Lets a remote browser read the files in the log manager's directory. createFileList builds an
 * HTML list that links each file back to this servlet with a logName query parameter. doGet parses
 * the query, opens the named file in the log directory and writes it as an HTML table, one line
 * per row. Rows alternate shading at entry starts and stack-frame lines are indented. POST, PUT
 * and DELETE answer 501.
 */
package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
| Overview:
| 		Provides a simple way to view the log files from a remote browser.
 **/
public class WnDebugServlet extends HttpServlet implements WnDefines
{

	/**
	 * Query key that names the log file, used both when building links and when parsing requests.
	 */
	private static final String LOG_NAME = "logName";

	private static String  getCopyright() { return "(C)Copyright Example Software 2000, 2001"; }



	
	public void init(ServletConfig config)
	{
		try
		{
			super.init(config);
		}
		catch( Exception ex )
		{
			if( UtTrace.isErrorTraceEnabled()  ) { WnDebug.wnLog( LERR, null, "", ex ); }
			ex.printStackTrace();            
		}
	}




	/**
	 * Any failure, including getLogManager not being ready or listFiles returning null for a
	 * missing directory, produces the fallback message with a refresh link.
	 */
	public static String createFileList()
	{
		try
		{
			String fileDir = WnServlet.getLogManager().getLogDir();

			File dir = new File( fileDir );
			File[] list = dir.listFiles();

			String fileList = "<ul>";
			for( int i = 0; i < list.length; i++ )
			{
				File file = list[i];
				// Links point two levels up to the servlet and open in the 'contents' frame.
				fileList = fileList + "<li> <a target='contents' href='../../WnDebugServlet?" + LOG_NAME + "=" +file.getName() + "' >" + file.getName() + "</a>";
			}
			fileList = fileList + "</ul>";
			return fileList;
		}
		catch( Exception ex )
		{
			// The log manager is not available yet.
		}

		return "Log files can not be displayed until WnServlet has been initilized." + 
			   "<hr><a target='filelist' href='listFiles.jsp'>Refresh</a>";
	}




	protected void doPost( HttpServletRequest xRequest, HttpServletResponse xResponse)
		throws ServletException, IOException
	{
		if( UtTrace.isDiagnosticTraceEnabled() ) { WnDebug.wnLog( LDIAG, null, "WnServlet:doPost " ); }
		xResponse.setStatus( 501 );
	}




	protected void doGet( HttpServletRequest xRequest, HttpServletResponse xResponse)
		throws ServletException, IOException
	{
		if( UtTrace.isDiagnosticTraceEnabled() ) { WnDebug.wnLog( LDIAG, null, "WnServlet:doGet" ); }

		try 
		{
			String query = xRequest.getQueryString();

			// With no query, nothing is written and the container's default status stands.
			if( query == null )
			{
				return;
			}

			// The query is ';'-separated key=value pairs, for example "logName=trace.log". A later
			// duplicate key overwrites an earlier one, and a token without '=' and a value makes
			// nextToken throw, so the outer catch ends the request with nothing written.
			StringTokenizer st = new StringTokenizer( query, ";" );
			Hashtable hash = new Hashtable();

			while( st.hasMoreTokens() )
			{
				String token = st.nextToken();

				StringTokenizer keys = new StringTokenizer( token, "=" );
				String key = keys.nextToken();
				String value = keys.nextToken();
				hash.put( key.trim(), value.trim() );
			}
			String fileName = (String)hash.get( LOG_NAME );

			// Only plain file names inside the log directory may be read.
			if( fileName != null && ( fileName.indexOf( '/' ) != -1 || fileName.indexOf( '\\' ) != -1 || fileName.indexOf( ".." ) != -1 ) )
			{
				return;
			}
			
			String fileDir = WnServlet.getLogManager().getLogDir();

			// The name is appended with no separator, so the log directory string must end with
			// one for the file to resolve inside it.
			File traceFile = new File( fileDir+fileName );
			FileReader fr = new FileReader( traceFile );
			LineNumberReader lr = new LineNumberReader( fr );

			xResponse.setStatus( 200 );            
			xResponse.setContentType( "text/html" );
			PrintWriter out = xResponse.getWriter();
			
			out.println( "<b>"+fileName+"</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a target='contents' href='WnDebugServlet?" + LOG_NAME + "=" + fileName + "'>Refresh</a> <hr>" );            
			out.println( "<body><table>" );

			String s = null;
			boolean isShaded = false;
			// Shading flips at each line starting with "[", so an entry and its continuation lines
			// share a background. For example, "[a]", "  at x", "[b]" gives shaded, shaded, white.
			while( ( s = lr.readLine() ) != null )
			{
				if( s.startsWith( "[" ) )
				{
					isShaded = isShaded ? false : true;
				}

				out.println( isShaded ? "<tr><td nowrap bgColor=\"#FFF8DC\">" : "<tr><td nowrap bgColor=\"white\">" );
				// Lines whose trimmed text starts with "at", such as stack frames, are indented
				// under their entry.
				if( s.trim().startsWith( "at" ) ) 
				{
					out.print( "&nbsp;&nbsp;&nbsp;" );
				}
				out.print( s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ) );   // e.g. a frame's <init>
				out.println( "</td></tr>" );
			}
			out.println( "</table>" );
			// The 'spot' anchor marks the end of the log so a link can jump to the newest lines.
			out.println( " <a name='spot'></a> <hr><b>"+fileName+"</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
						 "<a target='contents' href='WnDebugServlet?" + LOG_NAME + "=" + fileName + "'>Refresh</a>" );
			out.println( "</body>" );
			
			out.flush();
			out.close();
			lr.close();
		}
		catch( Exception ex )
		{
			// Errors are only printed, so the response may already be partly written when a read
			// fails.
			ex.printStackTrace();
		}
	}




	/**
	 * Uploading is not supported; the request is logged and answered with 501.
	 */
	protected void doPut( HttpServletRequest xRequest, HttpServletResponse xResponse)
		throws ServletException, IOException
	{
		if( UtTrace.isErrorTraceEnabled()  ) { WnDebug.wnLog( LERR, null, "WnServlet:doPut() not supported." ); }
		xResponse.setStatus( 501 );
	}




	/**
	 * Deleting is not supported; the request is logged and answered with 501.
	 */
	protected void doDelete( HttpServletRequest xRequest, HttpServletResponse xResponse)
		throws ServletException, IOException
	{
		if( UtTrace.isErrorTraceEnabled()  ) { WnDebug.wnLog( LERR, null, "WnServlet:doDelete() not supported." ); }
		xResponse.setStatus( 501 );
	}




	public void destroy()
	{
		if( UtTrace.isDiagnosticTraceEnabled()  ) { WnDebug.wnLog( LDIAG, null, "WnServlet:destory" ); }
		super.destroy();
	}
	

}
