<%--
  Sends the browser to the page named by WnPage (a file in this folder), keeping the other
  query fields (WnLang, WnCountry, WnErrorNumber, WnErrorType).
--%><%@ page contentType="text/html" %><%
    String wnPage = request.getParameter("WnPage");
    StringBuffer target = new StringBuffer(wnPage == null ? "Logout.html" : wnPage);
    char sep = '?';
    java.util.Enumeration names = request.getParameterNames();
    while (names.hasMoreElements())
    {
        String name = (String) names.nextElement();
        if (name.equals("WnPage"))
            continue;
        target.append(sep).append(name).append('=')
              .append(java.net.URLEncoder.encode(request.getParameter(name), "UTF-8"));
        sep = '&';
    }
    response.sendRedirect(target.toString());
%>
