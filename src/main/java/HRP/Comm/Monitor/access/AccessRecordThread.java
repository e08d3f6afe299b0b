/*
 * A background loop that every two seconds takes all queued access records and writes them to the
 * database. Each pass opens a new connection with a transaction and passes the batch to
 * saveAccessInfo. For each record, saveAccessInfo cuts the URL down to a view name, finds or
 * creates the matching SYS_ACCESS_CONFIG row, and inserts the record only when that row's access
 * flag is "1". The queue is cleared after every save attempt, whether it works or fails, and then
 * the connection is closed. The hrpDB and dbType fields are set by openAccessDB, and the save
 * methods read them, so those methods must run after it.
 */
package HRP.Comm.Monitor.access;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.OracleParameter;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Parameter.ConvertParameter;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.JsonUtil;
import HRP.Model.Base.Ext.SYS_ACCESS_CONFIG_EXT;
import HRP.Model.Base.Ext.SYS_ACCESS_RECORD_EXT;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccessRecordThread implements Runnable {

	/**
	 * Replaced on every pass that finds records, and shared by saveAccessInfo, addAccessRecord and
	 * saveAccessConfig.
	 */
	private AbstractDataBase hrpDB = null;
	private String dbType = null;
	
	/**
	 * Turns START_TIME and END_TIME into strings for the to_date or TIMESTAMP call in the insert.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
	
	/**
	 * Logs and rethrows when the connection fails, so run skips the batch without clearing the
	 * queue and tries again on the next pass.
	 */
	private void openAccessDB(boolean needTransaction) throws BaseBllException{
		try {
			hrpDB = (AbstractDataBase)DBFactory.CreateHrpDB();
			hrpDB.Open();
			this.dbType = CommonUtil.getDatabase().trim().toLowerCase();
			if(needTransaction){
				//需要事务
				hrpDB.NeedTransaction(true);
			}
		} catch (Exception e) {
			HLogger.info("系统使用记录创建hrpDB异常"+e.getMessage());
			throw e;
		}
		
	}

	@Override
	public void run() {
		// The loop never ends, and an interrupt during the sleep is only logged.
		while (true) {
			Collection<SYS_ACCESS_RECORD_EXT> allEntity = AccessRecordQueue
					.getInstance().getAllObject();
			if (allEntity.size() > 0) {
				try {
					// 数据库打不开时不保存也不清空，下次再保存
					openAccessDB(true);
					try {
						saveAccessInfo(allEntity);
					} finally {
						// 保存出错也清空，已提交的记录不再重复保存
						AccessRecordQueue.getInstance().clearCollection();
					}
				} catch (Exception e) {
					HLogger.error("保存访问记录信息时发生异常！", e);
				}finally{
					// Closes whichever connection hrpDB holds, even if the save failed partway.
					try {
						if (hrpDB != null) {
							hrpDB.Close();
						}
					} catch (BaseBllException e) {
						e.printStackTrace();
					}
				}
				
			}

			try {
				Thread.currentThread().sleep(2000);
			} catch (InterruptedException e) {
				HLogger.error("保存访问记录信息时发生异常:"+e.getMessage());
			}

		}
	}

	private void saveAccessInfo(Collection<SYS_ACCESS_RECORD_EXT> allEntity)
			throws BaseBllException, Exception {
		Iterator<SYS_ACCESS_RECORD_EXT> iterator = allEntity.iterator();
		String dbType = CommonUtil.getDatabase().trim().toLowerCase();
		SYS_ACCESS_CONFIG_EXT config = null;
		SYS_ACCESS_RECORD_EXT accessInfo = null;
		while (iterator.hasNext()) {
			accessInfo = iterator.next();

			String configUrl = accessInfo.getACCESS_URL();

			// 取第四段路径之后的部分，并把处理器地址转换为视图名；不足五段（第四段之后无路径）时原样使用
			if (!DotNetToJavaStringHelper.isNullOrEmpty(configUrl) && configUrl.split("/").length > 4) {

				if ("mysql".equals(dbType)) {

					// If piece 3 appears twice, as in ".../app/app/x/AHandler.jspx", split[1] is
					// empty, so the MySQL branch takes split[2], "x/AHandler.jspx".
					String[] split = configUrl.split(configUrl.split("/")[3]
							+ "/");
					if (split.length > 2) {
						configUrl = split[2].replace("Handler.jspx", "View");
					} else {
						configUrl = split[1].replace("Handler.jspx", "View");
					}
				} else {
					configUrl = configUrl.split(configUrl.split("/")[3] + "/")[1]
							.replace("Handler.jspx", "View");
				}

			}

			Map<String, String> result = new HashMap<String, String>();
			// Stays "1" when a new config row is created, so records that have no config are still
			// saved.
			result.put("access_flag", "1");

			// 根据请求URL、操作和子系统查询配置表

			String checkSql = "SELECT CONFIG_ID, ACCESS_FLAG\n" + "  FROM SYS_ACCESS_CONFIG C\n"
					+ " WHERE 1=1 ";

			List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();

			// An empty value is matched with IS NULL, because "= NULL" never matches in SQL.
			if (DotNetToJavaStringHelper.isNullOrEmpty(configUrl)) {
				checkSql += " AND C.ACCESS_URL IS NULL \n";
			} else {
				checkSql += " AND C.ACCESS_URL = :ACCESS_URL\n";
				hrpDbParameters
						.add(new HrpDbParameter("ACCESS_URL", configUrl));
			}

			if (DotNetToJavaStringHelper.isNullOrEmpty(accessInfo.getACCESS_OP())) {
				checkSql += " AND C.OP IS NULL \n";
			} else {
				checkSql += " AND C.OP = :OP\n";
				hrpDbParameters.add(new HrpDbParameter("OP", accessInfo.getACCESS_OP()));
			}

			if (DotNetToJavaStringHelper.isNullOrEmpty(accessInfo.getSUB_SYSTEM())) {
				checkSql += " AND C.SUB_SYSTEM IS NULL \n";
			} else {
				checkSql += " AND C.SUB_SYSTEM = :SUB_SYSTEM\n";
				hrpDbParameters.add(new HrpDbParameter("SUB_SYSTEM", accessInfo.getSUB_SYSTEM()));
			}

			HrpEntitys configEntitys = hrpDB.QueryEntityWithoutLog(
					SYS_ACCESS_CONFIG_EXT.class, checkSql, hrpDbParameters);
						// When several config rows match, only the first one is used.
						if(configEntitys.getCount()>0){
						config = (SYS_ACCESS_CONFIG_EXT)configEntitys.getEntityList().get(0);
						result.put("config_id", (config.getCONFIG_ID()) +"");
						result.put("access_flag", config.getACCESS_FLAG() + "");
						}else{
							config = new SYS_ACCESS_CONFIG_EXT();
							config.setACCESS_URL(configUrl);
							config.setOP(accessInfo.getACCESS_OP());
							config.setSUB_SYSTEM(accessInfo.getSUB_SYSTEM());
							config.setACCESS_FLAG(1);
							config.setSQL_FLAG(1);
							// The new config row is committed on its own, before the record
							// insert.
							long newConfigId = saveAccessConfig(config);
							result.put("config_id", newConfigId+"");
						}

			// A config row whose ACCESS_FLAG is anything other than 1 stops the record from being
			// written at all.
			if ("1".equals(result.get("access_flag"))) {

				// config_id is set in both branches above, so parseLong always gets a value.
				accessInfo.setCONFIG_ID(Long.parseLong(result.get("config_id")));
				if ("mysql".equals(dbType)) {
					accessInfo.setACCESS_ID(0L);
				} else {
					accessInfo.setACCESS_ID(hrpDB.GetNewID("GET_LOG_ID"));
				}

				addAccessRecord(accessInfo);
				// Committing after each record keeps earlier records when a later one fails, which
				// is why run can still clear the queue.
				hrpDB.getConnection().commit();
			}

		}

	}

	/**
	 * Chooses the date conversion from this.dbType, which openAccessDB sets. Insert errors are
	 * logged together with the record as JSON and then swallowed, so the caller commits anyway.
	 */
	public void addAccessRecord(SYS_ACCESS_RECORD_EXT accessInfo) throws BaseBllException {
		String strSql = "INSERT INTO SYS_ACCESS_RECORD\n"
				+ "  (ACCESS_ID,\n"
				+ "   CONFIG_ID,\n"
				+ "   USER_ID,\n"
				+ "   ORG_ID,\n"
				+ "   ACCESS_URL,\n"
				+ "   ACCESS_OP,\n"
				+ "   ACCESS_PARAM,\n"
				+ "   EXCEPTION_FLAG,\n"
				+ "   EXCEPTION_TYPE,\n"
				+ "   EXCEPTION_MSG,\n"
				+ "   START_TIME,\n"
				+ "   END_TIME,\n"
				+ "   OS,\n"
				+ "   BROWSER,\n"
				+ "   REQUEST_SOURCE,\n"
				+ "   REQUEST_VERSION,\n"
				+ "   IP)\n"
				+ "values\n"
				+ "  (:ACCESS_ID,\n"
				+ "   :CONFIG_ID,\n"
				+ "   :USER_ID,\n"
				+ "   :ORG_ID,\n"
				+ "   :ACCESS_URL,\n"
				+ "   :ACCESS_OP,\n"
				+ "   :ACCESS_PARAM,\n"
				+ "   :EXCEPTION_FLAG,\n"
				+ "   :EXCEPTION_TYPE,\n"
				+ "   :EXCEPTION_MSG,\n";
		if (!"mysql".equals(this.dbType)) {
			strSql += "   to_date(:START_TIME,'yyyy-mm-dd hh24/mi/ss'),\n"
					+ "   to_date(:END_TIME,'yyyy-mm-dd hh24/mi/ss'),\n";

		} else {
			strSql += "   TIMESTAMP(:START_TIME),\n"
					+ "   TIMESTAMP(:END_TIME),\n";
		}

		strSql += "   :OS,\n"
				+ "   :BROWSER,\n"
				+ "   :REQUEST_SOURCE,\n"
				+ "   :REQUEST_VERSION,\n" + "   :IP)";
		
		List<HrpDbParameter> params = new ArrayList<HrpDbParameter>();
		params.add(new HrpDbParameter("ACCESS_ID", accessInfo.getACCESS_ID()));
		params.add(new HrpDbParameter("CONFIG_ID", accessInfo.getCONFIG_ID()));
		params.add(new HrpDbParameter("USER_ID", accessInfo.getUSER_ID()));
		// Falls back to ORG_ID 1001 when the record has no organisation.
		params.add(new HrpDbParameter("ORG_ID", accessInfo.getORG_ID() == null || DotNetToJavaStringHelper.isNullOrEmpty(accessInfo.getORG_ID()+"") ? 1001L : accessInfo.getORG_ID()));
		params.add(new HrpDbParameter("ACCESS_URL", accessInfo.getACCESS_URL()));
		params.add(new HrpDbParameter("ACCESS_OP", accessInfo.getACCESS_OP()));
		params.add(new HrpDbParameter("ACCESS_PARAM", accessInfo.getACCESS_PARAM()));
		params.add(new HrpDbParameter("EXCEPTION_FLAG", accessInfo.getEXCEPTION_FLAG()));
		params.add(new HrpDbParameter("EXCEPTION_TYPE", accessInfo.getEXCEPTION_TYPE()));
		params.add(new HrpDbParameter("EXCEPTION_MSG", accessInfo.getEXCEPTION_MSG()));
		// START_TIME and END_TIME must not be null. The format call is outside the try below, so
		// an error here goes up to run.
		params.add(new HrpDbParameter("START_TIME", sdf.format(accessInfo.getSTART_TIME())));
		params.add(new HrpDbParameter("END_TIME", sdf.format(accessInfo.getEND_TIME())));
		params.add(new HrpDbParameter("OS", accessInfo.getOS()));
		params.add(new HrpDbParameter("BROWSER", accessInfo.getBROWSER()));
		params.add(new HrpDbParameter("REQUEST_SOURCE", accessInfo.getREQUEST_SOURCE()));
		params.add(new HrpDbParameter("REQUEST_VERSION", accessInfo.getREQUEST_VERSION()));
		params.add(new HrpDbParameter("IP", accessInfo.getIP()));

		try {
			hrpDB.SaveWithOutLog(strSql, params);
		} catch (Exception e) {
			HLogger.error("保存访问记录信息时发生异常！",e);
			HLogger.error("保存访问记录信息时发生异常！","详细信息为："+JsonUtil.objectToJsonString(accessInfo));
		}
	}
	
	/**
	 * Returns the new config id. On MySQL the id comes from the string that save() returns.
	 * Otherwise it comes from GET_LOG_ID before the entity is saved. Commit errors are ignored in
	 * both branches.
	 */
	public Long saveAccessConfig(SYS_ACCESS_CONFIG_EXT config) throws BaseBllException{
		
		Long result = 0L;
		
		String dbType = CommonUtil.getDatabase().trim().toLowerCase();
		if("mysql".equals(dbType)){
			String strSql = "INSERT INTO SYS_ACCESS_CONFIG\n"+
					  "  (CONFIG_ID, ACCESS_URL, OP, SUB_SYSTEM, ACCESS_FLAG, SQL_FLAG)\n"+
                      "VALUES\n"+
                      "  (:CONFIG_ID, :ACCESS_URL, :OP, :SUB_SYSTEM, 1, 1)";
			
			List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
			
			parameters.add(new HrpDbParameter("CONFIG_ID", result));
			parameters.add(new HrpDbParameter("ACCESS_URL", config.getACCESS_URL()));
			parameters.add(new HrpDbParameter("OP", config.getOP()));
			parameters.add(new HrpDbParameter("SUB_SYSTEM", config.getSUB_SYSTEM()));
			
			// The command object is shared, so its parameters and text from earlier statements are
			// cleared before this insert is bound.
			hrpDB.DbCommand.Parameters.clear();
			hrpDB.DbCommand.CommandText = "";
			hrpDB.DbCommand.CommandText = strSql;
			
			if (parameters != null) {
				OracleParameter[] cmdParameter = ConvertParameter
						.ConvertToDbParameter(parameters);
				hrpDB.DbCommand.Parameters.addAll(Arrays.asList(cmdParameter));
			}
			// 把参数的顺序提取出来
			hrpDB.DbCommand.parameterOrders = hrpDB.getSqlParameters(strSql);
			String saveResult = hrpDB.DbCommand.save();
			// Throws NumberFormatException if save() returns text that is not a number, and that
			// error goes up to run.
			result =  Long.parseLong(saveResult);
			try {
				hrpDB.getConnection().commit();
			} catch (SQLException e) {}

		}else{
			
			// The config id and the record ids both come from the same GET_LOG_ID generator.
			result =  hrpDB.GetNewID("GET_LOG_ID");
			
			config.setCONFIG_ID(result);
			hrpDB.SaveWithOutLog(config);
			
			try {
				hrpDB.getConnection().commit();
			} catch (SQLException e) {}
		}
		
		
		return result;
		
	}
}
