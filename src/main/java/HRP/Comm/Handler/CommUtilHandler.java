/*
 * Serves as a servlet that takes an op request parameter and runs one private handler per value,
 * each writing a single JSON response. Most handlers follow one pattern: build a SysParameterBll,
 * fill it from the request with SetParamsToBLL, ask for an open database connection without a
 * transaction, run a named operation through BLLContainer.DoProcess and return the result as
 * success text. The other handlers read a system parameter directly, or read and write the
 * organisation id in the HTTP session.
 */
package HRP.Comm.Handler;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DotNet.Application;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.SystemResource;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.HrpUserUtil;
import HRP.Comm.Util.JsonUtil;
import HRP.Config.BLL.BaseParam.SysParameterBll;

import javax.servlet.annotation.WebServlet;

/**
 * 
 *         1. 系统模块页面使用的通用请求处理，通过op参数来区分不同请求
 *         2. 报表地址：由BLL层取得地址并加上项目名，若application中配置了customReportServer，则优先使用该地址
 */
@WebServlet("/Comm/CommUtilHandler.jspx")
public class CommUtilHandler extends BaseServlet {

    public CommUtilHandler() {
        super();
    }
    @Override
    public void ProcessHrpRequest(final HttpContext context) throws BaseBllException {
        // The content type is set before anything is written, so every branch returns UTF-8 JSON
        // text, including the error replies.
        context.getResponse().setContentType("text/json;charset=UTF-8");
        // This runs before op is read, so it applies to every request, even one with no op.
        this.CheckIsOtherLogin(context);

        // The early return matters: without it, the equals calls below would throw a
        // NullPointerException on a missing op.
        if (context.getRequest().getParameter("op") == null) {
            context.write(JsonUtil.errorMessageJsonString("op参数错误！"));
            return;
        }

        // Matching is exact and case-sensitive, and the op names mix their casing. For example,
        // "getReportPath" matches here but "getreportpath" falls through to the final error reply.
        if (context.getRequest().getParameter("op").equals("getReportPath")) {
            this.DoGetReportPath(context);
        } else if (context.getRequest().getParameter("op").equals("GetReportUrl")) {
            this.DoGetReportUrl(context);
        } else if (context.getRequest().getParameter("op").equals("GetCurrentUserId")) {
            this.DoGetCurrentUserId(context);
        } else if (context.getRequest().getParameter("op").equals("CheckProductVersion")) {
            this.CheckProductVersion(context);
        } else if (context.getRequest().getParameter("op").equals("CheckPickUpVersion")) {
            this.CheckPickUpVersion(context);
        } else if (context.getRequest().getParameter("op").equals("checkIsConnectHis")) {
            this.checkIsConnectHis(context);
        } else if (context.getRequest().getParameter("op").equals("setOrgSession")) {
            this.setOrgSession(context);
        }else if (context.getRequest().getParameter("op").equals("getCurrentOrgId")) {
            this.getCurrentOrgId(context);
        }else if (context.getRequest().getParameter("op").equals("GetSourcePara")) {
            this.GetSourcePara(context);
        } else {
            context.write(JsonUtil.errorMessageJsonString("op参数错误！"));
        }
    }
    /**
     * Reads REPORT_PATH straight from SystemParams without any BLL or database setup, and replies
     * through outJson(true, "", path) instead of successMessageJsonString.
     */
    @Deprecated
    private void DoGetReportPath(final HttpContext context) throws BaseBllException {
        String reportPath = null;
        reportPath = SystemParams.getParamaValue("REPORT_PATH");
        context.write(JsonUtil.outJson(true, "", reportPath));
    }

    /**
     * Builds the report URL by putting the context path in front of the BLL result. For example,
     * with a context path of "/hrp" and a BLL result of "/rpt/view", the reply is "/hrp/rpt/view".
     * A non-empty customReportServer in Application replaces the whole string, context path
     * included.
     */
    private void DoGetReportUrl(final HttpContext context) throws BaseBllException {
        final SysParameterBll sysParamBll = new SysParameterBll();
        // 使用SetParamsToBLL() 设置参数的值。
        context.getHttpHandler().SetParamsToBLL(sysParamBll);
        // The connection must be marked for opening before DoProcess runs. No transaction is
        // requested.
        sysParamBll.getHrpDB().NeedOpen(true);// 需要打开数据连接
        sysParamBll.getHrpDB().NeedTransaction(false); // 不需要事务
        String result = "";
        // The "" + concatenation turns a null BLL result into the text "null" rather than a null
        // reference.
        result = "" + context.getHttpHandler().BLLContainer.DoProcess(sysParamBll, "GetReportUrl");
      result=SystemResource.getContextPath()+result;//获取报表地址 把项目名加到地址上面
        final Object customReportServer = Application.get("customReportServer");
        // The null test must come first, because "" + null would give the non-empty text "null".
        if(customReportServer != null && !DotNetToJavaStringHelper.isNullOrEmpty(""+customReportServer)) {
        	// The configured value is used as-is, with no context path added to it.
        	result = "" + customReportServer;
        }
        
        context.write(JsonUtil.successMessageJsonString(result));
    }
    /**
     * Same BLL pattern as DoGetReportUrl, running "GetCurrentUserId" and returning the result with
     * no further changes.
     */
    private void DoGetCurrentUserId(final HttpContext context) throws BaseBllException {
        final SysParameterBll sysParamBll = new SysParameterBll();
        // 使用SetParamsToBLL() 设置参数的值。
        context.getHttpHandler().SetParamsToBLL(sysParamBll);
        sysParamBll.getHrpDB().NeedOpen(true);// 需要打开数据连接
        sysParamBll.getHrpDB().NeedTransaction(false); // 不需要事务
        String result = "";
        result = "" + context.getHttpHandler().BLLContainer.DoProcess(sysParamBll, "GetCurrentUserId");
        context.write(JsonUtil.successMessageJsonString(result));

    }
    /**
     * @Title: CheckProductVersion
     * @Description: 获取产品版本参数值
     * @param context
     * @throws BaseBllException
     * @return void
     */
    private void CheckProductVersion(final HttpContext context) throws BaseBllException {
        final SysParameterBll sysParamBll = new SysParameterBll();
        // 使用SetParamsToBLL() 设置参数的值。
        context.getHttpHandler().SetParamsToBLL(sysParamBll);
        sysParamBll.getHrpDB().NeedOpen(true);// 需要打开数据连接
        sysParamBll.getHrpDB().NeedTransaction(false); // 不需要事务
        String result = "";
        result = "" + context.getHttpHandler().BLLContainer.DoProcess(sysParamBll, "GetSysParaValue");
        context.write(JsonUtil.successMessageJsonString(result));
    }
    
    /**
     * Runs the "GetPickUpValue" operation in the same way and returns its text.
     */
    private void CheckPickUpVersion(final HttpContext context) throws BaseBllException {
        final SysParameterBll sysParamBll = new SysParameterBll();
        // 使用SetParamsToBLL() 设置参数的值。
        context.getHttpHandler().SetParamsToBLL(sysParamBll);
        sysParamBll.getHrpDB().NeedOpen(true);// 需要打开数据连接
        sysParamBll.getHrpDB().NeedTransaction(false); // 不需要事务
        String result = "";
        result = "" + context.getHttpHandler().BLLContainer.DoProcess(sysParamBll, "GetPickUpValue");
        context.write(JsonUtil.successMessageJsonString(result));
    }

    
    @Override
    public boolean getHandlerExtend(final HttpContext context) throws BaseBllException {
        return true;
    }
    
    /**
     * @Title: checkIsConnectHis
     * @Description: 是否连接his
     * @param context
     * @throws BaseBllException
     * @return void
     */
    private void checkIsConnectHis(final HttpContext context) throws BaseBllException {
        final SysParameterBll sysParamBll = new SysParameterBll();
        // 使用SetParamsToBLL() 设置参数的值。
        context.getHttpHandler().SetParamsToBLL(sysParamBll);
        sysParamBll.getHrpDB().NeedOpen(true);// 需要打开数据连接
        sysParamBll.getHrpDB().NeedTransaction(false); // 不需要事务
        String result = "";
        result = "" + context.getHttpHandler().BLLContainer.DoProcess(sysParamBll, "getConnectHisPara");
        context.write(JsonUtil.successMessageJsonString(result));
    }
    
    /**
     * @Title: setOrgSession
     * @Description: 单位ID存入session
     * @param context
     * @throws BaseBllException
     * @return void
     */
    private void setOrgSession(final HttpContext context) throws BaseBllException {
    	 HLogger.info("CommUtilHandler Function setOrgSession end");
        String orgId = context.getRequest().getParameter("orgId");
        if(!DotNetToJavaStringHelper.isNullOrEmpty(orgId)) {
        	try {			
				HrpUserUtil.getInstance().addHospitalDbInUser(context, Long.parseLong(orgId));
			} catch (Exception e) {
				throw new BaseBllException("连接数据库出现异常");
			}
        }
        // The session keeps the raw string, not the parsed long.
        context.getSession().setAttribute("orgId", orgId);
        context.write(JsonUtil.successMessageJsonString("success"));
        HLogger.info("CommUtilHandler Function setOrgSession end");
    }

    /**
     * @Title: getCurrentOrgId
     * @Description: 获取当前用户所属的单位
     * @param context
     * @throws BaseBllException
     * @return void
     */
    private void getCurrentOrgId(final HttpContext context) throws BaseBllException {
    	HLogger.info("CommUtilHandler Function getCurrentOrgId end");
        context.getHttpHandler().HrpUser = (HrpUser) context.getRequest().getSession(true).getAttribute("USER");
        final String orgId = "" + context.getHttpHandler().HrpUser.get_Org_Id();
        context.write(JsonUtil.successMessageJsonString(orgId));
        HLogger.info("CommUtilHandler Function getCurrentOrgId end");
    }
    
    /**
     * Same BLL pattern as the other handlers, running "GetSourcePara", with start and end log
     * lines around it.
     */
    private void GetSourcePara(final HttpContext context) throws BaseBllException {
    	HLogger.info("CommUtilHandler Function GetSourcePara Start");
        final SysParameterBll sysParamBll = new SysParameterBll();
        // 使用SetParamsToBLL() 设置参数的值。
        context.getHttpHandler().SetParamsToBLL(sysParamBll);
        sysParamBll.getHrpDB().NeedOpen(true);// 需要打开数据连接
        sysParamBll.getHrpDB().NeedTransaction(false); // 不需要事务
        String result = "";
        result = "" + context.getHttpHandler().BLLContainer.DoProcess(sysParamBll, "GetSourcePara");
        context.write(JsonUtil.successMessageJsonString(result));
        HLogger.info("CommUtilHandler Function GetSourcePara End");
    }

}
