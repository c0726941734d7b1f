package com.ibm.webnav.test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A browser for tests: keeps its session cookie, posts forms, and follows redirects on request.
 */
public class Browser
{
	public int status;
	public String location;
	public String contentType;
	public String body;
	public String cookie;
	private final String base;

	public Browser() throws Exception
	{
		base = WebServer.start();
	}

	public String get(String path) throws Exception
	{
		return send("GET", path, null, null);
	}

	/** Posts the given name, value pairs as a form. */
	public String post(String path, String... pairs) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairs.length; i += 2)
		{
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		return send("POST", path, "application/x-www-form-urlencoded", sb.toString());
	}

	public String send(String method, String path, String type, String data) throws Exception
	{
		URL url = path.startsWith("http") ? new URL(path) : new URL(new URL(base), path);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod(method);
		c.setReadTimeout(20000);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		if (data != null)
		{
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			OutputStream os = c.getOutputStream();
			os.write(data.getBytes("UTF-8"));
			os.close();
		}
		status = c.getResponseCode();
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) cookie = set.split(";")[0];
		location = c.getHeaderField("Location");
		contentType = c.getContentType();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null)
		{
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
		}
		body = out.toString("UTF-8");
		return body;
	}

	/** Logs in a new user as the login page does and returns the first page. */
	public String login(String user) throws Exception
	{
		return post("WnServlet", "WnNewLogin", "true", "WnUserID", user, "WnPassword", "", "WnLocale", "en_US");
	}

	/** Posts the last page's routing fields with the given name, value pairs, as its form does. */
	public String submit(String... pairs) throws Exception
	{
		return post("WnServlet", form(body, pairs));
	}

	/** Chooses an action in the select list of this name on the page and presses its Go button. */
	public String choose(String page, String select, String action, String... fields) throws Exception
	{
		ArrayList<String> l = new ArrayList<String>(Arrays.asList(fields));
		l.addAll(Arrays.asList(select, action, go(page, select), "Go"));
		return post("WnServlet", form(page, l.toArray(new String[0])));
	}

	/** The posted name of the Go button that the select list of this name presses. */
	public static String go(String page, String select)
	{
		Matcher m = Pattern.compile("name=\"" + select + "\"[^>]*goButtonId=\"(WnGo\\d+)\"").matcher(page);
		if (!m.find() || !page.contains("name=\"act_" + m.group(1) + "\" value=\"Go\""))
			throw new AssertionError("no select list " + select + " with its Go button in\n" + page);
		return "act_" + m.group(1);
	}

	/** The page's routing fields followed by the given name, value pairs. */
	public static String[] form(String page, String... pairs)
	{
		ArrayList<String> l = new ArrayList<String>();
		Matcher m = Pattern.compile("type=\"hidden\" name=\"(Wn\\w+)\" value=\"([^\"]*)\"").matcher(page);
		while (m.find())
			l.addAll(Arrays.asList(m.group(1), m.group(2)));
		l.addAll(Arrays.asList(pairs));
		return l.toArray(new String[0]);
	}

	/** Follows the redirects of the last answer and returns the page reached. */
	public String follow() throws Exception
	{
		while (status / 100 == 3 && location != null)
			get(location);
		return body;
	}
}
