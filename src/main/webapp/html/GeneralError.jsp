<%-- Shows the error that WnErrorServlet holds for WnErrorNumber and WnErrorType. --%>
<%@ page contentType="text/html" %>
<HTML>
<HEAD><TITLE>Error</TITLE></HEAD>
<BODY>
<H2>Error</H2>
<jsp:include page="/WnErrorServlet" flush="true"/>
<P><A HREF="../index.html" TARGET="_top">Log in again</A></P>
</BODY>
</HTML>
