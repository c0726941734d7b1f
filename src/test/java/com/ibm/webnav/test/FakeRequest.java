package com.ibm.webnav.test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A request of the servlet API for tests that call a decoder directly: path info, query string
 * and form parameters, each as given.
 */
public class FakeRequest
{
	public static HttpServletRequest create(final String pathInfo, final String query, final Hashtable params)
	{
		return (HttpServletRequest) Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
			new Class[] { HttpServletRequest.class }, new InvocationHandler()
			{
				public Object invoke(Object proxy, Method m, Object[] args)
				{
					String name = m.getName();
					if (name.equals("getPathInfo")) return pathInfo;
					if (name.equals("getQueryString")) return query;
					if (name.equals("getParameterNames")) return params.keys();
					if (name.equals("getParameterValues")) return params.get(args[0]);
					if (name.equals("getHeaderNames")) return Collections.enumeration(new Vector());
					return null;
				}
			});
	}
}
