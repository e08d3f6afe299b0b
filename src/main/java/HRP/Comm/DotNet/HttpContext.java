/*
 * Bundles one request's servlet request and response with a ServletContext and a BusinessHandler.
 * The two later values are attached through setters and stay null until set. Parameter, session
 * and write calls go straight to the request and response.
 */
package HRP.Comm.DotNet;

import HRP.Comm.Handler.BusinessHandler;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 对应 .NET 的 HttpContext：一次请求的请求、响应、应用上下文及其业务处理器
 */
public class HttpContext {
	private HttpServletRequest request;
	private HttpServletResponse response;
	private ServletContext servletContext;
	private BusinessHandler httpHandler;

	public HttpContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public BusinessHandler getHttpHandler() {
		return httpHandler;
	}

	public void setHttpHandler(BusinessHandler httpHandler) {
		this.httpHandler = httpHandler;
	}

	public String getParameter(String name) {
		return request.getParameter(name);
	}

	public HttpSession getSession() {
		// Passing true creates a session when none exists, so getSessionAttribute also creates one
		// as a side effect.
		return request.getSession(true);
	}

	public Object getSessionAttribute(String name) {
		return getSession().getAttribute(name);
	}

	/** 向响应写出文本 */
	public void write(String text) {
		try {
			// The IOException is wrapped in an unchecked IllegalStateException, so callers need no
			// throws clause.
			response.getWriter().write(text);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
