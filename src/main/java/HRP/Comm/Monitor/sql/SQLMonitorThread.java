/*
 * Runs an endless loop that takes buffered SQL records from SQLMonitorQueue about every two
 * seconds and writes them to the log database. For each record it derives an access path from the
 * URL and finds or creates the SYS_ACCESS_CONFIG row for that path, OP and sub-system. When that
 * row's SQL flag is 1, it inserts or updates a SYS_SQL_RECORD row keyed by config id and an MD5 of
 * the whitespace-stripped SQL. openMonitorDB must set hrpDB and dbType before any save method
 * runs, and each record is committed on its own.
 */
package HRP.Comm.Monitor.sql;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.Config.Parser.ProjectConfigParse;
import HRP.Comm.DataBase.DotNet.OracleParameter;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Parameter.ConvertParameter;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Model.Base.Ext.SYS_ACCESS_CONFIG_EXT;
import HRP.Model.Base.Ext.SYS_SQL_RECORD_EXT;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SQLMonitorThread implements Runnable {

	private AbstractDataBase hrpDB = null;
	private String dbType = null;
	/**
	 * Turns START_TIME and END_TIME into the text bound to to_date or TIMESTAMP in both the insert
	 * and the update.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
	/**
	 * 打开日志操作数据库连接
	 */
	
	private void openMonitorDB(boolean needTransaction) throws BaseBllException {
		// A new hrpDB is created each pass. dbType is trimmed and lower-cased so that the "mysql"
		// checks match however the database is configured.
		try {
			hrpDB = (AbstractDataBase)DBFactory.CreateHrpDB();
			hrpDB.Open();
			dbType = CommonUtil.getDatabase().trim().toLowerCase();
			if (needTransaction) {
				hrpDB.NeedTransaction(true);
			}
		} catch(Exception e) {
			HLogger.info("系统使用记录创建hrpDB异常" + e.getMessage());
			// Rethrowing makes run() skip saving for this pass.
			throw e;
		}
	}
	
	@Override
	public void run() {
		// Never exits; the sleep at the end paces each pass at about two seconds, including after
		// an error.
		while(true) {
			Collection<SYS_SQL_RECORD_EXT> allEntity = SQLMonitorQueue.getInstance().getAllObject();
			if (allEntity.size() > 0) {
				try {
					// 创建LOG_HRPDB，打不开时不保存也不清空，下次再保存
					openMonitorDB(true);
					try {
						saveSQLMonitorInfo(allEntity);
					} finally {
						// 清空对象（保存出错也清空，已提交的记录不再重复保存）
						SQLMonitorQueue.getInstance().clearCollection();
					}
				} catch (Exception e) {
					HLogger.error("保存SQL监控信息时发生异常！", e);
				} finally {
					// Errors on close are swallowed so they cannot stop the loop.
					try {
						if (hrpDB != null) {
							hrpDB.Close();
						}
					} catch (BaseBllException e1) {}
				}
			}
			// 睡眠2秒
			try {
				Thread.currentThread().sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop goes on.
				HLogger.error("保存访问记录信息时发生异常:"+e.getMessage());
				
			}
		}
	}

	/**
	 * @param allEntity
	 * @throws Exception 
	 * @description 保存SQL监控信息
	 */
	private void saveSQLMonitorInfo(Collection<SYS_SQL_RECORD_EXT> allEntity) throws Exception {
		Iterator<SYS_SQL_RECORD_EXT> iterator = allEntity.iterator();
		SYS_ACCESS_CONFIG_EXT config = null;
		SYS_SQL_RECORD_EXT sqlRecord = null;
		while (iterator.hasNext()) {
			sqlRecord = iterator.next();
			String configUrl = sqlRecord.getURL();
			// 地址不足五段（第四段之后无路径）时原样使用
			if(!DotNetToJavaStringHelper.isNullOrEmpty(configUrl) && configUrl.split("/").length > 4) {
				if("mysql".equals(dbType)) {
					String[] split = configUrl.split(configUrl.split("/")[3]+"/");
					// If the segment plus "/" occurs twice, the split yields three or more parts,
					// and MySQL takes the text after the second occurrence.
					if(split.length>2) {
						configUrl = split[2].replace("Handler.jspx", "View");
					}
					else {
						configUrl = split[1].replace("Handler.jspx", "View");
					}
				}
				else {
					configUrl = configUrl.split(configUrl.split("/")[3]+"/")[1].replace("Handler.jspx", "View");
				}
			}
			// sql_flag starts as "1", so a config created just below is always monitored; an
			// existing config's own flag replaces it.
			Map<String, String> result = new HashMap<String, String>();
			result.put("sql_flag", "1");
			
			// WHERE 1=1 lets every condition begin with AND. An empty field is matched with IS
			// NULL, because "= NULL" matches no row.
			String checkSql = "SELECT CONFIG_ID, SQL_FLAG\n" + "  FROM SYS_ACCESS_CONFIG C\n" + " WHERE 1=1 ";
			List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
			if(DotNetToJavaStringHelper.isNullOrEmpty(configUrl)) {
				checkSql += " AND C.ACCESS_URL IS NULL \n";
			}
			else {
				checkSql += " AND C.ACCESS_URL = :ACCESS_URL\n";
				hrpDbParameters.add(new HrpDbParameter("ACCESS_URL", configUrl));
			}
			
			if(DotNetToJavaStringHelper.isNullOrEmpty(sqlRecord.getOP())) {
				checkSql += " AND C.OP IS NULL \n";
			}
			else {
				checkSql += " AND C.OP = :OP\n";
				hrpDbParameters.add(new HrpDbParameter("OP", sqlRecord.getOP()));
			}
			if(DotNetToJavaStringHelper.isNullOrEmpty(sqlRecord.getSUB_SYSTEM())) {
				checkSql += " AND C.SUB_SYSTEM IS NULL \n";
			}
			else {
				checkSql += " AND C.SUB_SYSTEM = :SUB_SYSTEM\n";
				hrpDbParameters.add(new HrpDbParameter("SUB_SYSTEM", sqlRecord.getSUB_SYSTEM()));
			}
			HrpEntitys configEntitys = hrpDB.QueryEntityWithoutLog(SYS_ACCESS_CONFIG_EXT.class, checkSql, hrpDbParameters);
			// 访问配置已经存在
			if(configEntitys.getCount()>0) { 
				// If several configs match, only the first one is used.
				config = (SYS_ACCESS_CONFIG_EXT) configEntitys.getEntityList().get(0);
				result.put("config_id", config.getCONFIG_ID()+"");
				result.put("sql_flag", config.getSQL_FLAG()+"");
			}
			else {
				config = new SYS_ACCESS_CONFIG_EXT();
				config.setACCESS_URL(configUrl);
				config.setOP(sqlRecord.getOP());
				config.setSUB_SYSTEM(sqlRecord.getSUB_SYSTEM());
				config.setACCESS_FLAG(1);
				config.setSQL_FLAG(1);
				// The new config gets ACCESS_FLAG and SQL_FLAG 1, and the id it returns becomes
				// config_id.
				long newConfigId=saveAccessConfig(config);
				result.put("config_id", newConfigId+"");
			}
			// 如果SQL监控标识打开
			if ("1".equals(result.get("sql_flag"))) {
				String configId = result.get("config_id");
				String sql = sqlRecord.getSQL_CONTENT();
				// Statements that differ only in whitespace get the same MD5 and so share one row
				// per config.
				String sqlMd5 = this.getSqlMd5(sql);
				// The lookup ignores version, so an existing row is updated even if SQL_VERSION
				// changed; the update then writes the current version.
				Long exsitsSql = isExsitsSql(configId, sqlMd5);
				sqlRecord.setSQL_MD5(sqlMd5);
				// The version file is read again for each record.
				sqlRecord.setSQL_VERSION(this.getSystemVersion());
				// sql不存在，创建sql记录
				if (exsitsSql == null) {
					sqlRecord.setCONFIG_ID(Long.parseLong(result.get("config_id")));
					if("mysql".equals(dbType)) {
						// On MySQL the insert is given RECORD_ID 0; other databases draw a new id
						// from GET_LOG_ID.
						sqlRecord.setRECORD_ID(0L);
					}
					else {
						sqlRecord.setRECORD_ID(hrpDB.GetNewID("GET_LOG_ID"));
					}
					sqlRecord.setRECORD_COUNT(1L);
					this.addSqlRecord(sqlRecord);
					// Committing each record separately means a later failure does not undo
					// records already saved in this pass.
					hrpDB.getConnection().commit();
				}
				// sql存在，更新sql记录
				else {
					String strSql = "UPDATE SYS_SQL_RECORD SET \n";
					if(!"mysql".equals(dbType)) {
						strSql += "   START_TIME = to_date(:START_TIME,'yyyy-mm-dd hh24/mi/ss'),\n" + "   END_TIME = to_date(:END_TIME,'yyyy-mm-dd hh24/mi/ss'),\n";
					}
					else {
						strSql += "   START_TIME = TIMESTAMP(:START_TIME),\n" + "   END_TIME = TIMESTAMP(:END_TIME),\n";
					}
					// RECORD_COUNT goes up by one, while the times, SPEND_TOTAL_TIME, version and
					// full SQL are overwritten with this record's values.
					strSql += "       RECORD_COUNT     = RECORD_COUNT + 1,\n" + "       SPEND_TOTAL_TIME = :SPEND_TOTAL_TIME,\n" + "       SQL_VERSION      = :SQL_VERSION,\n" + "       SQL_FULL         = :SQL_FULL\n" + " WHERE RECORD_ID = :RECORD_ID";
					List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
					parameters.add(new HrpDbParameter("START_TIME", this.sdf.format(sqlRecord.getSTART_TIME())));
					parameters.add(new HrpDbParameter("END_TIME", this.sdf.format(sqlRecord.getEND_TIME())));
					parameters.add(new HrpDbParameter("SPEND_TOTAL_TIME", sqlRecord.getSPEND_TOTAL_TIME()));
					parameters.add(new HrpDbParameter("SQL_VERSION", sqlRecord.getSQL_VERSION()));
					parameters.add(new HrpDbParameter("RECORD_ID", exsitsSql));
					parameters.add(new HrpDbParameter("SQL_FULL", sqlRecord.getSQL_FULL()));
					hrpDB.UpdateWithOutLog(strSql, parameters);
					hrpDB.getConnection().commit();
				}
			}
		}
	}

	public void addSqlRecord(SYS_SQL_RECORD_EXT sqlRecord) throws BaseBllException {
		// The subquery computes SQL_NO as the next number for this config and version: 1 when no
		// row exists, max+1 otherwise, and 999 once 999 is reached. For example, existing 1..4
		// gives 5. The AA derived table lets MySQL read SYS_SQL_RECORD while inserting into it.
		String strSql = "INSERT INTO SYS_SQL_RECORD\n" + 
				"  (RECORD_ID,\n" + 
				"   CONFIG_ID,\n" + 
				"   SQL_NO,\n" + 
				"   SQL_CONTENT,\n" + 
				"   SPEND_TOTAL_TIME,\n" + 
				"   RECORD_COUNT,\n" + 
				"   START_TIME,\n" + 
				"   END_TIME,\n" + 
				"   SQL_MD5,\n" + 
				"   SQL_VERSION,\n" + 
				"   SQL_FULL)\n" + 
				"values\n" + 
				"  (:RECORD_ID,\n" + 
				"   :CONFIG_ID,\n"+
				"  (SELECT AA.SQL_NO FROM (SELECT CASE\n" + 
				"         WHEN MAX(SQL_NO) = 999 THEN\n" + 
				"          999\n" + 
				"\t\t  WHEN MAX(SQL_NO) IS NULL THEN \n"+
				"          1\n" + 
				"         ELSE\n" + 
				"          MAX(SQL_NO) + 1\n" + 
				"       END AS SQL_NO\n" + 
				"  FROM SYS_SQL_RECORD\n" + 
				" WHERE CONFIG_ID = :CONFIG_ID\n" + 
				"   AND SQL_VERSION = :SQL_VERSION) AA),\n" + 
				"";
				strSql += "   :SQL_CONTENT,\n" +
				"   :SPEND_TOTAL_TIME,\n" + 
				"   :RECORD_COUNT,\n";
				 
		// Oracle-style to_date parses the bound text elsewhere, while MySQL uses TIMESTAMP.
		if(!"mysql".equals(dbType)) {
			strSql +="   to_date(:START_TIME,'yyyy-mm-dd hh24/mi/ss'),\n" +
					 "   to_date(:END_TIME,'yyyy-mm-dd hh24/mi/ss'),\n";
		}
		else {
			strSql +="   TIMESTAMP(:START_TIME),\n" +
					 "   TIMESTAMP(:END_TIME),\n";
		}
		strSql +="   :SQL_MD5,\n" + 
				"   :SQL_VERSION,\n" + 
				"   :SQL_FULL)";
		List<HrpDbParameter> params = new ArrayList<HrpDbParameter>();
		params.add(new HrpDbParameter("RECORD_ID", sqlRecord.getRECORD_ID()));
		params.add(new HrpDbParameter("CONFIG_ID", sqlRecord.getCONFIG_ID()));
		params.add(new HrpDbParameter("SQL_CONTENT", sqlRecord.getSQL_CONTENT()));
		params.add(new HrpDbParameter("SPEND_TOTAL_TIME", sqlRecord.getSPEND_TOTAL_TIME()));
		params.add(new HrpDbParameter("RECORD_COUNT", sqlRecord.getRECORD_COUNT()));
		params.add(new HrpDbParameter("START_TIME", this.sdf.format(sqlRecord.getSTART_TIME())));
		params.add(new HrpDbParameter("END_TIME", this.sdf.format(sqlRecord.getEND_TIME())));
		params.add(new HrpDbParameter("SQL_MD5", sqlRecord.getSQL_MD5()));
		params.add(new HrpDbParameter("SQL_VERSION", sqlRecord.getSQL_VERSION()));
		params.add(new HrpDbParameter("SQL_FULL", sqlRecord.getSQL_FULL()));
		hrpDB.SaveWithOutLog(strSql, params);
	}

	/**
	 * Returns the RECORD_ID for this config id and MD5, or null when the query gives null or empty
	 * text; configId is bound as a string.
	 */
	public Long isExsitsSql(String configId, String sqlMd5) throws BaseBllException {
		String strSql = "SELECT RECORD_ID FROM SYS_SQL_RECORD R WHERE R.CONFIG_ID=:CONFIG_ID AND R.SQL_MD5=:SQL_MD5";
		List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
		parameters.add(new HrpDbParameter("CONFIG_ID", configId));
		parameters.add(new HrpDbParameter("SQL_MD5", sqlMd5));
		Object queryResult = hrpDB.QueryObjectWithOutLog(strSql, parameters);
		String result = queryResult == null ? "" : queryResult+"";
		if (!DotNetToJavaStringHelper.isNullOrEmpty(result)) {
			return Long.parseLong(result);
		} else {
			return null;
		}
	}

	/**
	 * @param config
	 * @description 保存访问配置信息
	 * @throws Exception 
	 * @throws BaseBllException 
	 */
	public Long saveAccessConfig(SYS_ACCESS_CONFIG_EXT config) throws BaseBllException, Exception {
		// Inserts one access config, commits it at once and returns its id.
		Long result=0L;
		// The type is read again here instead of from the dbType field.
		String dbType = CommonUtil.getDatabase().trim().toLowerCase();
		if("mysql".equals(dbType)) {
			String strSql = "INSERT INTO SYS_ACCESS_CONFIG\n" + 
					"  (CONFIG_ID, ACCESS_URL, OP, SUB_SYSTEM, ACCESS_FLAG, SQL_FLAG)\n" + 
					"VALUES\n" + 
					"  (:CONFIG_ID, :ACCESS_URL, :OP, :SUB_SYSTEM, 1, 1)";
			List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
			// CONFIG_ID is bound as 0, and the id returned is the string from DbCommand.save()
			// parsed as a long.
			parameters.add(new HrpDbParameter("CONFIG_ID", result));
			parameters.add(new HrpDbParameter("ACCESS_URL", config.getACCESS_URL()));
			parameters.add(new HrpDbParameter("OP", config.getOP()));
			parameters.add(new HrpDbParameter("SUB_SYSTEM", config.getSUB_SYSTEM()));
			// The shared DbCommand is reset so that no text or parameters from an earlier
			// statement are carried over.
			hrpDB.DbCommand.Parameters.clear();
			hrpDB.DbCommand.CommandText = "";
			hrpDB.DbCommand.CommandText = strSql;
			if (parameters != null) {
				// 将DbParameter转换为DbCommand的Parameter形式
				OracleParameter[] cmdParameter = ConvertParameter.ConvertToDbParameter(parameters);
				hrpDB.DbCommand.Parameters.addAll(Arrays.asList(cmdParameter));
			}
			hrpDB.DbCommand.parameterOrders = hrpDB.getSqlParameters(strSql);
			String saveResult = hrpDB.DbCommand.save();
			result=Long.parseLong(saveResult);
			hrpDB.getConnection().commit();
		}
		else {
			// Other databases take the id from GET_LOG_ID first and save the entity with it set.
			result=hrpDB.GetNewID("GET_LOG_ID");
			config.setCONFIG_ID(result);
			hrpDB.SaveWithOutLog(config);
			hrpDB.getConnection().commit();
		}
		return result;
	}

	/**
	 * Returns the MD5 of the statement with all whitespace removed, as 32 lowercase hex digits, or
	 * "" if hashing throws, for example on a null statement.
	 */
	private String getSqlMd5(String sql) {
		String result = "";
		try {
			// \s* also matches empty strings, which are replaced with nothing, so the net effect
			// is that every whitespace run is deleted.
			Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
			Matcher matcher = pattern.matcher(sql);
			String resultSql = matcher.replaceAll("");

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(resultSql.getBytes());
			byte[] b = md.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
				// Bytes are signed, so -1 becomes 255 ("ff"). Values below 16 get a leading zero,
				// so 10 prints as "0a", keeping two hex digits per byte.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
		} catch (Exception e) {
			// 出错时返回空字符串
		}
		return result;
	}
	
	/**
	 * Reads PROJECTHOME/config/version.xml and collects the text of each root child's value
	 * element. It returns the last one in sorted order; parse errors are logged and give "".
	 */
	private String getSystemVersion() {
		String version = "";
		ProjectConfigParse projectParse = new ProjectConfigParse();
		Map<String, String> sysParams = projectParse.parse();
		String filePath = sysParams.get("PROJECTHOME");
		String fileName = filePath + File.separator + "config" + File.separator +"version.xml";
		File inputXML = new File(fileName);
		SAXReader saxReader = new SAXReader();
		saxReader.setEncoding("UTF-8");
		try {
		// 禁止解析外部实体
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = saxReader.read(inputXML);
		Element params = document.getRootElement();
		List<Element> elementList = params.elements();
		List<String> versions = new ArrayList<String>();
			for(Element element : elementList) {
				String versionStr = element.element("value").getStringValue();
				versions.add(versionStr);
			}
			// The sort compares plain strings, so the last string in that order is chosen.
			Collections.sort(versions);
			version = versions.get(versions.size()-1);
		} catch (DocumentException | SAXException e) {
			HLogger.info("获取系统版本出错", e);
		}
		return version;
		}
	}
