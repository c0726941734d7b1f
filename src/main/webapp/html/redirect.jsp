<%--
  Sends the browser to the page named by WnPage (a file in this folder), keeping the other
  query fields (WnLang, WnCountry, WnErrorNumber, WnErrorType).
--%><%@ page contentType="text/html" %><%
    String page = request.getParameter("WnPage");
    if (page == null || page.indexOf('/') != -1 || page.indexOf("..") != -1)
        page = "Logout.html";
    StringBuffer target = new StringBuffer(page);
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
