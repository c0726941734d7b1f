<%-- Shows the error that WnErrorServlet holds for the WnErrorNumber and WnErrorType of this request. --%>
<jsp:forward page="/WnErrorServlet"/>
