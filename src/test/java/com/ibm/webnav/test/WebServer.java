package com.ibm.webnav.test;

import java.util.Arrays;

import org.apache.tomcat.util.scan.StandardJarScanner;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application as `mvn jetty:run` serves it (src/main/webapp at /unity, JSP included),
 * on a free port of this machine, for tests that go through the real servlets.
 */
public class WebServer
{
	private static Server server;
	private static int port;

	public static synchronized String start() throws Exception
	{
		if (server == null)
		{
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("localhost");
			server.addConnector(connector);
			WebAppContext context = new WebAppContext("src/main/webapp", "/unity");
			context.setParentLoaderPriority(true);
			context.setAttribute("org.eclipse.jetty.containerInitializers",
				Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			context.setAttribute("org.apache.tomcat.JarScanner", new StandardJarScanner());
			context.addBean(new ServletContainerInitializersStarter(context), true);
			server.setHandler(context);
			server.start();
			port = connector.getLocalPort();
		}
		return "http://localhost:" + port + "/unity/";
	}
}
