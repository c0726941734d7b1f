/*
 * Serves sound resources to the browser. Sessions register their WnUser in a static table through
 * associateUser, keyed by user id. doGet decodes the query with WnAudioURLEncoder, finds the user
 * and rejects a missing file name or any ".." path segment. sendAudio then resolves the resource
 * through CmResourceSupplier for the user's locale, falling back to the user's own resource
 * stream, and writes the bytes with an audio/<extension> content type. Lookup failures and
 * unexpected errors answer 404.
 */
package com.ibm.webnav.servlet;

import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
| Overview:
| 		The purpose of this servlet is to handle requests for sounds.
| 		This servlet will find the resource and echos it back to the client.
 **/
public class WnAudioServlet extends HttpServlet implements WnDefines
{




	/**
	 * Shared by every request and servlet instance; Hashtable synchronizes each call. A capacity
	 * of 10 with load factor 10 gives a rehash threshold of 100 entries. Entries leave the table
	 * only when findUser meets an invalid user.
	 */
	protected static Hashtable hashUsers = new Hashtable( 10, (float)10.0 );




	private static String  getCopyright() { return "(C)Copyright Example Software 2000, 2001"; }



	
	public void init(ServletConfig config)
	{		
		try
		{
			if( UtTrace.isDiagnosticTraceEnabled()  ) { WnDebug.wnLog( LDIAG, null, "WnAudioServlet: init" ); }
		}
		catch( Exception ex )
		{
			if( UtTrace.isErrorTraceEnabled()  ) { WnDebug.wnLog( LERR, null, "", ex ); }
			ex.printStackTrace();			 
		}
	}




	/**
	 * A second call with the same id replaces the earlier user. Hashtable rejects a null id or
	 * user with a NullPointerException.
	 */
	public static void associateUser( String userId, WnUser user )
	{
		hashUsers.put( userId, user );

	}




	/**
	 * Evicts lazily: an entry whose user is no longer valid is removed on lookup and reported as
	 * not found.
	 */
	protected WnUser findUser( String userId ) throws Exception
	{
		WnUser user = (WnUser)hashUsers.get( userId );
	
		if( user != null && user.isValid() == false )
		{
			hashUsers.remove( userId );
			user = null;
		}

		return user;
	}




	protected void doGet( HttpServletRequest xRequest, HttpServletResponse xResponse)
		throws ServletException, IOException
	{
		try
		{
			String query = xRequest.getQueryString();
			WnAudioURLEncoder req= new WnAudioURLEncoder();
			req.decode( query );

			if( UtTrace.isDiagnosticTraceEnabled()  ) { WnDebug.wnLog( LDIAG, null, "WnAudioServlet: doGet: " + xRequest.getQueryString() ); }

			WnUser wnUser = findUser( req.getUser() );
		
			if( wnUser == null )
			{
				if( UtTrace.isDiagnosticTraceEnabled()  ) { WnDebug.wnLog( LDIAG, wnUser, "WnAudioServlet:doGet error- no user found." ); }
				xResponse.setStatus( 404 );
				return;
			}

			// The file and the base are joined into one resource path, so a ".." segment in
			// either, or a missing file name, is refused with 404 before any lookup.
			if( req.getFile() == null || hasParentSegment( req.getFile() ) || ( req.getBase() != null && hasParentSegment( req.getBase() ) ) )
			{
				if( UtTrace.isErrorTraceEnabled()  ) { WnDebug.wnLog( LERR, wnUser, "WnAudioServlet: doGet() Error Corrupt request." ); }
				System.err.println( "WnAudioServlet: doGet() Error Corrupt request." );
				xResponse.setStatus( 404 );
				return;
			}

			sendAudio( req, xResponse, wnUser );
		}
		catch( SocketException se )
		{
			if( UtTrace.isDiagnosticTraceEnabled()  ) { WnDebug.wnLog( LDIAG, null, "WnAudioServlet: goGet: Info: "  + se ); }
		}
		catch( Exception ex )
		{
			if( UtTrace.isErrorTraceEnabled()  ) { WnDebug.wnLog( LERR, null, "", ex ); }
			ex.printStackTrace();
			xResponse.setStatus( 404 );
		}
	}




	protected void sendAudio( WnAudioURLEncoder req, HttpServletResponse response, WnUser wnUser ) throws Exception
	{
		InputStream in = null;
		URL url = null;

		try
		{
			// The dotted base becomes a path prefix, and the lookup uses the user's locale.
			url = CmResourceSupplier.getResource( createFullyQualifiedName( req ), wnUser.getLocale() );
			in = url.openStream();
		}
		catch( MissingResourceException mre )
		{
			//  Information only.  there may not be a sound.
			if( UtTrace.isDiagnosticTraceEnabled()  ) { WnDebug.wnLog( LDIAG, wnUser, "WnAudioServlet: sendAudio URL:" + req.getFile() ); }
			// A NullPointerException from the user's stream lookup is treated the same as a
			// missing file.
			try
			{
				in = wnUser.getResourceAsStream( req.getFile() );
			}
			catch( NullPointerException e )
			{
				in = null;
			}
			
			if( in == null )
			{
				if( UtTrace.isErrorTraceEnabled()  ) { WnDebug.wnLog( LERR, wnUser, "WnAudioServlet: sendAudio Error Audio File not found:" + req.getFile() ); }
				System.err.println( "WnAudioServlet: sendAudio Error Audio File not found:" + req.getFile() );
				response.setStatus( 404 );
				return;
			}
		}
		
		// The whole sound is buffered in 512-byte reads so that Content-Length can be set before
		// the body is written.
		ByteArrayOutputStream byteBuff = new ByteArrayOutputStream();
		int read = -1;
		byte buff[] = new byte[512];
		while( ( read = in.read( buff ) ) != -1 )
		{
			byteBuff.write( buff, 0, read );
		}
		in.close();
		byteBuff.flush();
		buff = byteBuff.toByteArray();
		response.setStatus( 200 );

		String soundFileType = "unkown";

		// The content type comes from the text after the last dot: "chime.wav" gives "audio/wav",
		// and a name with no dot gives "audio/unkown".
		int shift = req.getFile().lastIndexOf(".");
		if ( shift != -1 )
			soundFileType = req.getFile().substring( shift+1 );
	
		response.setContentType( "audio/" + soundFileType );
		response.setContentLength( buff.length );
		OutputStream out = response.getOutputStream();
		out.write( buff );
		out.flush();
		out.close();
	}




	public void destroy()
	{
		if( UtTrace.isDiagnosticTraceEnabled()  ) { WnDebug.wnLog( LDIAG, null, "WnAudioServlet: destory" ); }
		super.destroy();
	}




	/**
	 * Splits on both '/' and '\' and trims each segment, so "a/ .. /b" counts as a parent segment,
	 * while "a..b" does not.
	 */
	private static boolean hasParentSegment( String path )
	{
		String[] segments = path.split( "[/\\\\]" );
		for( int i = 0; i < segments.length; i++ )
		{
			if( segments[i].trim().equals( ".." ) )
			{
				return true;
			}
		}
		return false;
	}




	/**
	 * A base of "sounds.alerts" with file "beep.au" gives "sounds/alerts/beep.au"; with no base,
	 * the file name is used as is.
	 */
	protected String createFullyQualifiedName( WnAudioURLEncoder req )
	{
		String base = req.getBase();
		if( base == null ) return req.getFile();
		base = base.replace( '.', '/' );
		return base + "/" + req.getFile();
	}

}
