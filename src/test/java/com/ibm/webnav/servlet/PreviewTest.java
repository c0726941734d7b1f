package com.ibm.webnav.servlet;

import static org.junit.Assert.*;

import com.ibm.aui.RendererFactory;
import com.ibm.webnav.test.Browser;
import com.ibm.webnav.test.WebServer;
import com.ibm.webnav.ui.WnPreviewUser;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Preview mode: invoke() of a preview user's renderer starts the browser command (on Linux
 * "netscape", the stand-in stubs/bin/netscape that surefire puts on the PATH) with the preview
 * login URL; that login shows the previewed file's data group, and its logout sends PreviewLogout.html.
 */
public class PreviewTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void invokeStartsTheBrowserOnThePreviewLoginOfTheFile() throws Exception
	{
		File panel = dir.newFile("Draft.xml");
		FileWriter w = new FileWriter(panel);
		w.write("<PANELS><DATA-GROUP NAME=\"Draft\" CAPTION=\"Draft panel\"><STRING NAME=\"title\" CAPTION=\"Title\"/></DATA-GROUP></PANELS>");
		w.close();
		File page = new File(System.getenv("WN_PREVIEW_PAGE"));
		page.delete();
		System.setProperty("PREVIEW_PORT", String.valueOf(new URL(WebServer.start()).getPort()));

		// the author's side: a preview user's renderer of the file
		WnPreviewUser author = new WnPreviewUser("author", Locale.US, "true");
		author.setPreviewFilePath(panel.getPath());
		author.setPreviewDataGroupName("Draft");
		author.valueBound(null);
		RendererFactory f = author.getRendererFactory();
		f.createRenderer(panel.getPath(), "Draft", f.createRendererContainer(), null).invoke();
		author.destroy();

		for (int i = 0; i < 200 && !page.exists(); i++)
			Thread.sleep(100);
		String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
		assertTrue(html, html.contains("<title>Draft panel</title>") && html.contains("name=\"title\""));

		// the page's Logout link (it names the preview session) sends PreviewLogout.html
		Browser b = new Browser();
		b.get(html.replaceAll("(?s).*<a href=\"(WnServlet[^\"]*)\">Logout</a>.*", "$1"));
		assertTrue(b.body, b.body.contains("WnPage=PreviewLogout.html"));
	}

	@Test
	public void aPreviewThatShowsNothingEndsOnTheErrorPage() throws Exception
	{
		// the application refuses a file that does not exist, and fails on a login naming none
		for (String file : new String[] { ";WnPreviewFile=" + dir.getRoot() + "/None.xml", "" })
		{
			Browser b = new Browser();
			b.get("WnServlet?WnNewLogin=true;WnPreview=true;WnUserID=author;WnLocale=en_US;WnPreviewDGName=Draft" + file);
			assertEquals(302, b.status);
			assertTrue(b.body, b.follow().contains("did not show a panel"));
		}
	}
}
