/*
 * Looks up login and layout resources: the system title, the name and sub-system number of a root
 * operation, page element images, the layout style and the default login page. Every lookup goes
 * through DoProcess, which binds the request's parameters to a new SystemUISetingBll or LoginBll,
 * may set one attribute on it, and runs the named method. Most public getters then replace a null
 * or empty result with a fixed default, so callers get a string rather than null.
 */
package HRP.RightsSystem.Handler;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Handler.BusinessHandler;
import HRP.Comm.SystemResource;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Model.Base.Ext.SYS_OPERATION_EXT;
import HRP.RightsSystem.BLL.LoginBll;
import HRP.RightsSystem.BLL.SystemUISeting.SystemUISetingBll;

/**
 * 登录相关的系统资源（标题、子系统、界面图片与布局），供SystemResource使用
 */
public class LoginHandler {

	/** 通过请求的业务处理器（没有时为该上下文新建一个）执行BLL方法，只读HRP库 */
	private Object DoProcess(HttpContext context, BaseBLL bll, String method, String attrName, Object attrValue)
			throws BaseBllException {
		// The handler already stored on the context is reused, so every lookup in one request
		// shares it. When there is none, the new handler is stored on the context before
		// initContext, and later calls in the same request find it.
		BusinessHandler handler = context.getHttpHandler();
		if (handler == null) {
			handler = new BusinessHandler();
			context.setHttpHandler(handler);
			handler.initContext(context);
		}
		handler.SetParamsToBLL(bll);
		// Only a null name skips the attribute, so a null value with a real name, such as
		// SUB_SYSTEM from GetOperation, is still set.
		if (attrName != null) {
			bll.setAttrParameter(attrName, attrValue);
		}
		// These lookups only read, so the database is opened without a transaction.
		bll.getHrpDB().NeedOpen(true);
		bll.getHrpDB().NeedTransaction(false);
		return handler.BLLContainer.DoProcess(bll, method);
	}

	/** 按参数编码取SYS_PARAMETER的参数值，为空时取默认值 */
	private String GetParaValue(HttpContext context, String paraCode, String defaultValue) throws BaseBllException {
		// The parameter code is passed as the "no" attribute. A null or empty value, for example
		// an unset SYS_TITLE, yields defaultValue, which is "" for the title.
		String value = (String) DoProcess(context, new SystemUISetingBll(), "DoQueryValueByNo", "no", paraCode);
		return DotNetToJavaStringHelper.isNullOrEmpty(value) ? defaultValue : value;
	}

	private SYS_OPERATION_EXT GetOperation(HttpContext context, String subSystem) throws BaseBllException {
		// GetsystemTitle and GetSysInfo pass null here, and the SUB_SYSTEM attribute is still set
		// to null. GetSubSysTitle passes a real sub-system number.
		return (SYS_OPERATION_EXT) DoProcess(context, new LoginBll(), "GetSysOperation", "SUB_SYSTEM", subSystem);
	}

	public String GetSysTitle(HttpContext context) throws BaseBllException {
		return GetParaValue(context, "SYS_TITLE", "");
	}

	/** 请求属性SysId（或参数sysId）对应系统的名称 */
	public String GetsystemTitle(HttpContext context) throws BaseBllException {
		SYS_OPERATION_EXT op = GetOperation(context, null);
		return op == null ? "" : op.getOPERATION_NAME();
	}

	/** 请求属性SysId（或参数sysId）对应系统的子系统编号，无时为SYS */
	public String GetSysInfo(HttpContext context) throws BaseBllException {
		SYS_OPERATION_EXT op = GetOperation(context, null);
		// Both a missing operation and an operation whose SUB_SYSTEM is "" give "SYS".
		return op == null || DotNetToJavaStringHelper.isNullOrEmpty(op.getSUB_SYSTEM()) ? "SYS" : op.getSUB_SYSTEM();
	}

	/** 请求属性curSub_system、page_element_no对应的当前图片，未设置时为该元素的默认图片 */
	public String getPageElementImage(HttpContext context) throws BaseBllException {
		// Both names are null, so no attribute is set and the BLL works only from what
		// SetParamsToBLL copied in.
		String url = (String) DoProcess(context, new SystemUISetingBll(), "GetPageElementImageUrl", null, null);
		if (!DotNetToJavaStringHelper.isNullOrEmpty(url)) {
			return url;
		}
		// The fallback is chosen by matching the request's page_element_no against five element
		// constants. A number that matches none of them yields "".
		Object no = context.getRequest().getAttribute("page_element_no");
		if (SystemResource.LOGIN_BACKGROUND_IMAGE.equals(no)) {
			return SystemResource.DEFAULT_LOGIN_BACKGROUND_IMAGE;
		} else if (SystemResource.MAIN_BACKGROUND_IMAGE.equals(no)) {
			return SystemResource.DEFAULT_SYSTEMLIST_BACKGROUND_IMAGE;
		} else if (SystemResource.LAYOUT_TOP_BACKGROUND_IMAGE.equals(no)) {
			return SystemResource.DEFAULT_LAYOUT_TOP_BACKGROUND_IMAGE;
		} else if (SystemResource.SUB_MAIN_BACKGROUND_IMAGE.equals(no)) {
			return SystemResource.DEFAULT_SUB_MAIN_BACKGROUND_IMAGE;
		} else if (SystemResource.SYS_MAIN_LOGO_PATH.equals(no)) {
			return SystemResource.DEFAULT_LOGO;
		}
		return "";
	}

	/** 布局样式：请求属性para_code（默认SYS_LAYOUT_STYLE）参数的值，未设置时为DEFAULT */
	public String GetSysLayoutStyle(HttpContext context) throws BaseBllException {
		Object paraCode = context.getRequest().getAttribute("para_code");
		// A non-null para_code attribute is turned into a string by concatenation. Without one,
		// SYS_LAYOUT_STYLE is read.
		return GetParaValue(context, paraCode == null ? SystemResource.SYS_LAYOUT_STYLE : paraCode + "",
				SystemResource.DEFAULT_STYLE_CONFIG);
	}

	public String GetDefaultLoginUri(HttpContext context) throws BaseBllException {
		// If the parameter is unset or empty, the answer is "login.jsp".
		return GetParaValue(context, "DEFAULT_LOGIN_URI", "login.jsp");
	}

	/** 子系统编号对应的根操作名称 */
	public String GetSubSysTitle(HttpContext context, String subSysNo) throws BaseBllException {
		// Unlike the other two callers of GetOperation, this one passes the sub-system number
		// given by the caller.
		SYS_OPERATION_EXT op = GetOperation(context, subSysNo);
		return op == null ? "" : op.getOPERATION_NAME();
	}
}
