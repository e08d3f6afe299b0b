/*
 * Runs one HTTP request for a BaseServlet: after setBaseServlet and initContext, ProcessRequest
 * hands the HttpContext back to the servlet's ProcessHrpRequest. initContext reads the session's
 * USER attribute into the inherited HrpUser field and creates the BLL container that
 * setRequestInfo and the servlet then use. Login checks and resource locks share state through
 * Application. The onLineUser map links a login name to a session id, and the LOCKS map links a
 * lock key to a CollectDataLock; both are compared with the current session id. The code version
 * is read once from version.xml and cached in a static field.
 */
package HRP.Comm.Handler;

import HRP.Comm.BLL.BLLHandler;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DotNet.Application;
import HRP.Comm.DotNet.HttpContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 请求的业务处理器：由BaseServlet创建，取会话用户、建立数据库对象和BLL容器，
 * 执行servlet的ProcessHrpRequest，并提供登录检查与资源锁
 */
public class BusinessHandler extends BLLHandler {
	private BaseServlet baseServlet;
	private HttpContext context;
	/**
	 * Stays null until HRP_HOME is known, then holds the version text, possibly "".
	 */
	private static String codeVersion = null;

	public void setBaseServlet(BaseServlet baseServlet) {
		this.baseServlet = baseServlet;
	}

	public void initContext(HttpContext context) throws BaseBllException {
		this.context = context;
		// With no USER in the session HrpUser stays null, which CheckIsOtherLogin treats as
		// nothing to check.
		HrpUser = (HrpUser) context.getSessionAttribute("USER");
		CreateBLLContainer();
		BLLContainer.setHttpContext(context);
		BLLContainer.moduleName = context.getRequest().getServletPath();
	}

	public void ProcessRequest() throws Exception {
		baseServlet.ProcessHrpRequest(context);
	}

	/** 记录请求地址、操作名和当前系统，供数据库日志与监控使用 */
	public void setRequestInfo(String url, String op, String subSystem) {
		// All three databases receive the same url, operation and system values, each through a
		// cast to AbstractDataBase.
		for (IDataBase db : new IDataBase[] { BLLContainer.HrpDB, BLLContainer.HisDB, BLLContainer.FinanceDB }) {
			((AbstractDataBase) db).setRequestUrl(url);
			((AbstractDataBase) db).setOpName(op);
			((AbstractDataBase) db).setCurrentSystemOperationId(subSystem);
		}
	}

	/** 当前用户在别处登录（在线用户表中记录的不是本会话）时抛出异常 */
	public void CheckIsOtherLogin() throws BaseBllException {
		if (HrpUser == null) {
			return;
		}
		Map<?, ?> onLineUser = (Map<?, ?>) Application.get("onLineUser");
		// A missing onLineUser map or no entry for this login passes the check; only a different
		// recorded session id fails it.
		Object sessionId = onLineUser == null ? null : onLineUser.get(HrpUser.getLoginName());
		if (sessionId != null && !sessionId.equals(context.getSession().getId())) {
			throw new BaseBllException("您的账号已在其他地方登录，请重新登录！");
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, CollectDataLock> getLocks() {
		// Expects Application to hold LOCKS before any lock method runs; the map object itself is
		// the monitor used below.
		return (Map<String, CollectDataLock>) Application.get("LOCKS");
	}

	private boolean isMine(CollectDataLock lock) {
		return lock.getSessionId().equals(context.getSession().getId());
	}

	/** 申请锁定资源：未被其它会话锁定时锁定并返回true */
	public boolean RequestAppLock(String lockKey) {
		Map<String, CollectDataLock> locks = getLocks();
		// The lookup and the put happen under one monitor, so two sessions cannot both take a free
		// key.
		synchronized (locks) {
			CollectDataLock lock = locks.get(lockKey);
			if (lock != null) {
				// An existing lock returns true only for the holding session, so asking again is
				// harmless. Another session's lock returns false at once, without waiting.
				return isMine(lock);
			}
			locks.put(lockKey, new CollectDataLock(context.getSession().getId()));
			return true;
		}
	}

	/** 释放本会话对指定资源的锁定 */
	public void FreeAppLock(String lockKey) {
		Map<String, CollectDataLock> locks = getLocks();
		synchronized (locks) {
			CollectDataLock lock = locks.get(lockKey);
			// Locks held by other sessions are left in place.
			if (lock != null && isMine(lock)) {
				locks.remove(lockKey);
			}
		}
	}

	/** 释放本会话的所有锁定 */
	public void ClearAppLock() {
		Map<String, CollectDataLock> locks = getLocks();
		synchronized (locks) {
			// Removal goes through the iterator, so entries can be dropped while walking the map.
			Iterator<CollectDataLock> it = locks.values().iterator();
			while (it.hasNext()) {
				if (isMine(it.next())) {
					it.remove();
				}
			}
		}
	}

	/** 程序版本：HRP_HOME/config/version.xml 中最大的 value；启动前或无此文件时为"" */
	public static String getCodeVsersion() {
		if (codeVersion == null) {
			Object hrpHome = Application.get("HRP_HOME");
			if (hrpHome == null) {
				// Returned without caching, so a call made after HRP_HOME is set still reads the
				// file.
				return "";
			}
			String version = "";
			File file = new File(hrpHome + File.separator + "config" + File.separator + "version.xml");
			if (file.exists()) {
				try {
					List<String> versions = new ArrayList<String>();
					// Each child of the root contributes the text of its value element; the
					// largest is chosen by String comparison, not numeric order.
					for (Object param : new SAXReader().read(file).getRootElement().elements()) {
						versions.add(((Element) param).elementText("value"));
					}
					version = versions.isEmpty() ? "" : Collections.max(versions);
				} catch (Exception e) {
					// 版本号仅用于日志前缀，读取失败时为空（此处不能再写日志）
				}
			}
			// The result is cached even when it is "", so the file is read at most once after
			// HRP_HOME is known.
			codeVersion = version;
		}
		return codeVersion;
	}
}
