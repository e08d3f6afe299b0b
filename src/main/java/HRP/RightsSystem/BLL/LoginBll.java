/*
 * Login logic that reads its inputs through the inherited getAttrParameterValue and
 * getParameterValue, queries through getHrpDB, and reports failures as BaseBllException with a
 * user-facing message. QueryUser serves both security-code login and token checking; it loads the
 * user with unit fields and decrypts ORA_PASSWORD before returning. Neither login method calls
 * checkUserStatus, so disabled, locked or expired accounts are rejected only where callers invoke
 * it.
 */
package HRP.RightsSystem.BLL;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.SECUtil;
import HRP.Model.Base.Ext.SYS_OPERATION_EXT;
import HRP.Model.Base.Ext.SYS_USER_EXT_EXT;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录业务：验证码登录、token登录校验、用户状态与系统权限、用户可访问的操作
 */
public class LoginBll extends BaseBLL {
	/** 验证码有效时长（毫秒） */
	private static final long SECURITY_CODE_VALID_MS = 5 * 60 * 1000L;

	/** 按用户名（及密码）查询用户，含所属单位的名称和数据库账户；不存在时为null */
	private SYS_USER_EXT_EXT QueryUser(String userId, String password) throws BaseBllException {
		// The LEFT JOIN keeps a user whose ORG_ID has no SYS_HOSPITAL row; ORG_NAME, ORA_ACCOUNT
		// and ORA_PASSWORD are then null.
		String sql = "SELECT U.*, H.ORG_NAME, H.ORA_ACCOUNT, H.ORA_PASSWORD FROM SYS_USER_EXT U"
				+ " LEFT JOIN SYS_HOSPITAL H ON H.ORG_ID = U.ORG_ID WHERE U.USER_ID = :USER_ID";
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter("USER_ID", userId));
		// A null password drops the password condition, which loginBySecurityCode relies on; an
		// empty string is still compared.
		if (password != null) {
			sql += " AND U.USER_PASS = :USER_PASS";
			pars.add(new HrpDbParameter("USER_PASS", password));
		}
		HrpEntitys users = getHrpDB().QueryEntity(SYS_USER_EXT_EXT.class, sql, pars);
		if (users.size() == 0) {
			return null;
		}
		SYS_USER_EXT_EXT user = (SYS_USER_EXT_EXT) users.getEntityList().get(0);
		// Decryption replaces the value in the returned entity, and calling the setter also marks
		// ORA_PASSWORD as assigned.
		if (!DotNetToJavaStringHelper.isNullOrEmpty(user.getORA_PASSWORD())) {
			user.setORA_PASSWORD(new SECUtil().desDecrypt(user.getORA_PASSWORD()));
		}
		return user;
	}

	/** 验证码登录：用户手机号在有效期内有一条有效的该验证码时返回用户 */
	public SYS_USER_EXT_EXT loginBySecurityCode() throws BaseBllException {
		HLogger.info("LoginBll Function loginBySecurityCode begin!");
		SYS_USER_EXT_EXT user = QueryUser(getAttrParameterValue("USER_ID"), null);
		if (user == null) {
			throw new BaseBllException("用户不存在！");
		}
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter("PHONE_NUMBER", user.getTELEPHONE()));
		pars.add(new HrpDbParameter("SECURITY_CODE", getAttrParameterValue("SECURITY_CODE")));
		// The cutoff uses database server time: a server time of 10:07:00 gives 10:02:00, so
		// records created at or after 10:02:00 count.
		pars.add(new HrpDbParameter("CREATE_TIME",
				new Date(getHrpDB().ServerDate().getTime() - SECURITY_CODE_VALID_MS)));
		Object count = getHrpDB().QueryObject("SELECT COUNT(1) FROM SYS_SECURITY_CODE_RECORD"
				+ " WHERE PHONE_NUMBER = :PHONE_NUMBER AND SECURITY_CODE = :SECURITY_CODE"
				+ " AND IS_VALID = 1 AND CREATE_TIME >= :CREATE_TIME", pars);
		// The count is parsed from its string form, so a BigDecimal of 2 gives "2". Any nonzero
		// count passes, and the matched record is not marked as used here.
		if (Long.parseLong(count + "") == 0) {
			throw new BaseBllException("验证码不正确或已过期！");
		}
		HLogger.info("LoginBll Function loginBySecurityCode end!");
		return user;
	}

	/** token登录校验：USER为用户名密码对应的用户（不对时为null），TOKENCHECK为token是否有值 */
	public Map<String, Object> checkTokenInfo() throws BaseBllException {
		Map<String, Object> result = new HashMap<String, Object>();
		// A wrong password yields a null USER rather than an exception.
		result.put("USER", QueryUser(getAttrParameterValue("USERNAME"), getAttrParameterValue("PASSWORD")));
		// TOKENCHECK is "1" for any non-empty TOKEN; the token's value is not compared with
		// anything here.
		result.put("TOKENCHECK", DotNetToJavaStringHelper.isNullOrEmpty(getAttrParameterValue("TOKEN")) ? "0" : "1");
		return result;
	}

	/** 用户对系统sysId的权限数（管理员对存在的系统为1） */
	public Object CheckUserAccessSysPerm() throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter("USER_ID", getAttrParameterValue("USER_ID")));
		pars.add(new HrpDbParameter("OPERATION_ID", getParameterValue("sysId")));
		// The count is taken over SYS_OPERATION rows, so it is 0 when the operation does not
		// exist, even for an administrator.
		return getHrpDB().QueryObject("SELECT COUNT(1) FROM SYS_OPERATION O WHERE O.OPERATION_ID = :OPERATION_ID"
				+ " AND (EXISTS (SELECT 1 FROM SYS_USER_EXT U WHERE U.USER_ID = :USER_ID AND U.USER_IDENTITY = 'ADMIN')"
				+ " OR EXISTS (SELECT 1 FROM V_SYS_USER_OP_PERM P WHERE P.USER_ID = :USER_ID"
				+ " AND P.OPERATION_ID = O.OPERATION_ID))", pars);
	}

	/** 普通用户有权限的操作（HREFLINK、OPERATION_NAME） */
	public HrpDataTable GetUserOperation() throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter("USER_ID", getAttrParameterValue("USER_ID")));
		// DISTINCT collapses repeats when the permission view lists the same operation for the
		// user more than once.
		return getHrpDB().Query("SELECT DISTINCT O.HREFLINK, O.OPERATION_NAME FROM SYS_OPERATION O, V_SYS_USER_OP_PERM P"
				+ " WHERE P.OPERATION_ID = O.OPERATION_ID AND P.USER_ID = :USER_ID AND O.HREFLINK IS NOT NULL", pars);
	}

	/** 管理员可访问全部操作（HREFLINK、OPERATION_NAME） */
	public HrpDataTable GetAdminUserOperation() throws BaseBllException {
		return getHrpDB().Query("SELECT HREFLINK, OPERATION_NAME FROM SYS_OPERATION WHERE HREFLINK IS NOT NULL",
				new ArrayList<HrpDbParameter>());
	}

	/** 按传入参数SUB_SYSTEM取该子系统的根操作，否则按SysId（或请求参数sysId）取操作；无时为null */
	public SYS_OPERATION_EXT GetSysOperation() throws BaseBllException {
		String subSystem = getAttrParameterValue("SUB_SYSTEM");
		String sysId = getAttrParameterValue("SysId");
		// An empty SysId attribute falls back to the sysId request parameter.
		if (DotNetToJavaStringHelper.isNullOrEmpty(sysId)) {
			sysId = getParameterValue("sysId");
		}
		boolean bySubSystem = !DotNetToJavaStringHelper.isNullOrEmpty(subSystem);
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		// One placeholder, ID, carries either value, and the SQL text changes with the mode. With
		// SUB_SYSTEM "HR", only rows with P_OPERATION_ID 0 in sub-system HR match.
		pars.add(new HrpDbParameter("ID", bySubSystem ? subSystem : sysId));
		HrpEntitys ops = getHrpDB().QueryEntity(SYS_OPERATION_EXT.class, "SELECT * FROM SYS_OPERATION WHERE "
				+ (bySubSystem ? "P_OPERATION_ID = 0 AND SUB_SYSTEM = :ID" : "OPERATION_ID = :ID"), pars);
		return ops.size() == 0 ? null : (SYS_OPERATION_EXT) ops.getEntityList().get(0);
	}

	/** 用户已停用、已锁定或已过有效期时抛出异常 */
	public void checkUserStatus(SYS_USER_EXT_EXT user) throws BaseBllException {
		// The checks run in order, so a user who is both disabled and locked gets the disabled
		// message; VALIDATE_FLAG must equal exactly 1.
		if (user.getVALIDATE_FLAG() != 1) {
			throw new BaseBllException("该用户已停用，请联系管理员！");
		}
		if (user.getLOCKED_FLAG() == 1) {
			throw new BaseBllException("该用户已锁定，请联系管理员！");
		}
		// Expiry is compared with the application server's clock, unlike the security-code cutoff,
		// which uses database time. A null end date never expires.
		if (user.getUSEFUL_LIFE_END_DATE() != null && user.getUSEFUL_LIFE_END_DATE().before(new Date())) {
			throw new BaseBllException("该用户已超过有效期，请联系管理员！");
		}
	}
}
