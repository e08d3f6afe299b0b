/*
 * Base servlet that receives every request, screens it, authenticates the caller and hands the
 * work to a per-request BusinessHandler. The container calls service first, which sets UTF-8,
 * rejects suspicious parameters, adds cross-origin headers for page and .jspx URIs, and then lets
 * HttpServlet dispatch; GET is forwarded to doPost. doPost builds the HttpContext through
 * initContext, runs checkUser unless the URL and op are exempt, calls the handler's
 * ProcessRequest, and turns any exception into a JSON error reply. When the ACCESS_MONITOR_SWITCH
 * parameter is "Y" or "M", each request also yields an access record that is either queued locally
 * or sent to a producer. Login by token or security code fills the session attributes (USER,
 * ACCESS, userExt and others) that later requests rely on.
 */
package HRP.Comm.Handler;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.BLL.LicenseException;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DotNet.Application;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Monitor.access.AccessRecordQueue;
import HRP.Comm.Monitor.mqProducer.AccessMonitorProducer;
import HRP.Comm.SystemResource;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DES;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.HrpHashMap;
import HRP.Comm.Util.JsonUtil;
import HRP.Comm.Util.RefObject;
import HRP.Comm.Util.SECUtil;
import HRP.Model.Base.Ext.SYS_ACCESS_RECORD_EXT;
import HRP.Model.Base.Ext.SYS_USER_EXT_EXT;
import HRP.Model.Base.Ext.V_DR_USERS_EXT;
import HRP.RightsSystem.BLL.LoginBll;

import com.jspsmart.upload.File;
import com.jspsmart.upload.SmartUpload;

import cz.mallat.uasparser.OnlineUpdater;
import cz.mallat.uasparser.UASparser;
import cz.mallat.uasparser.UserAgentInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 请求处理的控制器基类
 */
@WebServlet("/BaseServlet")
public abstract class BaseServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * Read once when the class loads, so changing the parameter needs a restart. "Y" sends records
	 * to AccessRecordQueue, "M" sends them to AccessMonitorProducer, and any other value turns
	 * monitoring off.
	 */
	private static String accessMonitorSwitch = SystemParams
			.getParamaValue("ACCESS_MONITOR_SWITCH");

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// GET requests take exactly the same path as POST.
		this.doPost(request, response);
	}

	/**
	 * 初始化上下文
	 */
	public HttpContext initContext(HttpServletRequest request,
			HttpServletResponse response) throws UnsupportedEncodingException,
			BaseBllException {
		// The request encoding only affects parameters read after it is set, so this runs before
		// anything reads them.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		// 取得Java请求上下文，并将WEB请求的继承上下文对象传递到Java请求上下文
		HttpContext context = new HttpContext(request, response);
		ServletContext servletContext = request.getServletContext();
		context.setServletContext(servletContext);
		// A new handler is made for each request and linked to both the context and this servlet,
		// so business code can reach the servlet through the handler.
		BusinessHandler httpHandler = new BusinessHandler();
		context.setHttpHandler(httpHandler);
		httpHandler.setBaseServlet(this);
		httpHandler.initContext(context);
		return context;
	}

	/**
	 * 页面请求响应方法
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Created early so the catch block has a context to write the error to even if initContext
		// throws. It is replaced by the fully initialised context once inside the try.
		HttpContext context = new HttpContext(request, response);

		HrpUser hrpUser = null;
		// Read from the session before checkUser runs, so a token or security-code login made
		// during this request is not reflected here. The result is never null (see
		// getCurrentHrpUser), so getLoginName can be called in the log lines and in the catch
		// block.
		hrpUser = getCurrentHrpUser(request,response);
		SYS_ACCESS_RECORD_EXT accessRecord = null;
		// The record stays null when monitoring is off; every later use of it is guarded by the
		// same switch test.
		if ("Y".equals(accessMonitorSwitch)||"M".equals(accessMonitorSwitch)) {
			accessRecord = new SYS_ACCESS_RECORD_EXT();
			accessRecord.setSTART_TIME(new Date());
			accessRecord.setACCESS_URL(request.getRequestURL() + "");
			// A new parser is built from the bundled data on each monitored request, and it parses
			// the User-Agent header into OS family and browser name.
			UASparser uaSparser = new UASparser(
					OnlineUpdater.getVendoredInputStream());

			UserAgentInfo userAgentInfo = uaSparser.parse(request
					.getHeader("User-Agent"));
			accessRecord.setOS(userAgentInfo.getOsFamily());
			accessRecord.setBROWSER(userAgentInfo.getUaName());
			accessRecord.setIP(getIpAddr(request));
			accessRecord.setDATABASE(CommonUtil.getDatabase().trim()
					.toLowerCase());
		}

		try {

			context = this.initContext(request, response);			//所有接口请求都进入到这个地方
			// Same parameter screen that service already applied; requests reaching doPost by
			// another route are still checked.
			boolean _flag = this.checkRequestParam(context);

			if (!_flag) {
				context.write(JsonUtil.errorMessageJsonString("非法请求！"));
				return;
			}

			HLogger.info(hrpUser.getLoginName(),
					"op=" + context.getParameter("op") + " doPost Start! "
							+ request.getRequestURL());
			String requestURL = request.getRequestURL() + "";
			String op = context.getParameter("op");
			// Some callers send the operation name as OP_NAME instead of op.
			if (DotNetToJavaStringHelper.isNullOrEmpty(op)) {
				op = context.getParameter("OP_NAME");
			}
			// checkUser is skipped for the listed service URLs, for BudCommHandler only when op is
			// IsCommitSpend, and for LoginHandler only for the listed login and token ops.
			// Matching uses contains on the full request URL, so any URL holding one of these
			// fragments is exempt.
			if (!requestURL.contains("AssetComm/AssetServiceView.jspx")
					&& !(requestURL
							.contains("Budget/BudComm/BudCommHandler.jspx") && ("IsCommitSpend"
							.equals(op)))
					&& !requestURL
							.contains("OfficeMobile/MobileComm/MobileServiceView.jspx")
					&& !requestURL
							.contains("BizComm/SysComm/BusinessHandler.jspx")
					&& !(requestURL.contains("/LoginHandler") && ("login"
							.equals(op)
							|| "loginUserCheck".equals(op)
							|| "getTokenInfo".equals(op)
							|| "setTokenInfo".equals(op)
							|| "getSecurityCode".equals(op)
							|| "loginBySecurityCode".equals(op)
							|| "getRometeInfo".equals(op)
							|| "rometeLogin".equals(op)
							|| "getSecurityCodeNoPhone".equals(op)
							|| "setSecurityCode".equals(op) || "setUserKey"
							.equals(op)))) {

				checkUser(context);		//权限验证处理
			}
			if ("Y".equals(accessMonitorSwitch)||"M".equals(accessMonitorSwitch)) {
				// sub_system is "1" on MySQL and otherwise the session's CURRENT_SYSTEM. The two
				// service URLs then override it whatever the database; for example, an Oracle
				// session with CURRENT_SYSTEM 3 calling MtrlServiceView.jspx is recorded as "-1".
				String sub_system = "";
				String dbType = CommonUtil.getDatabase().trim().toLowerCase();
				if (dbType.equals("mysql")) {
					sub_system = "1";
				} else if (context.getSession().getAttribute("CURRENT_SYSTEM") != null) {
					sub_system = context.getSession().getAttribute(
							"CURRENT_SYSTEM")
							+ "";
				}
				if (requestURL.contains("/Service/MtrlService/MtrlServiceView.jspx")) {
					sub_system = "-1";
				} else if (requestURL.contains("/Service/HRPService/HRPServiceView.jspx")) {
					sub_system = "-2";
				}
				context.getHttpHandler().setRequestInfo(
						requestURL, op, sub_system);
				Map<String, String[]> parameterMap = request.getParameterMap();
				Map<String, String> parameter = new HashMap<String, String>();
				// Only the first value of each parameter is kept, so a=[x,y] is logged as a=x. The
				// checkJsonStr parameter is left out of the logged parameters.
				for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
					if (!entry.getKey().equals("checkJsonStr")) {
						parameter.put(entry.getKey(), entry.getValue()[0]);
					}
				}
				accessRecord.setREQUEST_SOURCE(context.getParameter("FROM"));
				accessRecord.setREQUEST_VERSION(context
						.getParameter("VERSION"));
				accessRecord.setACCESS_OP(op);
				accessRecord.setUSER_ID(hrpUser.getLoginName());
				accessRecord.setORG_ID(hrpUser.get_Org_Id());
				accessRecord.setACCESS_PARAM(JsonUtil
						.objectToJsonString(parameter));
				accessRecord.setEXCEPTION_FLAG(0);
				accessRecord.setSUB_SYSTEM(sub_system);

			}

			// The handler does the actual business work. END_TIME is set only after it returns, so
			// the record spans the whole processing time.
			context.getHttpHandler().ProcessRequest();


			if ("Y".equals(accessMonitorSwitch)) {
				accessRecord.setEND_TIME(new Date());
				AccessRecordQueue.getInstance().setObject(accessRecord);
			}else if("M".equals(accessMonitorSwitch)){
				accessRecord.setEND_TIME(new Date());
				AccessMonitorProducer.getInstance().doAccessMonitorIn(accessRecord);
			}
			HLogger.info(hrpUser.getLoginName(),
					"op=" + context.getParameter("op") + " doPost Ends! "
							+ request.getRequestURL());
		} catch (Exception ex) {
			// On failure the record is still sent, flagged with 1, so failed requests appear in
			// monitoring alongside successful ones.
			if ("Y".equals(accessMonitorSwitch)||"M".equals(accessMonitorSwitch)) {
				// Created if missing so there is always a record to flag in this branch.
				if (accessRecord == null) {
					accessRecord = new SYS_ACCESS_RECORD_EXT();
				}
				accessRecord.setEXCEPTION_FLAG(1);
				// "B" marks business exceptions and "S" marks everything else; the full stack
				// trace is stored as the message.
				if (ex instanceof BaseBllException) {
					accessRecord.setEXCEPTION_TYPE("B");
				} else {
					accessRecord.setEXCEPTION_TYPE("S");
				}
				accessRecord.setEXCEPTION_MSG(getStackTrack(ex));
				accessRecord.setEND_TIME(new Date());

				if("Y".equals(accessMonitorSwitch)){
					AccessRecordQueue.getInstance().setObject(accessRecord);
				}else if("M".equals(accessMonitorSwitch)){
					AccessMonitorProducer.getInstance().doAccessMonitorIn(accessRecord);
				}
			}
			String msg = "";
			// License errors are returned without logging. Business errors are logged and returned
			// with their own message. Any other exception is logged and wrapped in a generic
			// apology. Single quotes and line breaks are removed from the message in every case.
			if (ex instanceof LicenseException) {
				if (ex != null && ex.getMessage() != null) {
					msg = ex.getMessage().replaceAll("'", "").replace("\n", "");
				}
				context.write(JsonUtil.exceptionJson(msg));
			} else if (ex instanceof BaseBllException) {
				HLogger.error(hrpUser.getLoginName(), ex);
				if (ex != null && ex.getMessage() != null) {
					msg = ex.getMessage().replaceAll("'", "").replace("\n", "");
				}
				context.write(JsonUtil.exceptionJson(msg));
			} else {
				HLogger.error(hrpUser.getLoginName(), ex);
				if (ex != null && ex.getMessage() != null) {
					// "\r\n" is removed first, and the later replaces remove lone "\n" and "\r",
					// so a message like "a\r\nb\nc" becomes "abc".
					msg = ex.getMessage().replace("\r\n", "");
					msg = msg.replaceAll("'", "");
				}
				msg = msg.replace("\n", "");
				msg = msg.replace("\r", "");
				context
						.write(JsonUtil
								.exceptionJson("很抱歉，您本次提交的业务没有正常完成，请参考以下详细信息解决。如需进一步帮助，请联系星河技术支持人员！<br/>详细信息："
										+ msg));
			}
		}
	}

	/**
	 * 新开发的Servlet必须实现这个方法
	 */
	public void ProcessHrpRequest(HttpContext context) throws Exception {
		// Default that fails at run time; concrete servlets override it with their own request
		// handling.
		throw new RuntimeException("必须实现方法：ProcessHrpRequest");
	}

	/**
	 * 获取是否是扩展点再写
	 *
	 * @return 是or否
	 */
	public boolean getHandlerExtend() {
		// Delegates to the context variant with a null context and treats a BaseBllException as
		// "not extended". Both variants return false unless a subclass overrides
		// getHandlerExtend(HttpContext).
		try {
			return getHandlerExtend(null);
		} catch (BaseBllException e) {
			return false;
		}
	}

	public boolean getHandlerExtend(HttpContext context)
			throws BaseBllException {
		return false;
	}

	/**
	 * 检查用户是否已经退出或者在其它地方登录
	 */
	public final void CheckIsOtherLogin(HttpContext context)
			throws BaseBllException {
		// Delegates to the request's handler, so initContext must have run first.
		context.getHttpHandler().CheckIsOtherLogin();
	}

	/**
	 * 检查用户信息是否合法
	 */
	public void checkUser(HttpContext context) throws BaseBllException {
		// CheckOnlineUser controls whether the plain session-user check applies. An absent value
		// or "true" enforces it; any other value, such as "false", skips it.
		String strCheckOnlineUser = context.getParameter("CheckOnlineUser");
		// Concatenating with "" turns a missing attribute into the string "null", which is why the
		// test below compares against "null" rather than null.
		String sessionToken = context.getRequest().getSession(true)
				.getAttribute("token")
				+ "";

		Object Tokentime = context.getRequest().getSession(true)
				.getAttribute("tokenTime");
		// With both a session token and a tokenTime present, only the expiry is checked; otherwise
		// the code tries, in order, a security-code time in the session, a token parameter, a
		// userId plus securityCode pair, and finally the logged-in handler user.
		if (Tokentime == null || "null".equals(sessionToken)) {
			String securityCodeTime = context.getRequest().getSession(true)
					.getAttribute("securityCodeTime")
					+ "";
			if (!DotNetToJavaStringHelper.isNullOrEmpty(securityCodeTime)) {
				// The stored value is taken as epoch milliseconds. While the current time is
				// before it, the request passes with no further check; at or after it, the request
				// is rejected.
				Long timeOut = Long.parseLong(securityCodeTime);
				Date curtime = new Date();
				if (!curtime.before(new Date(timeOut))) {
					throw new BaseBllException("验证信息已过期,请重新获取！");
				} else {
					return;
				}
			} else {

				String token = context.getRequest().getParameter("token");
				if (!DotNetToJavaStringHelper.isNullOrEmpty(token)) {
					checkTokenInfo(context, token);
				} else {
					String userId = context.getRequest().getParameter("userId");
					String securityCode = context.getRequest().getParameter(
							"securityCode");
					if (!DotNetToJavaStringHelper.isNullOrEmpty(userId)
							&& !DotNetToJavaStringHelper
									.isNullOrEmpty(securityCode)) {
						checkSecurityCode(context, userId, securityCode);
					} else {
						if (DotNetToJavaStringHelper
								.isNullOrEmpty(strCheckOnlineUser)) {
							if (context.getHttpHandler().getHrpUser() == null) {
								throw new BaseBllException("您尚未登录或登录已过期，请重新登录！");
							}
						} else {
							if ("true".equals(strCheckOnlineUser)) {
								if (context.getHttpHandler().getHrpUser() == null) {
									throw new BaseBllException("您尚未登录或登录已过期，请重新登录！");
								}
							}
						}
					}
				}
			}
		} else {
			// tokenTime is stored in the session as a Long of epoch milliseconds, set elsewhere,
			// and is compared against the current time.
			long timeOut = (Long) Tokentime;
			Date curtime = new Date();
			if (!curtime.before(new Date(timeOut))) {
				throw new BaseBllException("token信息已过期,请重新获取！");
			}
		}
	}

	private void checkSecurityCode(HttpContext context, String userId,
			String securityCode) throws BaseBllException {
		// Logs the user in from a userId and a one-time security code, fills the handler's HrpUser
		// and session, and, on databases other than MySQL, builds the ACCESS map of permitted
		// handlers.
		LoginBll loginBll = new LoginBll();
		context.getHttpHandler().SetParamsToBLL(loginBll);
		// The DB layer is asked to open a connection and use a transaction before the login
		// queries run through BLLContainer.
		loginBll.getHrpDB().NeedOpen(true);
		loginBll.getHrpDB().NeedTransaction(true);
		loginBll.setAttrParameter("USER_ID", userId);
		loginBll.setAttrParameter("SECURITY_CODE", securityCode);
		SYS_USER_EXT_EXT sysUser = (SYS_USER_EXT_EXT) context.getHttpHandler().BLLContainer
				.DoProcess(loginBll, "loginBySecurityCode");
		// Account status is checked before any session attribute is written, so a rejected account
		// leaves the session unchanged.
		loginBll.checkUserStatus(sysUser);
		context.getHttpHandler().HrpUser = new HrpUser();
		context.getHttpHandler().HrpUser.setLoginName(sysUser.getUSER_ID());
		context.getHttpHandler().HrpUser.setUserName(sysUser.getUSER_NAME());
		context.getHttpHandler().HrpUser.setPassWord(sysUser.getUSER_PASS());
		context.getHttpHandler().HrpUser
				.setUserIdEntity(sysUser.getUSER_IDENTITY());

		String year = CommonUtil.getYearOfDate(new Date()) + "";
		context.getRequest().getSession(true)
				.setAttribute("userExt", sysUser);
		context.getRequest().getSession(true).setAttribute("year", year);
		context.getRequest().getSession(true)
				.setAttribute("userExtId", sysUser.getUSER_EXT_ID());
		context.getRequest().getSession(true)
				.setAttribute("username", sysUser.getUSER_NAME());
		context.getRequest().getSession(true)
				.setAttribute("fr_username", sysUser.getUSER_NAME());
		context.getRequest().getSession(true)
				.setAttribute("USER", context.getHttpHandler().HrpUser);

		V_DR_USERS_EXT entity = new V_DR_USERS_EXT();
		entity.setLOGIN_NAME(sysUser.getUSER_ID());
		entity.setUSER_NAME(sysUser.getUSER_NAME());
		loginBll.getAttrParams().put("entity", entity);

		String database = CommonUtil.getDatabase();
		if (!"MYSQL".equals(database.trim().toUpperCase())) {
			loginBll.getAttrParams().put("USER_ID",
					context.getHttpHandler().HrpUser.getLoginName());
			// The system permission check runs only when a sysId parameter is present. A result of
			// 0 removes USER from the session before throwing, so the partly filled session does
			// not count as logged in.
			if (context.getRequest().getParameter("sysId") != null) {
				BigDecimal checkResult = BigDecimal.valueOf(Long
						.parseLong(context.getHttpHandler().BLLContainer
								.DoProcess(loginBll, "CheckUserAccessSysPerm")
								+ ""));
				if (checkResult.equals(BigDecimal.ZERO)) {
					context.getRequest().getSession(true).removeAttribute("USER");
					throw new BaseBllException("您没有权限访问该系统！");
				}
			}

			HrpDataTable sysop = null;
			// The operation list depends on the identity: EMUSER and USER use GetUserOperation and
			// ADMIN uses GetAdminUserOperation. Any other identity clears USER and is refused.
			if (sysUser.getUSER_IDENTITY().equals("EMUSER")
					|| sysUser.getUSER_IDENTITY().equals("USER")) {
				sysop = (HrpDataTable) context.getHttpHandler().BLLContainer
						.DoProcess(loginBll, "GetUserOperation");
			} else if (sysUser.getUSER_IDENTITY().equals("ADMIN")) {
				sysop = (HrpDataTable) context.getHttpHandler().BLLContainer
						.DoProcess(loginBll, "GetAdminUserOperation");

			} else {
				context.getRequest().getSession(true).removeAttribute("USER");
				throw new BaseBllException("该用户身份不确定，请联系管理员进行用户身份设置！");
			}

			HrpHashMap<String, String> access = new HrpHashMap<String, String>();
			if (sysop != null) {
				// Each HREFLINK is reduced to its last path segment and mapped to a handler name.
				// For example, "Bud/Plan/PlanView.jspx" becomes "planhandler.jspx", and "Report"
				// becomes "reporthandler.jspx". The indexOf test is > 0, so a segment that starts
				// with "View." gets the suffix appended instead.
				for (DataRow row : sysop.DataTable.getRows()) {
					String link = row.getStringColumn("HREFLINK");
					String[] temp = link.split("[/]", -1);
					link = temp[temp.length - 1];
					if (link.indexOf("View.") > 0) {
						link = link.substring(0, link.indexOf("View."))
								+ "Handler.jspx";
					} else {
						link += "Handler.jspx";
					}
					// Keys are lower-cased, and when several rows map to the same handler, the
					// first row's OPERATION_NAME is kept.
					if (!access.containsKey(link.toLowerCase())) {
						access.put(
								link.toLowerCase(),
								row.getStringColumn("OPERATION_NAME")
										+ "");
					}
				}

				context.getRequest().getSession(true)
						.setAttribute("ACCESS", access);
			}
		}

		// Records the login name against this session id in the application-wide onLineUser map,
		// replacing any earlier session for the same user. This assumes the map was already put
		// into Application.
		HrpHashMap<String, String> onLineUser = (HrpHashMap<String, String>) Application
				.get("onLineUser");
		onLineUser.put(context.getHttpHandler().HrpUser.getLoginName(), context
				.getSession().getId());
		SystemResource.setContextPath(context.getServletContext()
				.getContextPath());

		SECUtil secUtil = new SECUtil();

		// A fresh code signer is stored on each successful login.
		context.getSession().setAttribute("VERSION_CHECK_CODE",
				secUtil.generateCodeSigner());
	}

	/**
	 * Validates an encrypted token and logs its user in. The token fills the same session
	 * attributes as checkSecurityCode and also stores the token and organisation fields, but it
	 * does not record the user in onLineUser. It returns true on success and otherwise throws.
	 */
	private boolean checkTokenInfo(HttpContext context, String tokenInfo)
			throws BaseBllException {
		String token = "";
		String user_name = "";
		String user_pass = "";
		Long tokenTime = null;

		if ((null != tokenInfo)) {
			DES des = new DES();
			// The decrypted text must split on the "分割" delimiter into exactly four parts: token,
			// user name (upper-cased), password and expiry in epoch milliseconds. Any other count
			// is rejected as an invalid token.
			String[] info = (des.Des_Decrypt(tokenInfo)).split("分割");
			if (info.length == 4) {
				token = info[0];
				user_name = info[1].toUpperCase();
				user_pass = info[2];
				tokenTime = Long.parseLong(info[3]);
				Date curtime = new Date();
				if (!curtime.before(new Date(tokenTime))) {
					throw new BaseBllException("token信息已过期,请重新获取！");
				} else {
					LoginBll loginBll = new LoginBll();
					context.getHttpHandler().SetParamsToBLL(loginBll);
					loginBll.getHrpDB().NeedOpen(true);
					// Unlike the security-code login, these queries run without a transaction.
					loginBll.getHrpDB().NeedTransaction(false);

					loginBll.setAttrParameter("TOKEN", token);
					loginBll.setAttrParameter("USERNAME", user_name);
					loginBll.setAttrParameter("PASSWORD", user_pass);
					Map<String, Object> result = (Map<String, Object>) context
							.getHttpHandler().BLLContainer.DoProcess(loginBll,
							"checkTokenInfo");
					SYS_USER_EXT_EXT sysUser = (SYS_USER_EXT_EXT) result
							.get("USER");
					String tokencheck = result.get("TOKENCHECK") + "";

					// The DB layer answers with a map; a TOKENCHECK of "0" means the token did not
					// match and is checked before the user lookup result.
					if (tokencheck.equals("0")) {
						throw new BaseBllException("token信息验证失败！");
					}
					if (sysUser == null) {
						throw new BaseBllException("用户名密码校验失败！");
					}

					loginBll.checkUserStatus(sysUser);

					context.getHttpHandler().HrpUser = new HrpUser();
					// The login name comes from the token, not from the database row, so it is the
					// upper-cased form sent by the client.
					context.getHttpHandler().HrpUser.setLoginName(user_name);
					context.getHttpHandler().HrpUser.setUserName(sysUser
							.getUSER_NAME());
					context.getHttpHandler().HrpUser.setPassWord(sysUser
							.getUSER_PASS());
					context.getHttpHandler().HrpUser.setUserIdEntity(sysUser
							.getUSER_IDENTITY());
					context.getHttpHandler().HrpUser.set_Org_Id(sysUser
							.getORG_ID());
					context.getHttpHandler().HrpUser.set_Org_Name(sysUser
							.getORG_NAME());
					context.getHttpHandler().HrpUser.set_Ora_Account(sysUser
							.getORA_ACCOUNT());
					context.getHttpHandler().HrpUser.set_Ora_Password(sysUser
							.getORA_PASSWORD());

					String year = CommonUtil
							.getYearOfDate(new Date()) + "";
					context.getRequest().getSession(true).setAttribute("token", token);
					context.getRequest().getSession(true)
							.setAttribute("userExt", sysUser);
					context.getRequest().getSession(true)
							.setAttribute("year", year);
					context.getRequest().getSession(true)
							.setAttribute("userExtId", sysUser.getUSER_EXT_ID());
					context.getRequest().getSession(true)
							.setAttribute("username", user_name);
					context.getRequest().getSession(true)
							.setAttribute("fr_username", user_name);
					context.getRequest().getSession(true)
							.setAttribute("USER",
									context.getHttpHandler().HrpUser);

					V_DR_USERS_EXT entity = new V_DR_USERS_EXT();
					entity.setLOGIN_NAME(user_name);
					entity.setUSER_NAME(sysUser.getUSER_NAME());
					loginBll.getAttrParams().put("entity", entity);

					String database = CommonUtil.getDatabase();
					if (!"MYSQL".equals(database.trim().toUpperCase())) {
						loginBll.getAttrParams().put("USER_ID",
								context.getHttpHandler().HrpUser.getLoginName());
						if (context.getRequest().getParameter("sysId") != null) {

							BigDecimal checkResult = BigDecimal
									.valueOf(Long
											.parseLong(context.getHttpHandler().BLLContainer
													.DoProcess(loginBll,
															"CheckUserAccessSysPerm")
													+ ""));
							if (checkResult.equals(BigDecimal.ZERO)) {
								context.getRequest().getSession(true).removeAttribute("USER");
								throw new BaseBllException("您没有权限访问该系统！");
							}
						}

						HrpDataTable sysop = null;
						if (sysUser.getUSER_IDENTITY().equals("EMUSER")
								|| sysUser.getUSER_IDENTITY().equals("USER")) {
							sysop = (HrpDataTable) context.getHttpHandler().BLLContainer
									.DoProcess(loginBll, "GetUserOperation");
						} else if (sysUser.getUSER_IDENTITY().equals("ADMIN")) {
							sysop = (HrpDataTable) context.getHttpHandler().BLLContainer
									.DoProcess(loginBll,
											"GetAdminUserOperation");

						} else {
							context.getRequest().getSession(true).removeAttribute("USER");
							throw new BaseBllException("该用户身份不确定，请联系管理员进行用户身份设置！");
						}

						HrpHashMap<String, String> access = new HrpHashMap<String, String>();
						// Same HREFLINK-to-handler mapping as in checkSecurityCode. The first
						// OPERATION_NAME wins for each lower-cased key.
						for (DataRow row : sysop.DataTable.getRows()) {
							String link = row.getStringColumn("HREFLINK");
							String[] temp = link.split("[/]", -1);
							link = temp[temp.length - 1];
							if (link.indexOf("View.") > 0) {
								link = link.substring(0, link.indexOf("View."))
										+ "Handler.jspx";
							} else {
								link += "Handler.jspx";
							}
							if (!access.containsKey(link.toLowerCase())) {
								access.put(link.toLowerCase(), row
										.getStringColumn("OPERATION_NAME")
										+ "");
							}
						}

						context.getRequest().getSession(true)
								.setAttribute("ACCESS", access);
					}
					SystemResource.setContextPath(context.getServletContext()
							.getContextPath());
					SECUtil secUtil = new SECUtil();
					context.getSession().setAttribute("VERSION_CHECK_CODE",
							secUtil.generateCodeSigner());
					return true;
				}
			} else {
				throw new BaseBllException("token信息不正确！");
			}
		} else {
			throw new BaseBllException("token信息不正确！");
		}
	}

	/**
	 * 向指定 URL 发送POST方法的请求
	 *
	 * @param url
	 *            发送请求的 URL
	 * @param param
	 *            请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
	 * @return 所代表远程资源的响应结果
	 */
	public static String sendPost(String url, String param) {
		// Errors are printed and swallowed, so the caller gets whatever was read before the
		// failure, often "".
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// readLine drops line terminators and lines are joined directly, so a body "a\nb"
			// comes back as "ab".
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		} finally { // 使用finally块来关闭输出流、输入流
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/** 清除当前请求页面的所有资源锁定信息 */
	public final void clearAppLock(HttpContext context) throws BaseBllException {
		// The three lock methods only delegate to the request's handler, which owns the lock
		// state.
		context.getHttpHandler().ClearAppLock();
	}

	/**
	 * 为指定资源解锁
	 */
	public final void freeAppLock(HttpContext context, String lockKey)
			throws BaseBllException {
		context.getHttpHandler().FreeAppLock(lockKey);
	}

	/**
	 * 为指定资源申请锁定
	 */
	public final boolean requestAppLock(HttpContext context, String lockKey)
			throws BaseBllException {
		return context.getHttpHandler().RequestAppLock(lockKey);
	}

	/**
	 * 上传普通文件
	 *
	 * @param context
	 *            当前请求的上下文
	 * @param realPath
	 *            上传的文件保存路径
	 */
	public final boolean UploadDepteckonFile(HttpContext context,
			String fileDataName, String realPath, String lastName,
			boolean isNeedDelete, RefObject<String> filePath)
			throws BaseBllException {
		try {

			context.getRequest().setCharacterEncoding("UTF-8");
			context.getResponse().setCharacterEncoding("UTF-8");

			SmartUpload su = new SmartUpload();
			su.setCharset("UTF-8");
			su.initialize(this.getServletConfig(), context.getRequest(),
					context.getResponse());

			// The size limit is 1024³ = 1,073,741,824 bytes (1 GiB); upload reads the whole
			// multipart body before any file can be accessed.
			su.setMaxFileSize(1024L * 1024L * 1024L);
			su.upload();

			// Only the first uploaded file is used. filePath is filled even when no file was sent,
			// but saving happens only when a file is present. The method returns true or throws
			// any failure wrapped in a BaseBllException.
			File file = su.getFiles().getFile(0);
			filePath.argvalue = realPath + file.getFileName();
			if (!file.isMissing()) {
				su.save(realPath);
			}
			return true;
		} catch (Exception e) {
			throw new BaseBllException(e);
		}
	}

	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		ServletContext servletContext = null;
		try {
			// Runs before doGet and doPost, so parameter screening and the cross-origin headers
			// apply to every request through this servlet.
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");
			HttpContext context = new HttpContext(request, response);
			boolean _flag = checkRequestParam(context);
			if (!_flag) {
				context.write(JsonUtil.errorMessageJsonString("非法请求！"));
				return;
			}
			String uri = request.getRequestURI();
			// Cross-origin headers and the content type are added only for login.jsp, main.jsp and
			// .jspx URIs. Any other URI goes straight to normal dispatch.
			if (uri.indexOf("/login.jsp") > -1 || uri.indexOf("main.jsp") > -1
					|| uri.endsWith(".jspx")) {
				response.setHeader("Access-Control-Allow-Methods",
						"POST, GET");
				response.setHeader("Access-Control-Allow-Origin", "*");
				response.setHeader("Access-Control-Allow-Headers",
						"Content-Type, Authorization, Accept,X-Requested-With");

				servletContext = request.getServletContext();
				context.setServletContext(servletContext);
				response.setContentType("text/html;charset=UTF-8");
				// Preflight OPTIONS requests are answered by doOptions and never reach doPost.
				if (request.getMethod().equals("OPTIONS")) {
					super.doOptions(request, response);
				} else {
					super.service(request, response);
				}
			} else {
				super.service(request, response);
			}

		} catch (Exception ex) {
			// Exceptions are logged and not rethrown, so the container treats the request as
			// completed.
			HLogger.error(ex);
		}

	}

	protected HrpUser getCurrentHrpUser(HttpServletRequest request,HttpServletResponse response) {
		// Creates the session if none exists. A caller with no USER attribute gets an empty
		// HrpUser rather than null.
		HttpSession session = request.getSession(true);
		HrpUser hrpUser = (HrpUser) session.getAttribute("USER");
		if (hrpUser == null) {
			hrpUser = new HrpUser();
		}
		return hrpUser;
	}

	/**
	 * Rejects the request if any value of any parameter contains "/etc/" or, ignoring case,
	 * "match1". break leaves only the inner loop, but once flag is false it stays false.
	 */
	private boolean checkRequestParam(HttpContext ctx) {
		HLogger.info("请求URL:" + ctx.getRequest().getRequestURI());
		Map<String, String[]> mapParam = ctx.getRequest().getParameterMap();
		Set<?> set = mapParam.entrySet();
		Iterator<?> i = set.iterator();
		boolean flag = true;
		while (i.hasNext()) {
			Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) i
					.next();
			String[] temp = entry.getValue();
			for (String str : temp) {
				if (str.contains("/etc/") || str.toLowerCase().contains("match1")) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
	
	private String getIpAddr(HttpServletRequest request) {
		String ipAddress = null;

		// The headers are tried in order, and a header counts as missing when it is empty or
		// "unknown". Only when all three are missing is the socket address used.
		ipAddress = request.getHeader("x-forwarded-for");
		if (ipAddress == null || ipAddress.length() == 0
				|| "unknown".equalsIgnoreCase(ipAddress)) {
			ipAddress = request.getHeader("Proxy-Client-IP");
		}
		if (ipAddress == null || ipAddress.length() == 0
				|| "unknown".equalsIgnoreCase(ipAddress)) {
			ipAddress = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ipAddress == null || ipAddress.length() == 0
				|| "unknown".equalsIgnoreCase(ipAddress)) {
			ipAddress = request.getRemoteAddr();
			// A loopback peer is replaced by this host's own address.
			if (ipAddress != null && ipAddress.equals("127.0.0.1")) {
				InetAddress inet = null;
				try {
					inet = InetAddress.getLocalHost();
				} catch (UnknownHostException e) {
					HLogger.Error(e);
				}
				ipAddress = inet.getHostAddress();
			}
		}
		if (ipAddress != null && ipAddress.length() > 15) {
			if (ipAddress.indexOf(",") > 0) {
				ipAddress = ipAddress.substring(0, ipAddress.indexOf(","));
			}
		}
		return ipAddress;
	}
	
	private String getStackTrack(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Writes the full stack trace, including causes, into the string buffer; the writer is
		// closed after the text is taken.
		e.printStackTrace(pw);
		try {
			return sw.toString();
		} finally {
			pw.close();
		}
	}
}
