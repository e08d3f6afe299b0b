/*
 * Lists the subsystems an error can belong to, pairing each with a three-digit code from "000" to
 * "021" and a display name. The setters change the shared constant itself, so a change is seen by
 * every user of that value across the program.
 */
package HRP.Comm.BLL;

public enum ExceptionSystem  {
	HRP("000", "框架"), SYS("001", "系统"), DR("002", "科级"), ACCT("003", "财务监控"),
	DSS("004", "决策"), BUD("005", "预算"), DP("006", "绩效"), ASSET("007", "固定资产"),
	HR("008", "人力资源管理系统"), MTRL("009", "物资"), STMS("010", "科教研"),
	CPMS("011", "合同"), DQCS("012", "全成本核算数据中心"), FCAR("013", "全成本核算报表管理"),
	AM("014", "审计"), CM("015", "成本核算"), OA("016", "协同办公"),
	DC("017", "数据中心"), ACTIVITI("018", "工作流"), BUD_INFO("019", "财务综合查询"),
	MP("020", "综合服务平台"), NP("021", "供应链");

	private ExceptionSystem(String systemCode, String systemName) {
		this.systemCode = systemCode;
		this.systemName = systemName;
	}

	private String systemName;
	private String systemCode;

	public String getSystemName() {
		return systemName;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public void setSystemCode(String code) {
		this.systemCode = code;
	}
	
}
