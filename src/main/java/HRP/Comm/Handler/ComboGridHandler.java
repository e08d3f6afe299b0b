/*
 * Answers combo-box and combo-grid lookups as JSON at /Comm/ComboGridHandler.jspx. After the user
 * and other-login checks, request parameters are copied into a ComboGridRequest whose database is
 * set to open without a transaction. The op parameter picks the named BLL operation passed to
 * DoProcess. Paged operations return a map holding "total" and "combogrid" and are written in Grid
 * form with that total, while the others return a ComboGrid list written in Combox form with total
 * 0.
 */
package HRP.Comm.Handler;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.JsonUtil;
import HRP.Comm.Util.OutJsonType;
import HRP.Comm.View.ComboGrid;
import HRP.Comm.View.ComboGridRequest;

import java.util.HashMap;
import java.util.List;

import javax.servlet.annotation.WebServlet;

@WebServlet("/Comm/ComboGridHandler.jspx")
public class ComboGridHandler extends BaseServlet {

	
	@Override
	public void ProcessHrpRequest(HttpContext context) throws BaseBllException {
		// Both checks run before any parameter is read or any output is written.
		this.checkUser(context);
		this.CheckIsOtherLogin(context);
		context.getResponse().setContentType("text/json;charset=UTF-8");
		List<ComboGrid> comboBoxs = null ;
		HrpDataTable hrpDT = null;
		ComboGridRequest comboGridRequest = new ComboGridRequest();
		// Parameters must be copied and the database flags set before any DoProcess call, because
		// every branch hands this same request object to the BLL.
		context.getHttpHandler().SetParamsToBLL(comboGridRequest);
		comboGridRequest.getHrpDB().NeedOpen(true);
		comboGridRequest.getHrpDB().NeedTransaction(false);
		HashMap<String, Object> hMap = null;
		int total = 0 ;
		if ("CommComboGrid".equals(context.getRequest().getParameter("op"))) {
			// getParameterMap is used so an absent ajaxColName becomes "" instead of null, and
			// when several values are sent only the first counts.
			String ajaxColName = context.getRequest().getParameterMap().get("ajaxColName") != null ? context.getRequest().getParameterMap().get("ajaxColName")[0] : "";
			// A non-empty ajaxColName selects the paged CommComboGridByPage variant in Grid form;
			// otherwise the plain CommComboGrid list is returned.
			if(!DotNetToJavaStringHelper.isNullOrEmpty(ajaxColName)){
				hMap = (HashMap<String, Object>) context.getHttpHandler().BLLContainer.DoProcess(comboGridRequest, "CommComboGridByPage");
				// total is parsed from its string form, so any value that prints as a whole number
				// works, e.g. Long 25 gives "25" and then 25.
				total = Integer.parseInt(hMap.get("total") + "");
				comboBoxs = (List<ComboGrid>) hMap.get("combogrid");
				context.write(JsonUtil.listBeanToJsonString(total, true, "执行成功！", comboBoxs, OutJsonType.Grid));
			}else{
			  comboBoxs = (List<ComboGrid>) context.getHttpHandler().BLLContainer.DoProcess(comboGridRequest,"CommComboGrid");
			  context.write(JsonUtil.listBeanToJsonString(0, true, "执行成功！", comboBoxs, OutJsonType.Combox));
			}
		} 
		
		else if ("CommComboGridCols".equals(context.getRequest().getParameter("op"))) {
			// This op yields an HrpDataTable under "combogrid" rather than a bean list, so its
			// DataTable is serialized directly.
			hMap = (HashMap<String, Object>) context.getHttpHandler().BLLContainer.DoProcess(comboGridRequest, "CommComboGridDTByPage");
			total = Integer.parseInt(hMap.get("total") + "");
			hrpDT = (HrpDataTable) hMap.get("combogrid");
			context.write(JsonUtil.dataTableToJsonString(total, true, "执行成功！", hrpDT.DataTable, OutJsonType.Grid));
		}
	
		else if ("GetSysCode".equals(context.getRequest().getParameter("op"))) {
			comboBoxs = (List<ComboGrid>) context.getHttpHandler().BLLContainer.DoProcess(comboGridRequest,"GetSysCode");
			context.write(JsonUtil.listBeanToJsonString(0, true, "执行成功！", comboBoxs, OutJsonType.Combox));
		}else if ("GetDrDept".equals(context.getRequest().getParameter("op"))) {
			comboBoxs = (List<ComboGrid>) context.getHttpHandler().BLLContainer.DoProcess(comboGridRequest,"GetDrDept");
			context.write(JsonUtil.listBeanToJsonString(0, true, "执行成功！", comboBoxs, OutJsonType.Combox));
		}else if ("GetReckonUnit".equals(context.getRequest().getParameter("op"))) {
			comboBoxs = (List<ComboGrid>) context.getHttpHandler().BLLContainer.DoProcess(comboGridRequest,"GetReckonUnit");
			context.write(JsonUtil.listBeanToJsonString(0, true, "执行成功！", comboBoxs, OutJsonType.Combox));
		}else if ("GetDeptReckonUnit".equals(context.getRequest().getParameter("op"))) {
			comboBoxs = (List<ComboGrid>) context.getHttpHandler().BLLContainer.DoProcess(comboGridRequest,"GetDeptReckonUnit");
			context.write(JsonUtil.listBeanToJsonString(0, true, "执行成功！", comboBoxs, OutJsonType.Combox));
		}else {
			// Also reached when op is absent, since getParameter then returns null and no equals
			// test matches.
			context.write(JsonUtil.errorMessageJsonString("op参数错误！"));
		}
	}

	@Override
	public boolean getHandlerExtend(HttpContext httpContext) throws BaseBllException {
		return true;
	}
	
}
