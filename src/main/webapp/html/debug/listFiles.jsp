<%-- Lists the log files; each link shows one file through WnDebugServlet. --%>
<%@ page contentType="text/html" import="com.ibm.webnav.servlet.WnDebugServlet" %>
<HTML>
<HEAD><TITLE>Log files</TITLE></HEAD>
<BODY>
<%= WnDebugServlet.createFileList() %>
</BODY>
</HTML>
