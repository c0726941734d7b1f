<%-- Shows the exception that WnErrorServlet holds for WnErrorNumber and WnErrorType. --%>
<%@ page contentType="text/html" %>
<HTML>
<HEAD><TITLE>Exception</TITLE></HEAD>
<BODY>
<H2>Exception</H2>
<PRE><jsp:include page="/WnErrorServlet" flush="true"/></PRE>
<P><A HREF="../index.html" TARGET="_top">Log in again</A></P>
</BODY>
</HTML>
