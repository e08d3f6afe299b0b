/*
 * Fills the HrpUser held by the request's HTTP handler with login details and the hospital
 * database account for an organization. creatHrpUser builds a fresh user from user info, while
 * addHospitalDbInUser reuses the user stored in the session. Both then call doAddHospitalDbInUser,
 * which reads the SYS_HOSPITAL row for the org id through getHospitalDb and decrypts the stored
 * password with SECUtil. One shared instance is reached through getInstance.
 */
package HRP.Comm.Util;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.DotNet.HttpContext;
import HRP.Model.Base.Ext.SYS_USER_EXT_EXT;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HrpUserUtil {

	private HrpUserUtil() {

	}

	private static HrpUserUtil hrpUserUtil = new HrpUserUtil();

	public static HrpUserUtil getInstance() {

		return hrpUserUtil;

	}

	/**
	 * 创建HrpUser用户信息
	 *
	 * @param context
	 * @param userInfo
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws BaseBllException
	 * @throws SQLException
	 */
	public void creatHrpUser(HttpContext context, SYS_USER_EXT_EXT userInfo)
			throws ClassNotFoundException, IOException, BaseBllException,
			SQLException {

		// Replaces any user already on the handler; the org id set here is set again by
		// doAddHospitalDbInUser when a hospital row exists.
		context.getHttpHandler().HrpUser = new HrpUser();
		context.getHttpHandler().HrpUser.setLoginName(userInfo.getUSER_ID());
		context.getHttpHandler().HrpUser.setUserName(userInfo.getUSER_NAME());
		context.getHttpHandler().HrpUser.setDeptName(userInfo.getDEPT_NAME());
		context.getHttpHandler().HrpUser.setDeptCode(userInfo.getDEPT_CODE());
		context.getHttpHandler().HrpUser.set_Org_Id(userInfo.getORG_ID());

		doAddHospitalDbInUser(context.getHttpHandler().HrpUser,
				userInfo.getORG_ID());

	}

	/**
	 * 添加医院到Session-HRPUser用户信息中
	 *
	 * @param context
	 * @param orgId
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws BaseBllException
	 * @throws SQLException
	 */
	public void addHospitalDbInUser(HttpContext context, Long orgId)
			throws ClassNotFoundException, IOException, BaseBllException,
			SQLException {
		// Takes the session's USER attribute (creating a session if there is none) and puts it on
		// the handler, so the hospital fields set below land on the same object the session holds.
		context.getHttpHandler().HrpUser = (HrpUser) context.getRequest()
				.getSession(true).getAttribute("USER");
		doAddHospitalDbInUser(context.getHttpHandler().HrpUser, orgId);
	}

	/**
	 * 添加医院到Session-HRPUser用户信息中
	 *
	 * @param hrpUser
	 * @param orgId
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws BaseBllException
	 * @throws SQLException
	 */
	private void doAddHospitalDbInUser(HrpUser hrpUser, Long orgId)
			throws ClassNotFoundException, IOException, BaseBllException,
			SQLException {
		// Nothing changes when isNullOrEmpty judges the text form of orgId empty.
		if (HRP.Comm.Util.DotNetToJavaStringHelper.isNullOrEmpty(orgId + ""))
			return;
		else {
			HrpDataTable hospitalDb = getHospitalDb(orgId);
			// Only the first returned row is read; any further rows for the same org id are
			// ignored.
			if (hospitalDb.getCount() != 0) {

				hrpUser.set_Ora_Account(((DataRow) hospitalDb.getDataTable().getRow()
						.get(0)).getStringColumn("ORA_ACCOUNT"));
				SECUtil su = new SECUtil();

				String ora_Password = null;
				try {
					ora_Password = su.desDecrypt(((DataRow) hospitalDb.getDataTable()
							.getRow().get(0)).getStringColumn("ORA_PASSWORD"));
				} catch (Exception e) {
					// Any decryption failure becomes a BaseBllException, leaving the account name
					// already set but the password and org fields unchanged.
					throw new BaseBllException("\u89e3\u5bc6\u5931\u8d25\uff01");
				}

				hrpUser.setUserIdEntity("ADMIN");
				hrpUser.set_Org_Id(orgId);
				hrpUser.set_Ora_Password(ora_Password);
				hrpUser.set_Org_Name(((DataRow) hospitalDb.getDataTable().getRow().get(0))
						.getStringColumn("ORG_NAME"));
			} else if (!"1001".equals(orgId + ""))
				throw new BaseBllException("\u533b\u9662ID\u4e3a\uff1a" + orgId + "\u7684\u533b\u9662\u4e0d\u5b58\u5728\uff01");
		}
	}

	/**
	 * 拉去医院数据库定义
	 *
	 * @param orgId
	 * @return
	 * @throws IOException
	 * @throws BaseBllException
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	private HrpDataTable getHospitalDb(Long orgId) throws IOException,
			BaseBllException, SQLException, ClassNotFoundException {

		String checkDSConfigExistSql = "SELECT A.ORA_ACCOUNT,A.ORA_PASSWORD,A.ORG_NAME FROM SYS_HOSPITAL A WHERE A.ORG_ID=:ORG_ID";
		AbstractDataBase hrpDb = (AbstractDataBase) DBFactory.CreateHrpDB();
		hrpDb.Open();
		try {
			List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
			// Binds the org id to the named :ORG_ID parameter instead of building it into the SQL
			// text.
			hrpDbParameters.add(new HrpDbParameter("ORG_ID", orgId));
			HrpDataTable result = hrpDb
					.Query(checkDSConfigExistSql, hrpDbParameters);

			return result;
		} finally {
			// Closes the connection even when the query throws; the caller reads the returned
			// table after it is closed.
			hrpDb.Close();
		}
	}

	public static void main(String[] args) throws NumberFormatException,
			ClassNotFoundException, IOException, BaseBllException,
			SQLException {
		// Runs the hospital query for org id 1001 and discards the result.
		HrpUserUtil.getInstance().getHospitalDb(Long.parseLong("1001"));
	}

}
