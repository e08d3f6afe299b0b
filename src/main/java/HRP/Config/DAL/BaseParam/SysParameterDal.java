/*
 * Reads and writes the SYS_PARAMETER table and builds the tab, parameter and menu data that go
 * with it, returning raw tables, entity lists or single values to the caller. Every method takes
 * the IDataBase from its caller and builds SQL text plus named HrpDbParameter values, so nothing
 * is kept between calls. Most parameter queries share two filters: a comma-wrapped LIKE on
 * SUB_SYSTEM or OTHER_SUB_SYSTEM, and a SYSTEM_VERSION LIKE built from the PARA_VALUE of the row
 * whose SYS_PARA_ID is 7017, which querySystemParam fetches first. In each method that takes a
 * loginName, the login YXTADMIN is spared the IS_DISPLAY=1 or user-permission filter applied to
 * other logins. InsertOrUpdateParam turns an XML file into a DataTable, checks every record, and
 * only then bulk-inserts new rows and bulk-updates existing ones.
 */
package HRP.Config.DAL.BaseParam;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.DotNet.HrpStringBuilder;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.DotNet.HBigDecimal;
import HRP.Comm.Util.HLogger;
import HRP.Model.Base.Ext.SYS_OPERATION_EXT;
import HRP.Model.Base.Ext.SYS_PARAMETER_EXT;
import HRP.Model.BaseEntity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Has no fields, so one instance can serve any number of callers; the database handle always
 * arrives as a method argument.
 */
public class SysParameterDal
{
    /// <summary>
    ///获取业务分类，用于创建页面tabs
    /// </summary>
    public final HrpDataTable GetBusinessCode(IDataBase hrpDb) throws BaseBllException
    {
        // Returns one row per distinct non-null BUSINESS_CODE; rows whose code is NULL are left
        // out, so no tab is built for them. The SQL sets no order, so the tab order is whatever
        // the database returns.
        HLogger.info("SysParameterDal  Function GetBusinessCode begin!");
        HLogger.info("说明:获取业务分类，用于创建页面tabs");
        String sql = "SELECT DISTINCT BUSINESS_CODE FROM SYS_PARAMETER WHERE BUSINESS_CODE IS NOT NULL";
        HrpDataTable result = hrpDb.Query(sql , null);
		 HLogger.info("SysParameterDal  Function GetBusinessCode end!");
		 return result;
    }

    /// <summary>
    ///获取业务分类对应的参数
    /// </summary>
    public final HrpDataTable GetSysParam(String businessCode
    , IDataBase  hrpDb) throws BaseBllException
    {
		 // Returns every parameter row of one business code with the columns a parameter form
		 // needs. Because the code is compared with "=", a null businessCode matches no row under
		 // SQL NULL rules and yields an empty table rather than all rows.
		 HLogger.info("SysParameterDal  Function GetSysParam begin!");
		 HLogger.info("说明:获取业务分类对应的参数");
        String sql = "SELECT        SYS_PARA_ID           \r\n" +
            "                                           ,PARA_TYPE             \r\n" +
            "                                           ,IS_GLOBAL            \r\n" +
            "                                           ,PARA_CODE             \r\n" +
            "                                           ,PARA_NAME             \r\n" +
            "                                           ,PARA_VALUE           \r\n" +
            "                                           ,PARA_DESC            \r\n" +
            "                                           ,IS_INIT_PARA          \r\n" +
            "                                           ,COMMENTS              \r\n" +
            "                                           ,SUB_SYSTEM           \r\n" +
            "                                           ,BUSINESS_CODE \r\n" +
            "                                           ,CONTROL_TYPE      \r\n" +
            "                                           ,IS_DISPLAY\r\n" +
            "                                           ,PARA_VALUES           \r\n" +
            "                                           ,IF_HAVE_SOURCE        \r\n" +
            "                                           ,SOURCE_TABLE          \r\n" +
            "                                           ,VALUE_COLUMN          \r\n" +
            "                                           ,DISPLAY_COLUMN        \r\n" + 
            "                                           ,IF_MULTI_CHECK       \r\n" + 
            "                                           ,FILTER       \r\n" +
            "                               FROM        SYS_PARAMETER\r\n" +
            "                               WHERE       BUSINESS_CODE=:BUSINESS_CODE \r\n";
        // The ORDER BY is appended after the WHERE clause, so any extra condition must be inserted
        // before this line, not after it.
        sql += "                            ORDER BY       DISPLAY_ORDER ";

        List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
        // The name BUSINESS_CODE here must match the :BUSINESS_CODE placeholder in the text above.
        pars.add(new HrpDbParameter("BUSINESS_CODE", businessCode));
        HrpDataTable result = hrpDb.Query(sql , pars);
		 HLogger.info("SysParameterDal  Function GetSysParam end!");
		 return result;
    }
    
    /// <summary>
    ///获取报表服务器路径
    /// </summary>
    public final Object GetReportUrl(IDataBase hrpDb) throws BaseBllException
    {
		 // Looks the row up by PARA_CODE 'REPORT_URL' rather than by id and returns the bare
		 // PARA_VALUE scalar as an Object; the caller converts it.
		 HLogger.info("SysParameterDal  Function GetReportUrl begin!");
		 HLogger.info("说明:获取报表服务器路径");
        Object result = null;
        String strSql = " SELECT PARA_VALUE FROM SYS_PARAMETER WHERE PARA_CODE='REPORT_URL'";
        result = hrpDb.QueryObject(strSql , null);
		 HLogger.info("SysParameterDal  Function GetReportUrl end!");
		 return result;
    }
    
    /// <summary>
    ///  获取radio对应的数据库取值方式获取的值
    /// </summary>
    /// <param name="sysParameterExt">系统参数配置</param>
    public final HrpDataTable GetRadioTableValue(SYS_PARAMETER_EXT sysParameterExt, IDataBase  HrpDB) throws BaseBllException
    {
        
        // Builds a two-column lookup query for a radio or list control out of the column and table
        // names stored on the parameter row itself. The values are spliced into the SQL text, not
        // bound, because they are identifiers rather than data.
        HLogger.info("SysParameterDal  Function GetRadioTableValue begin!");
		 HLogger.info("说明:获取radio对应的数据库取值方式获取的值");
        // Example: VALUE_COLUMN "ID", DISPLAY_COLUMN "NAME", SOURCE_TABLE "T_A" and FILTER " AND
        // STATE=1" give "SELECT ID AS VALUEFIELD,NAME AS TEXTFIELD FROM T_A WHERE 1=1 AND
        // STATE=1". The "WHERE 1=1" lets FILTER be appended as is, so FILTER must be empty or
        // begin with AND.
        String sql = new StringBuilder("  SELECT ").append(sysParameterExt.getVALUE_COLUMN()).append(" AS VALUEFIELD,")
        .append(sysParameterExt.getDISPLAY_COLUMN()).append(" AS TEXTFIELD FROM ").append(sysParameterExt.getSOURCE_TABLE()).append(" WHERE 1=1 ").append(sysParameterExt.getFILTER()).toString();
        HrpDataTable result = HrpDB.Query(sql , null);
        
		 HLogger.info("SysParameterDal  Function GetRadioTableValue end!");
		 return result;
    }
    
    
    /// <summary>
    /// 获取所有的系统参数数据
    /// </summary>
    /// <param name="sub_system">子系统</param>
    public final HrpEntitys GetAllSysParam(IDataBase hrpDb
    , String sub_system, String loginName, String sysparameter) throws BaseBllException
    {
        
		 // Returns the parameter rows of one sub system, either owned through SUB_SYSTEM or shared
		 // through OTHER_SUB_SYSTEM, optionally narrowed by a name or description search, then
		 // limited by system version and, for logins other than YXTADMIN, by IS_DISPLAY. Steps
		 // append to one SQL string in order, and the ORDER BY must stay last.
		 HLogger.info("SysParameterDal  Function GetAllSysParam begin!");
		 HLogger.info("说明:获取所有的系统参数数据");
        String sql = "   SELECT       \r\n" +
            "                        SYS_PARA_ID,\r\n" +
            "                        PARA_TYPE,\r\n" +
            "                        PARA_CODE,\r\n" +
            "                        PARA_NAME,\r\n" +
            "                        PARA_VALUE,\r\n" +
            "                        COMMENTS,\r\n" +
            "                        CREATOR,\r\n" +
            "                        CREATE_TIME,\r\n" +
            "                        UPDATER,\r\n" +
            "                        UPDATE_TIME,\r\n" +
            "                        CREATOR_NAME,\r\n" +
            "                        UPDATER_NAME,\r\n" +
            "                        SUB_SYSTEM,\r\n" +
            "                        PARA_DESC,\r\n" +
            "                        IS_GLOBAL,\r\n" +
            "                        IS_INIT_PARA,\r\n" +
            "                        BUSINESS_CODE,\r\n" +
            "                        IS_DISPLAY,\r\n" +
            "                        IF_HAVE_SOURCE,\r\n" +
            "                        SOURCE_TABLE,\r\n" +
            "                        VALUE_COLUMN,\r\n" +
            "                        DISPLAY_COLUMN,\r\n" +
            "                        IF_MULTI_CHECK,\r\n" +
            "                        FILTER,\r\n" +
            "                        CONTROL_TYPE,\r\n" +
            "                        PARA_VALUES,\r\n" +
            "                        DISPLAY_ORDER,\r\n" +
            "                        CONTENT_HREF_LINK,\r\n" +
            "                        COLSPAN  \r\n" ;

            // Wrapping the stored list in commas makes the LIKE match whole entries only:
            // SUB_SYSTEM "HR,FIN" becomes ",HR,FIN," and matches "%,FIN,%", while a request for
            // "FI" gives "%,FI,%" and does not match. The "1=1" lets each later filter start with
            // AND.
            sql += " FROM ( SELECT * FROM SYS_PARAMETER  WHERE (','||SUB_SYSTEM||','  LIKE :SUB_SYSTEM  OR ','||OTHER_SUB_SYSTEM||',' LIKE :SUB_SYSTEM))                      WHERE     \r\n" +
            "                         1=1 ";

        List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
        // The same :SUB_SYSTEM value is used twice in the subquery, once for SUB_SYSTEM and once
        // for OTHER_SUB_SYSTEM, so one parameter entry serves both.
        pars.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(sub_system).append(",%").toString()));

        // An empty or null search term adds no filter; otherwise it becomes "%term%" and is tested
        // against both the name and the description.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(sysparameter))
        {
            sql += " AND  (PARA_NAME LIKE :PARA_NAME OR PARA_DESC LIKE :PARA_NAME ) ";
            pars.add(new HrpDbParameter("PARA_NAME", new StringBuilder("%").append(sysparameter).append("%").toString()));
        }
        
        // Reads the full row with SYS_PARA_ID 7017 and takes its first entity, so that row must
        // exist for this method to work.
        HrpEntitys hrpEntitys = querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
        SYS_PARAMETER_EXT sys_parameter_txt = (SYS_PARAMETER_EXT) hrpEntitys.getEntityList().get(0);
        // An empty PARA_VALUE falls back to "0", so the version filter below is always added and
        // never matches everything by accident.
        String pvalue = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_txt.getPARA_VALUE()) ? "0" : sys_parameter_txt.getPARA_VALUE();
        sql += "AND  SYSTEM_VERSION LIKE :SYSTEM_VERSION ";
        // Example: PARA_VALUE "2" gives the pattern "%2%", which matches SYSTEM_VERSION values
        // such as "2" or "1,2" by plain substring.
        pars.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(pvalue).append("%").toString()));
        //如果不是管理员用户 则只允许显示IS_DISPLAY为1的数据
        if (!loginName.equals("YXTADMIN"))
        {
            // loginName must not be null, since equals is called on it directly; only YXTADMIN
            // skips this condition and also sees rows with IS_DISPLAY other than 1.
            sql += "   AND  IS_DISPLAY=:IS_DISPLAY ";
            pars.add(new HrpDbParameter("IS_DISPLAY", Integer.valueOf(1)));
        }
        sql += "     ORDER BY       DISPLAY_ORDER ";

        // Maps each result row onto a SYS_PARAMETER_EXT entity by column name, which is why the
        // select list names each column explicitly.
        HrpEntitys result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class, sql, pars);
		        

        HLogger.info("SysParameterDal  Function GetAllSysParam end!");
		 return result;
    }

    /// <summary>
    /// 所有参数按system排列
    /// </summary>
    /// <param name="systemtype">system</param>
    public final HrpEntitys GetAllSysParamOrderBySys(IDataBase hrpDb
    , String systemtype, String loginName) throws BaseBllException
    {
        
		 // Same shape as GetAllSysParam, but the sub system filter is optional, tests SUB_SYSTEM
		 // only (never OTHER_SUB_SYSTEM), and there is no search term. Rows still come back
		 // ordered by DISPLAY_ORDER.
		 HLogger.info("SysParameterDal  Function GetAllSysParamOrderBySys begin!");
		 HLogger.info("说明:按系统排版系统参数");
        String sql = "   SELECT       \r\n" +
            "                        SYS_PARA_ID,\r\n" +
            "                        PARA_TYPE,\r\n" +
            "                        PARA_CODE,\r\n" +
            "                        PARA_NAME,\r\n" +
            "                        PARA_VALUE,\r\n" +
            "                        COMMENTS,\r\n" +
            "                        CREATOR,\r\n" +
            "                        CREATE_TIME,\r\n" +
            "                        UPDATER,\r\n" +
            "                        UPDATE_TIME,\r\n" +
            "                        CREATOR_NAME,\r\n" +
            "                        UPDATER_NAME,\r\n" +
            "                        SUB_SYSTEM,\r\n" +
            "                        PARA_DESC,\r\n" +
            "                        IS_GLOBAL,\r\n" +
            "                        IS_INIT_PARA,\r\n" +
            "                        BUSINESS_CODE,\r\n" +
            "                        IS_DISPLAY,\r\n" +
            "                        IF_HAVE_SOURCE,\r\n" +
            "                        SOURCE_TABLE,\r\n" +
            "                        VALUE_COLUMN,\r\n" +
            "                        DISPLAY_COLUMN,\r\n" +
            "                        IF_MULTI_CHECK,\r\n" +
            "                        FILTER,\r\n" +
            "                        CONTROL_TYPE,\r\n" +
            "                        PARA_VALUES,\r\n" +
            "                        DISPLAY_ORDER,\r\n" +
            "                        CONTENT_HREF_LINK,\r\n" +
            "                        COLSPAN  \r\n" ;

            sql += "                      FROM       \r\n" +
            "                        SYS_PARAMETER \r\n" +
            "                      WHERE     \r\n" +
            "                         1=1 ";

        List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
        // With an empty or null systemtype no sub system condition is added, so every
        // version-matching parameter of every sub system is returned.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(systemtype))
        {
            // Example: systemtype "FIN" gives "%,FIN,%", matching a SUB_SYSTEM of "FIN" or
            // "HR,FIN" but not "FINX".
            sql += " AND ','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM ";
            pars.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(systemtype).append(",%").toString()));
        }
        
        
        // Same 7017 version lookup as in GetAllSysParam; the row must exist and an empty value
        // becomes "0".
        HrpEntitys hrpEntitys = querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
        SYS_PARAMETER_EXT sys_parameter_txt = (SYS_PARAMETER_EXT) hrpEntitys.getEntityList().get(0);
        String pvalue = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_txt.getPARA_VALUE()) ? "0" : sys_parameter_txt.getPARA_VALUE();
        sql += "AND  SYSTEM_VERSION LIKE :SYSTEM_VERSION ";
        pars.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(pvalue).append("%").toString()));
        //如果不是管理员用户 则只允许显示IS_DISPLAY为1的数据
        if (!loginName.equals("YXTADMIN"))
        {
            // loginName must not be null here either; YXTADMIN sees hidden parameters as well.
            sql += "   AND  IS_DISPLAY=:IS_DISPLAY";
            pars.add(new HrpDbParameter("IS_DISPLAY", Integer.valueOf(1)));
        }
        sql += "     ORDER BY       DISPLAY_ORDER ";

        HrpEntitys result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class, sql, pars);
        
		 HLogger.info("SysParameterDal  Function GetAllSysParamOrderBySys end!");
		 return result;
    }

    /// <summary>
    ///根据系统参数表中SUB_SYSTEM所属子系统查找系统操作菜单
    /// </summary>
    public final List<BaseEntity> GetSysOpWithSubSystem(IDataBase hrpDb, String loginName, String sysParameter) throws BaseBllException
    {
        
		 // Builds two alternative menu queries and runs only one: the YXTADMIN query (sql with
		 // pars) and the query for every other login (sqlStr with paras), which also requires
		 // IS_DISPLAY = 1 and a granted permission. Both return the operations whose
		 // p_operation_id is -100 plus the operations with p_operation_id 0 whose SUB_SYSTEM
		 // appears in the comma list of some matching parameter, keep only OPERATION_RIGHT = 1,
		 // and order by MENU_DISPLAY_ORDER and OPERATION_NAME.
		 HLogger.info("SysParameterDal  Function GetSysOpWithSubSystem begin!");
		 HLogger.info("说明:根据系统参数表中SUB_SYSTEM所属子系统查找系统操作菜单");
        // pars belongs to the YXTADMIN query and paras to the other query; each placeholder must
        // be added to the list of the query that uses it, or that query runs with an unbound name.
        List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
        List<HrpDbParameter> paras = new ArrayList<HrpDbParameter>();
        //查询条件
        StringBuilder sql = new StringBuilder();
        sql.append("                                select *\r\n");
        sql.append("                      from (select *\r\n");
        sql.append("                              from SYS_OPERATION\r\n");
        // Operations with p_operation_id -100 enter the result through the UNION regardless of any
        // parameter, search term or version.
        sql.append("                             where p_operation_id = -100\r\n");
        sql.append("                            union\r\n");
        sql.append("                            select *\r\n");
        sql.append("                              from (SELECT distinct so.*\r\n");
        sql.append("                                      FROM SYS_PARAMETER sp\r\n");
        sql.append("                                      left join (select t.*\r\n");
        sql.append("                                                  from SYS_OPERATION t\r\n");
        sql.append("                                                 where t.p_operation_id = 0\r\n");
        sql.append("                                                 order by t.MENU_DISPLAY_ORDER,\r\n");
        sql.append("                                                          t.OPERATION_NAME ASC) so\r\n");
        // Matches an operation to a parameter when the operation's single SUB_SYSTEM value is one
        // whole entry of the parameter's list: operation "FIN" gives "%,FIN,%", which matches the
        // parameter list ",HR,FIN,". DISTINCT keeps one copy of an operation matched by many
        // parameters.
        sql.append("                                        ON ','||SP.SUB_SYSTEM||',' LIKE '%,'||SO.SUB_SYSTEM||',%' \r\n");
        // In the YXTADMIN query the search and version conditions sit in the ON clause of a LEFT
        // JOIN, so a parameter that fails them still yields a row of nulls from so; the outer
        // OPERATION_RIGHT=1 test drops that null row.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(sysParameter))
        {
        	sql.append(" AND (SP.PARA_NAME LIKE :SYS_PARAMETER OR SP.PARA_DESC LIKE :SYS_PARAMETER) ");
        	pars.add(new HrpDbParameter("SYS_PARAMETER", new StringBuilder("%").append(sysParameter).append("%").toString()));
        }
        
        // The version value is read once here and reused by the second query built below, so this
        // lookup must stay before sqlStr is assembled.
        HrpEntitys hrpentitys =  querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
        SYS_PARAMETER_EXT sys_parameter_ext = (SYS_PARAMETER_EXT) hrpentitys.getEntityList().get(0);
        String pvalue = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_ext.getPARA_VALUE()) ? "0" : sys_parameter_ext.getPARA_VALUE();
        sql.append(" AND SP.SYSTEM_VERSION LIKE :SYSTEM_VERSION ");
        pars.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(pvalue).append("%").toString()));
        sql.append("                  ))  \r\n");
        // Applied outside the UNION, so the -100 operations also need OPERATION_RIGHT = 1 to
        // appear.
        sql.append("                      where  OPERATION_RIGHT=1\r\n");
        sql.append("                     order by MENU_DISPLAY_ORDER, OPERATION_NAME ASC");
        
        List<BaseEntity> result = null;
        
        
        
        // Query for logins other than YXTADMIN: the same menu set, built with an inner join, then
        // cut down to operations the user holds a permission for.
        StringBuilder sqlStr = new StringBuilder();
	    sqlStr.append(" select * \r\n from \r\n");
	    sqlStr.append(" \t(select * \r\n");
	    sqlStr.append(" \t from (select * \r\n");
	    sqlStr.append(" \t\t   from SYS_OPERATION \r\n");
	    sqlStr.append(" \t\t   where p_operation_id = -100 \r\n");
	    sqlStr.append(" \t\t   union \r\n");
	    sqlStr.append(" \t\t  (SELECT distinct so.* \r\n");
	    // Here the match condition is in the WHERE clause of a plain join, so parameters failing
	    // the search or version test add no row at all.
	    sqlStr.append("    \t\t   \t\t FROM (select * from SYS_OPERATION where p_operation_id = 0) so, \r\n");
	    sqlStr.append("     \t\t\t SYS_PARAMETER sp \r\n");
	    sqlStr.append("                  where ','||sp.sub_system||',' like '%,'||so.sub_system||',%' \r\n");
	    if (!DotNetToJavaStringHelper.isNullOrEmpty(sysParameter))
	    {
	    	sqlStr.append(" AND (SP.PARA_NAME LIKE :SYS_PARAMETER OR SP.PARA_DESC LIKE :SYS_PARAMETER) ");
	    	paras.add(new HrpDbParameter("SYS_PARAMETER", new StringBuilder("%").append(sysParameter).append("%").toString()));
	    }
	    // Only this query hides operations whose matching parameters all have IS_DISPLAY other
	    // than 1; the YXTADMIN query has no such test.
	    sqlStr.append(" AND SP.IS_DISPLAY = 1 ");
	    sqlStr.append(" AND SP.SYSTEM_VERSION LIKE :SYSTEM_VERSION ");
	    paras.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(pvalue).append("%").toString()));
	    sqlStr.append(" ))            where  OPERATION_RIGHT=1 \r\n");
	    sqlStr.append("           order by MENU_DISPLAY_ORDER, OPERATION_NAME ASC \r\n");
	    sqlStr.append("    ) tb \r\n");
	    // An operation is kept when it is granted through one of the user's roles with have_perm =
	    // 1, or directly to the user with perm_flag = 1; UNION ALL may repeat ids, which IN
	    // ignores.
	    sqlStr.append(" where tb.OPERATION_ID IN \r\n");
	    sqlStr.append(" ( \r\n");
	    sqlStr.append(" select t2.operation_id \r\n");
	    sqlStr.append(" from SYS_USER_ROLE T1,SYS_ROLE_PERM T2 \r\n");
	    sqlStr.append(" WHERE T1.ROLE_ID=T2.ROLE_ID and t1.user_id=:user_id and have_perm = 1\r\n");
	    sqlStr.append(" UNION ALL \r\n");
	    sqlStr.append(" select operation_id \r\n");
	    sqlStr.append(" FROM SYS_USER_PERM \r\n");
	    sqlStr.append(" WHERE user_id=:user_id and perm_flag = 1 \r\n");
	    sqlStr.append(" )");
	    sqlStr.append(" ORDER BY  MENU_DISPLAY_ORDER, OPERATION_NAME ASC ");
        
        
        // The literal comparison on "YXTADMIN" is null-tolerant, so a null loginName takes the
        // permission path and binds a null user_id.
        if ("YXTADMIN".equals(loginName))
        {
            result = hrpDb.QueryEntity(SYS_OPERATION_EXT.class, sql.toString(), pars).getEntityList();
        }
        else
        {
        	// Bound only for this query; :user_id appears twice in sqlStr and one named entry
        	// fills both.
        	paras.add(new HrpDbParameter("user_id",loginName));
            result = hrpDb.QueryEntity(SYS_OPERATION_EXT.class, sqlStr.toString(), paras).getEntityList();
        }
        
		 HLogger.info("SysParameterDal  Function GetSysOpWithSubSystem end!");
		 return result;
    }

    /// <summary>
    ///根据系统参数ID查询系统参数配置方法
    /// </summary>
    ///<param name="sys_Para_Id">系统参数ID</param>
    public final HrpEntitys querySystemParam(BigDecimal sys_Para_Id, IDataBase hrpDb) throws BaseBllException
    {
        
		 // Returns the whole parameter row for an id as entities; the 7017 version lookups
		 // throughout this class go through this method and read get(0) of its list.
		 HLogger.info("SysParameterDal  Function querySystemParam begin!");
		 HLogger.info("说明:根据系统参数ID查询系统参数配置方法");
        //定义返回结果集
        HrpEntitys result = null;
        StringBuilder sqlStr = new StringBuilder();
        // The id is appended into the SQL text rather than bound, so 7017 produces "... WHERE
        // A.SYS_PARA_ID =7017"; BigDecimal.toString keeps the digits as given.
        sqlStr.append("\r\n                SELECT * FROM SYS_PARAMETER A WHERE A.SYS_PARA_ID =" ).append(sys_Para_Id);
        result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class, sqlStr.toString(), null);
        
		 HLogger.info("SysParameterDal  Function querySystemParam end!");
		 return result;
    }

    /// <summary>
    ///获取当前系统指定业务代码的系统参数
    /// </summary>
    public final HrpEntitys GetSysparameterList(String sub_system, String subSystem, BigDecimal sysId, String loginName, String bussiness_code, IDataBase hrpDb) throws BaseBllException
    {
        
		 // Returns the parameters of one business code for the sub system that owns the operation
		 // sysId, with three ways of choosing rows described below, then the version and
		 // IS_DISPLAY filters shared with the other list queries.
		 HLogger.info("SysParameterDal  Function GetSysparameterList begin!");
        List<HrpDbParameter> pars = null;
        pars = new ArrayList<HrpDbParameter>();
        // Resolves the operation id to that operation's trimmed SUB_SYSTEM; sysId must not be null
        // since toString is called on it.
        String curSystem = GetSubSystemById(hrpDb,sysId.toString());
		 HLogger.info("说明:获取当前系统指定业务代码的系统参数");
        String sql = "     ";
        // sub_system "SYS" takes the widest branch: rows that list the current sub system either
        // as owner or in OTHER_SUB_SYSTEM.
        if ("SYS".equals(sub_system))
        {
            sql += " SELECT *   FROM (SELECT * \r\n" +
                "             FROM SYS_PARAMETER \r\n" +
                "            WHERE (','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM OR ','||OTHER_SUB_SYSTEM||',' LIKE :SUB_SYSTEM ) ) \r\n";
            pars.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(curSystem).append(",%").toString()));
        }
        else if (!DotNetToJavaStringHelper.isNullOrEmpty(subSystem) && !curSystem.equals(subSystem))
        {
            // Used when another sub system is requested: rows owned by subSystem that are shared
            // into the current one. Example: current "HR", requested "FIN" gives SUB_SYSTEM LIKE
            // "%,FIN,%" and OTHER_SUB_SYSTEM LIKE "%,HR,%".
            sql += "SELECT *   FROM (SELECT * \r\n" +
                "             FROM SYS_PARAMETER \r\n" +
                "            WHERE ','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM \r\n" +
                "            AND ','||OTHER_SUB_SYSTEM||',' LIKE :CUR_SYSTEM ) \r\n";
            pars.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(subSystem).append(",%").toString()));
            pars.add(new HrpDbParameter("CUR_SYSTEM", new StringBuilder("%,").append(curSystem).append(",%").toString()));
        }
        else
        {
            // Default branch, including an empty subSystem or one equal to the current sub system:
            // only rows owned by the current sub system.
            sql += " SELECT *   FROM (SELECT * \r\n" +
                "             FROM SYS_PARAMETER \r\n" +
                "            WHERE ','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM ) \r\n";
            pars.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(curSystem).append(",%").toString()));
        }

        // Every branch ends with a closed subquery, so the common filters that follow attach to
        // this outer WHERE.
        sql += "                      WHERE  1=1   \r\n";
        sql += "AND BUSINESS_CODE=:BUSINESS_CODE ";
        HrpEntitys hrpentitys =  querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
        SYS_PARAMETER_EXT sys_parameter_ext = (SYS_PARAMETER_EXT) hrpentitys.getEntityList().get(0);
        String pvalue = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_ext.getPARA_VALUE()) ? "0" : sys_parameter_ext.getPARA_VALUE();
        sql += "  AND SYSTEM_VERSION LIKE :SYSTEM_VERSION  ";
        pars.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(pvalue).append("%").toString()));
        // BUSINESS_CODE is added after SYSTEM_VERSION although its placeholder appears first in
        // the text; the two are paired by name.
        pars.add(new HrpDbParameter("BUSINESS_CODE", bussiness_code));
        if (!loginName.equals("YXTADMIN"))
        {
            sql += "   AND  IS_DISPLAY=:IS_DISPLAY";
            pars.add(new HrpDbParameter("IS_DISPLAY", Integer.valueOf(1)));
        }
        sql += "     ORDER BY       DISPLAY_ORDER ";
        
        HrpEntitys result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class, sql, pars, false);
        

		 HLogger.info("SysParameterDal  Function GetSysparameterList end!");
		 return result;
    }

    /// <summary>
    ///导入参数
    /// </summary>
    /// <param name="filePath">导入文件路径</param>
    /// <param name="sub_system">子系统</param>
    public final boolean InsertOrUpdateParam(String filePath, String sub_system, IDataBase hrpDb) throws BaseBllException
    {
        
		 // Imports parameters from an XML file: each record with a SYS_PARA_ID or PARA_CODE
		 // already present is updated, any other is inserted. Returns true when at least one batch
		 // call ran and false for an empty file. Any failed record check throws before a single
		 // insert or update is issued, because both batches run only after the loop ends.
		 HLogger.info("SysParameterDal  Function InsertOrUpdateParam begin!");
		 HLogger.info("说明:导入参数");
        // The current version is read before parsing so records without SYSTEM_VERSION can be
        // given it and stay visible to the version filters of the list queries.
        HrpEntitys hrpEntitys = querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
        SYS_PARAMETER_EXT sys_parameter_txt = (SYS_PARAMETER_EXT) hrpEntitys.getEntityList().get(0);
        String pvalue = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_txt.getPARA_VALUE()) ? "0" : sys_parameter_txt.getPARA_VALUE();
        DataTable dtParam = null;
        try
        {
            // Any failure while reading or parsing the file, including a missing file, is logged
            // and rethrown as a RuntimeException with the not-XML message.
            dtParam = CXmlToDataTable(filePath);
        }
        catch (Exception ex)
        {
            HLogger.error(ex);
            throw new RuntimeException("导入的文件格式不是XML!");
        }
        //文件不为空时才处理
        boolean flag = false;
        // A null table or one without rows skips all database work and leaves flag false.
        if (dtParam != null && dtParam.getRows().size() > 0)
        {
            List<BaseEntity> lstInsert = new ArrayList<BaseEntity>();
            List<BaseEntity> lstUpdate = new ArrayList<BaseEntity>();
            for (DataRow dr : dtParam.getRows())
            {
                // A record with an empty SUB_SYSTEM aborts the whole import; rows already checked
                // are not written because writing happens after the loop.
                if (DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("SUB_SYSTEM")).append("".trim()).toString()))
                {
                    HLogger.Info(new StringBuilder("导入的系统参数文件").append(filePath).append("中所属系统参数SUB_SYSTEM不能为空!").toString());
                    throw new RuntimeException(new StringBuilder("导入的系统参数文件").append(filePath).append("中所属系统参数SUB_SYSTEM不能为空!").toString());
                }

                // Unless the importing sub system is "SYS", the record's trimmed SUB_SYSTEM or its
                // OTHER_SUB_SYSTEM must contain the importing sub system as a substring. Example:
                // importing "HR" accepts a record with SUB_SYSTEM "HR,FIN"; it rejects "FIN"
                // unless OTHER_SUB_SYSTEM contains "HR".
                if (!sub_system.equals("SYS") &&
                    (!dr.getStringColumn("SUB_SYSTEM").trim().contains( sub_system)) && (dr.getStringColumn("OTHER_SUB_SYSTEM") == null || !dr.getStringColumn("OTHER_SUB_SYSTEM").contains(sub_system)))
                {
                    HLogger.Info(new StringBuilder("导入的系统参数文件").append(filePath).append("中所属系统参数SUB_SYSTEM与当前子系统不匹配!").toString());
                    throw new RuntimeException(new StringBuilder("导入的系统参数文件").append(filePath).append("中所属系统参数SUB_SYSTEM与当前子系统不匹配!").toString());
                }

                // One existence test on id or code: a record counts as present if either value is
                // already stored, so a new id with an existing code goes to the update batch.
                String sql = "SELECT COUNT(*) FROM SYS_PARAMETER WHERE SYS_PARA_ID=:SYS_PARA_ID OR PARA_CODE=:PARA_CODE";
                List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
                // SYS_PARA_ID must be numeric text; HBigDecimal.Parse receives the raw column
                // text.
                pars.add(new HrpDbParameter("SYS_PARA_ID", HBigDecimal.Parse(new StringBuilder().append(dr.getStringColumn("SYS_PARA_ID")).append("").toString())));
                pars.add(new HrpDbParameter("PARA_CODE", new StringBuilder().append(dr.getStringColumn("PARA_CODE")).append("").toString()));
                Object obj = hrpDb.QueryObject(sql , pars);
                // COUNT(*) comes back as an object whose text is parsed to int; a null result
                // counts as zero, which sends the record to the insert batch.
                int count = (obj != null) ? (Integer.parseInt(new StringBuilder().append(obj).append("").toString())) : 0;

                SYS_PARAMETER_EXT entity = null;
                //如果系统参数不存在（ID和编码都不存在，才新增）
                if (count == 0)
                {
                    // Builds the insert entity column by column from the record text. Defaults for
                    // absent numeric columns are 0, except IS_DISPLAY and COLSPAN which default to
                    // 1; numeric columns that are present must parse as long or the import stops
                    // with a NumberFormatException.
                    entity = new SYS_PARAMETER_EXT();
                    entity.setSYS_PARA_ID(Long.parseLong(new StringBuilder().append(dr.getStringColumn("SYS_PARA_ID")).append("").toString()));
                    entity.setPARA_TYPE(dr.getStringColumn("PARA_TYPE") == null ? null : new StringBuilder().append(dr.getStringColumn("PARA_TYPE")).append("").toString());
                    entity.setIS_GLOBAL(dr.getStringColumn("IS_GLOBAL") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IS_GLOBAL")).append("").toString()));
                    entity.setPARA_CODE(dr.getStringColumn("PARA_CODE") == null ? null : new StringBuilder().append(dr.getStringColumn("PARA_CODE")).append("").toString());
                    entity.setPARA_NAME(dr.getStringColumn("PARA_NAME") == null ? null : new StringBuilder().append(dr.getStringColumn("PARA_NAME")).append("").toString());

                    entity.setPARA_VALUE(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("PARA_VALUE")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("PARA_VALUE")).append("").toString());
                    entity.setPARA_DESC(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("PARA_DESC")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("PARA_DESC")).append("").toString());
                    entity.setIS_INIT_PARA(dr.getStringColumn("IS_INIT_PARA") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IS_INIT_PARA")).append("").toString()));
                    entity.setCOMMENTS(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("COMMENTS")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("COMMENTS")).append("").toString());
                    entity.setSUB_SYSTEM(dr.getStringColumn("SUB_SYSTEM") == null ? null : new StringBuilder().append(dr.getStringColumn("SUB_SYSTEM")).append("").toString());
                    entity.setBUSINESS_CODE(dr.getStringColumn("BUSINESS_CODE") == null ? null : new StringBuilder().append(dr.getStringColumn("BUSINESS_CODE")).append("").toString());
                    // A record without IS_DISPLAY is imported as visible, since the list queries
                    // show only IS_DISPLAY 1 to logins other than YXTADMIN.
                    entity.setIS_DISPLAY(dr.getStringColumn("IS_DISPLAY") == null ? 1 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IS_DISPLAY")).append("").toString()));
                    entity.setIF_HAVE_SOURCE(dr.getStringColumn("IF_HAVE_SOURCE") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IF_HAVE_SOURCE")).append("").toString()));
                    entity.setCONTROL_TYPE(dr.getStringColumn("CONTROL_TYPE") == null ? null : new StringBuilder().append(dr.getStringColumn("CONTROL_TYPE")).append("").toString());
                    entity.setPARA_VALUES(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("PARA_VALUES")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("PARA_VALUES")).append("").toString());
                    entity.setSOURCE_TABLE(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("SOURCE_TABLE")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("SOURCE_TABLE")).append("").toString());
                    entity.setVALUE_COLUMN(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("VALUE_COLUMN")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("VALUE_COLUMN")).append("").toString());
                    entity.setDISPLAY_COLUMN(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("DISPLAY_COLUMN")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("DISPLAY_COLUMN")).append("").toString());
                    entity.setIF_MULTI_CHECK(dr.getStringColumn("IF_MULTI_CHECK") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IF_MULTI_CHECK")).append("").toString()));
                    String filter = dr.getStringColumn("FILTER");
                    if (!DotNetToJavaStringHelper.isNullOrEmpty(filter))
                    {
                        // Doubles every single quote, so "A='1'" is stored as "A=''1''".
                        // replaceAll treats the pattern as a regex, but a single quote has no
                        // special meaning there.
                        filter = filter.replaceAll("'", "''");
                    }
                    entity.setFILTER(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("FILTER")).append("").toString()) ? "" : filter);

                    entity.setCREATOR_NAME(dr.getStringColumn("CREATOR_NAME") == null ? null : new StringBuilder().append(dr.getStringColumn("CREATOR_NAME")).append("").toString());
                    entity.setUPDATER_NAME(dr.getStringColumn("UPDATER_NAME") == null ? null : new StringBuilder().append(dr.getStringColumn("UPDATER_NAME")).append("").toString());
                    entity.setCREATOR(dr.getStringColumn("CREATOR") == null ? null : new StringBuilder().append(dr.getStringColumn("CREATOR")).append("").toString());
                    // A missing CREATE_TIME is filled with the database server's date; a present
                    // one must be text that CommonUtil.parse2SqlDate accepts.
                    entity.setCREATE_TIME(dr.getStringColumn("CREATE_TIME") == null ? (hrpDb.ServerDate()) : CommonUtil.parse2SqlDate(new StringBuilder().append(dr.getStringColumn("CREATE_TIME")).append("").toString()));
                    // An empty UPDATER is stored as "Admin", and an empty UPDATE_TIME below falls
                    // back to the server date.
                    entity.setUPDATER(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("UPDATER")).append("").toString()) ? "Admin" : new StringBuilder().append(dr.getStringColumn("UPDATER")).append("").toString());
                    entity.setUPDATE_TIME(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("UPDATE_TIME")).append("").toString()) ? (hrpDb.ServerDate()) : CommonUtil.parse2SqlDate(new StringBuilder().append(dr.getStringColumn("UPDATE_TIME")).append("").toString()));
                    entity.setDISPLAY_ORDER(dr.getStringColumn("DISPLAY_ORDER") == null ? 0 : (Long.parseLong(new StringBuilder().append(dr.getStringColumn("DISPLAY_ORDER")).append("").toString())));
                    entity.setCONTENT_HREF_LINK(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("CONTENT_HREF_LINK")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("CONTENT_HREF_LINK")).append("").toString());
                    entity.setCOLSPAN(dr.getStringColumn("COLSPAN") == null ? 1 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("COLSPAN")).append("").toString()));
                    //Add SQL内容
                    String sqlContent = dr.getStringColumn("SQL_CONTENT");
                    // Only a non-null SQL_CONTENT is escaped; a null one is stored as null rather
                    // than as an empty string.
                    if (sqlContent != null)
                    {
                        // 单引号转义为两个单引号
                        sqlContent = sqlContent.replaceAll("'", "''");
                    }

                    entity.setSQL_CONTENT(sqlContent);
                    // A record without SYSTEM_VERSION takes the value read from parameter 7017 at
                    // the start, which defaults to "0".
                    entity.setSYSTEM_VERSION(dr.getStringColumn("SYSTEM_VERSION") == null ? pvalue : dr.getStringColumn("SYSTEM_VERSION"));
                    entity.setOTHER_SUB_SYSTEM(dr.getStringColumn("OTHER_SUB_SYSTEM") == null ? null : dr.getStringColumn("OTHER_SUB_SYSTEM"));
                    entity.setSQL_MODIFY_STATE(dr.getStringColumn("SQL_MODIFY_STATE") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("SQL_MODIFY_STATE")).append("").toString()));
                    //先不操作数据库 等遍历完所有数据后批量操作
                    lstInsert.add(entity);
                }//如果系统参数已存在（ID或编码存在），则更新
                else 
                {
                    // Builds the update entity with the same mapping and defaults as the insert
                    // branch; a change to one mapping has to be made in both branches to keep
                    // imports consistent.
                    entity = new SYS_PARAMETER_EXT();
                    entity.setSYS_PARA_ID(Long.parseLong(new StringBuilder().append(dr.getStringColumn("SYS_PARA_ID")).append("").toString()));
                    entity.setPARA_TYPE(dr.getStringColumn("PARA_TYPE") == null ? null : new StringBuilder().append(dr.getStringColumn("PARA_TYPE")).append("").toString());
                    entity.setIS_GLOBAL(dr.getStringColumn("IS_GLOBAL") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IS_GLOBAL")).append("").toString()));
                    entity.setPARA_CODE(dr.getStringColumn("PARA_CODE") == null ? null : new StringBuilder().append(dr.getStringColumn("PARA_CODE")).append("").toString());
                    entity.setPARA_NAME(dr.getStringColumn("PARA_NAME") == null ? null : new StringBuilder().append(dr.getStringColumn("PARA_NAME")).append("").toString());

                    entity.setPARA_VALUE(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("PARA_VALUE")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("PARA_VALUE")).append("").toString());
                    entity.setPARA_DESC(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("PARA_DESC")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("PARA_DESC")).append("").toString());
                    entity.setIS_INIT_PARA(dr.getStringColumn("IS_INIT_PARA") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IS_INIT_PARA")).append("").toString()));
                    entity.setCOMMENTS(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("COMMENTS")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("COMMENTS")).append("").toString());
                    entity.setSUB_SYSTEM(dr.getStringColumn("SUB_SYSTEM") == null ? null : new StringBuilder().append(dr.getStringColumn("SUB_SYSTEM")).append("").toString());
                    entity.setBUSINESS_CODE(dr.getStringColumn("BUSINESS_CODE") == null ? null : new StringBuilder().append(dr.getStringColumn("BUSINESS_CODE")).append("").toString());
                    entity.setIS_DISPLAY(dr.getStringColumn("IS_DISPLAY") == null ? 1 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IS_DISPLAY")).append("").toString()));
                    entity.setIF_HAVE_SOURCE(dr.getStringColumn("IF_HAVE_SOURCE") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IF_HAVE_SOURCE")).append("").toString()));
                    entity.setCONTROL_TYPE(dr.getStringColumn("CONTROL_TYPE") == null ? null : new StringBuilder().append(dr.getStringColumn("CONTROL_TYPE")).append("").toString());
                    entity.setPARA_VALUES(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("PARA_VALUES")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("PARA_VALUES")).append("").toString());
                    entity.setSOURCE_TABLE(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("SOURCE_TABLE")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("SOURCE_TABLE")).append("").toString());
                    entity.setVALUE_COLUMN(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("VALUE_COLUMN")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("VALUE_COLUMN")).append("").toString());
                    entity.setDISPLAY_COLUMN(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("DISPLAY_COLUMN")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("DISPLAY_COLUMN")).append("").toString());
                    entity.setIF_MULTI_CHECK(dr.getStringColumn("IF_MULTI_CHECK") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("IF_MULTI_CHECK")).append("").toString()));
                    String filter = dr.getStringColumn("FILTER");
                    if (!DotNetToJavaStringHelper.isNullOrEmpty(filter))
                    {
                        filter = filter.replaceAll("'", "''");
                    }
                    entity.setFILTER(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("FILTER")).append("").toString()) ? "" : filter);

                    entity.setCREATOR_NAME(dr.getStringColumn("CREATOR_NAME") == null ? null : new StringBuilder().append(dr.getStringColumn("CREATOR_NAME")).append("").toString());
                    entity.setUPDATER_NAME(dr.getStringColumn("UPDATER_NAME") == null ? null : new StringBuilder().append(dr.getStringColumn("UPDATER_NAME")).append("").toString());
                    entity.setCREATOR(dr.getStringColumn("CREATOR") == null ? null : new StringBuilder().append(dr.getStringColumn("CREATOR")).append("").toString());
                    entity.setCREATE_TIME(dr.getStringColumn("CREATE_TIME") == null ? (hrpDb.ServerDate()) : CommonUtil.parse2SqlDate(new StringBuilder().append(dr.getStringColumn("CREATE_TIME")).append("").toString()));
                    entity.setUPDATER(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("UPDATER")).append("").toString()) ? "Admin" : new StringBuilder().append(dr.getStringColumn("UPDATER")).append("").toString());
                    entity.setUPDATE_TIME(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("UPDATE_TIME")).append("").toString()) ? (hrpDb.ServerDate()) : CommonUtil.parse2SqlDate(new StringBuilder().append(dr.getStringColumn("UPDATE_TIME")).append("").toString()));
                    entity.setDISPLAY_ORDER(dr.getStringColumn("DISPLAY_ORDER") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("DISPLAY_ORDER")).append("").toString()));
                    entity.setCONTENT_HREF_LINK(DotNetToJavaStringHelper.isNullOrEmpty(new StringBuilder().append(dr.getStringColumn("CONTENT_HREF_LINK")).append("").toString()) ? "" : new StringBuilder().append(dr.getStringColumn("CONTENT_HREF_LINK")).append("").toString());
                    entity.setCOLSPAN(dr.getStringColumn("COLSPAN") == null ? 1 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("COLSPAN")).append("").toString()));
                    //Add SQL内容
                    String sqlContent = dr.getStringColumn("SQL_CONTENT");
                    if (sqlContent != null)
                    {
                        // 单引号转义为两个单引号
                        sqlContent = sqlContent.replaceAll("'", "''");
                    }

                    entity.setSQL_CONTENT(sqlContent);
                    entity.setSQL_MODIFY_STATE(dr.getStringColumn("SQL_MODIFY_STATE") == null ? 0 : Long.parseLong(new StringBuilder().append(dr.getStringColumn("SQL_MODIFY_STATE")).append("").toString()));
                    entity.setSYSTEM_VERSION(dr.getStringColumn("SYSTEM_VERSION") == null ? pvalue : dr.getStringColumn("SYSTEM_VERSION"));
                    entity.setOTHER_SUB_SYSTEM(dr.getStringColumn("OTHER_SUB_SYSTEM") == null ? null : dr.getStringColumn("OTHER_SUB_SYSTEM"));
                    //先不操作数据库 等遍历完所有数据后批量操作
                    lstUpdate.add(entity);
                }
            }

            // Both batches run only after every record has passed its checks; 300 is passed as the
            // second argument of both batch calls.
            if (lstInsert.size() > 0)
            {
                //执行批量操作
                hrpDb.BulkInsert(lstInsert , 300);
                // flag is set after the insert batch returns, so a throwing batch call leaves the
                // method without returning true.
                flag = true;
            }
            // Updates run after inserts; a record never appears in both lists because each record
            // goes to exactly one of them.
            if (lstUpdate.size() > 0)
            {
                //执行批量操作
                hrpDb.BulkUpdate(lstUpdate , 300);
                flag = true;
            }
        }
		 HLogger.info("SysParameterDal  Function InsertOrUpdateParam end!");
		 return flag;
    }

    /**
     * Returns the distinct BUSINESS_CODE values of parameters owned by subSystem that are also
     * listed as ITEM_NAME in SYS_CODE_ITEM dictionary '47' under ITEM_CODE subSystem, filtered by
     * version and ordered by that dictionary's ITEM_ORDER. Unlike QueryBusinessCode it ignores
     * OTHER_SUB_SYSTEM, IS_DISPLAY and any search term.
     */
    public HrpEntitys queryBusinessCode(IDataBase hrpDb, String subSystem) throws BaseBllException{
    	HLogger.info("SysParameterDal  Function queryBusinessCode start!");
    	HLogger.info("说明:查询子系统下的BUSINESS_CODE");
    	
    	HrpEntitys hrpEntitys = querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
    	SYS_PARAMETER_EXT sys_parameter_txt = (SYS_PARAMETER_EXT)hrpEntitys.getEntityList().get(0);
    	String pvalue = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_txt.getPARA_VALUE()) ? "0" : sys_parameter_txt.getPARA_VALUE();
    	// The IN list restricts codes to those registered in dictionary '47' for this sub system;
    	// GROUP BY below then keeps one row per code.
    	String sql = " SELECT BUSINESS_CODE FROM "
    			+ "    (SELECT BUSINESS_CODE \r\n"
    			+ "    FROM ( SELECT BUSINESS_CODE \r\n" 
    			+ "    FROM SYS_PARAMETER S  \r\n" 
    			+ "    WHERE S.BUSINESS_CODE \r\n" 
    			+ "    IN (SELECT T.ITEM_NAME \r\n" 
    			+ "    FROM SYS_CODE_ITEM T \r\n" 
    			+ "    WHERE T.DICT_ID = '47'  \r\n"
    			+ "    AND T.ITEM_CODE =:ITEM_CODE )  \r\n" 
    			+ "    AND ','||S.SUB_SYSTEM||',' LIKE :SUB_SYSTEM ";
    	sql += "\t   AND S.SYSTEM_VERSION LIKE :SYSTEM_VERSION ";
    	// The LEFT JOIN fetches VALIDATE_FLAG and ITEM_ORDER for each code; testing VALIDATE_FLAG
    	// = 1 in WHERE also drops codes with no joined item, since their flag is null.
    	sql += "    GROUP BY BUSINESS_CODE ) SS \r\n"
    			+ "    LEFT JOIN SYS_CODE_ITEM A \r\n" 
    			+ "    ON A.ITEM_NAME=SS.BUSINESS_CODE  AND A.DICT_ID='47'  \r\n" 
    			+ "    AND A.ITEM_CODE =:ITEM_CODE  \r\n"
    			+ "    WHERE VALIDATE_FLAG = 1 \r\n"
    			+ "    ORDER BY ITEM_ORDER ) ";
    	
    	List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
    	// subSystem is used twice: wrapped as "%,X,%" for the comma-list LIKE and plain for the
    	// ITEM_CODE equality, both in the IN list and in the join.
    	parameters.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(subSystem).append(",%").toString()));
    	parameters.add(new HrpDbParameter("ITEM_CODE",subSystem));
    	parameters.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(pvalue).append("%").toString()));
    	HrpEntitys result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class,sql,parameters);
    	
    	HLogger.info("SysParameterDal  Function queryBusinessCode end!");
    	return result;
    }
    
    /// <summary>
    ///读取Xml文件信息,并转换成DataTable对象
    /// </summary>
    /// <param name="xmlFilePath">Xml文件全路径</param>
    /// <returns>DataTable</returns>
    private DataTable CXmlToDataTable(String xmlFilePath) throws BaseBllException
    {
    	// Delegates directly to CXmlFileToDataSet; exceptions pass through unchanged.
    	HLogger.info("SysParameterDal  Function CXmlToDataTable start!");
    	HLogger.info("说明:读取Xml文件信息,并转换成DataTable对象");
        //返回结果集
        DataTable result = null;
        result = CXmlFileToDataSet(xmlFilePath);
    	HLogger.info("SysParameterDal  Function CXmlToDataTable end!");
    	return result;
    }

    /// <summary>
    ///读取Xml文件信息,并转换成DataSet对象
    /// </summary>
    /// <param name="xmlFilePath">Xml文件全路径</param>
    /// <returns>DataSet</returns>
    private DataTable CXmlFileToDataSet(String xmlFilePath) throws BaseBllException
    {
    	// Parses a file shaped as a root element holding one element per record, each record
    	// holding one child element per field, into a DataTable whose cells are all text. Parser
    	// errors, including a missing file, are logged and rethrown as BaseBllException.
    	HLogger.info("SysParameterDal  Function CXmlFileToDataSet start!");
    	HLogger.info("说明:读取Xml文件信息,并转换成DataSet对象");
    	String s = "";
    	if (!DotNetToJavaStringHelper.isNullOrEmpty(xmlFilePath)  ) {
    		s = xmlFilePath;
    	}
    	//定义文件对象
    	File xmlFile = new File( xmlFilePath);
    	SAXReader saxReader = new SAXReader();
    	DataTable dt = new DataTable();
    	try
    	{
    		// 禁止解析外部实体
    		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		// Loading of an external DTD is also switched off, so parsing reads only the named
    		// file.
    		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		// The file path is used as given; a null path would already fail when the File is
    		// built above.
    		Document doc = saxReader.read(xmlFile);
    		Element rootEle = doc.getRootElement();//获取根元素 xml中所有数据记录的中节点
    		// First pass: registers the name of every field element of every record, so a field
    		// that appears only in a later record still has a column before any row is filled.
    		Iterator iterator= rootEle.elementIterator();//获取根节点下的子节点
    		while(iterator.hasNext())//遍历子节点并读取节点信息 
    		{
    			Element ele = (Element) iterator.next();
    			Iterator cIterator = ele.elementIterator();
    			while(cIterator.hasNext()){
    				Element node = (Element) cIterator.next();
    				dt.Columns.add(node.getName());
    			}
    		}
    		// Second pass over the same records: one DataRow per record element, filled by field
    		// name.
    		Iterator Riterator= rootEle.elementIterator();//获取根节点下的子节点
    		while(Riterator.hasNext())//遍历子节点并读取节点信息 
    		{
    			Element Rele = (Element) Riterator.next();
    			DataRow dr = dt.NewRow();
    			Iterator RcIterator = Rele.elementIterator();
    			while(RcIterator.hasNext()){
    				Element Rnode = (Element) RcIterator.next();
    				// Stores each field's text content; a record missing a field leaves that cell
    				// unset, and nested markup inside a field is not turned into columns.
    				dr.setColumn(Rnode.getName(), Rnode.getText());
    			}
    			// Rows are added in document order, which is the order InsertOrUpdateParam
    			// processes them.
    			dt.addRow(dr);
    		}
    		HLogger.info("SysParameterDal  Function CXmlFileToDataSet end!");
    		return dt;
    	}
    	catch(Exception ex){
    		HLogger.error(ex);
    	    // Wraps every parsing error in BaseBllException so callers see one checked exception
    	    // type.
    	    throw new BaseBllException(ex);
    	}
    }

    /**
	 * 获取系统参数值
	 */
	public final Object DoGetSysParaValueBySysParaId(IDataBase hrpDb, String sysParaId)
			throws BaseBllException {
		// Returns the raw PARA_VALUE scalar for one id; the id is bound as a string parameter, not
		// spliced into the text.
		HLogger.info("SysParameterDal Function DoGetSysParaValueBySysParaId Begin!");
		HLogger.info("获取系统参数值 开始，传入的参数代码paraCode=" + sysParaId);
		List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
		HrpStringBuilder strSql = new HrpStringBuilder();
		strSql.append(" SELECT PARA_VALUE FROM SYS_PARAMETER WHERE SYS_PARA_ID= :SYS_PARA_ID ");
		hrpDbParameters.add(new HrpDbParameter("SYS_PARA_ID", sysParaId));
		Object retObject = hrpDb.QueryObject(strSql.toString(), hrpDbParameters);
		HLogger.info("SysParameterDal Function DoGetSysParaValueBySysParaId End!");
		return retObject;
	}

    /**
     * Returns the operation subtree rooted at the operation whose id is sub_system. YXTADMIN gets
     * every node with operation_right = 1; any other login gets the nodes it holds a role or
     * direct permission for, without an operation_right test.
     */
    public List<BaseEntity> DoGetTreeData(String loginName,String sub_system,IDataBase hrpDB) throws BaseBllException{
    	HLogger.info("SysParameterDal Function DoGetTreeData start!");
		StringBuilder sqlStr = new StringBuilder();
	    sqlStr.append("select *");
	    sqlStr.append("   from (select *");
	    sqlStr.append("           from sys_operation S");
	    // CONNECT BY PRIOR walks down from the start node through every child whose p_operation_id
	    // equals its parent's operation_id, so the root itself is included.
	    sqlStr.append("         connect by prior operation_id = p_operation_id");
	    sqlStr.append("          start with S.operation_id =:SUB_SYSTEM");
	    sqlStr.append(" ) SS");
	    // Same permission rule as the menu query: a role grant with have_perm = 1 or a direct
	    // grant with perm_flag = 1.
	    sqlStr.append("  where SS.operation_id in");
	    sqlStr.append(" (select T2.operation_id");
	    sqlStr.append("                              from SYS_USER_ROLE T1, SYS_ROLE_PERM T2");
	    sqlStr.append("                             WHERE T1.ROLE_ID = T2.ROLE_ID");
	    sqlStr.append("                               and T1.user_id =:LOGIN_NAME");
	    sqlStr.append("                               and have_perm = 1");
	    sqlStr.append("                            UNION ALL");
	    sqlStr.append("                            select operation_id");
	    sqlStr.append("                              FROM SYS_USER_PERM");
	    sqlStr.append("                             WHERE user_id =:LOGIN_NAME");
	    sqlStr.append("                               and perm_flag = 1");
	    sqlStr.append(" ) ");
	    
	    // YXTADMIN query: the same subtree with no permission check, kept only where
	    // operation_right = 1.
	    StringBuilder sqlStrs = new StringBuilder();
	    sqlStrs.append(" select * from (select *");
	    sqlStrs.append("           from sys_operation S");
	    sqlStrs.append("         connect by prior operation_id = p_operation_id");
	    sqlStrs.append("          start with S.operation_id =:SUB_SYSTEM");
	    sqlStrs.append(" ) SS");
	    sqlStrs.append("  where SS.operation_right=1 ");
	    
	    List<BaseEntity> result;
		List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
		// A null loginName fails this comparison and takes the permission path with a null
		// LOGIN_NAME.
		if ("YXTADMIN".equals(loginName))
		{
			hrpDbParameters.add(new HrpDbParameter("SUB_SYSTEM", sub_system));
			result = hrpDB.QueryEntity(SYS_OPERATION_EXT.class, sqlStrs.toString(),hrpDbParameters).getEntityList();
		}
		else
		{
			hrpDbParameters.add(new HrpDbParameter("SUB_SYSTEM", sub_system));
			// :LOGIN_NAME appears twice in the query and this one named entry fills both.
			hrpDbParameters.add(new HrpDbParameter("LOGIN_NAME", loginName));
			result = hrpDB.QueryEntity(SYS_OPERATION_EXT.class, sqlStr.toString(),hrpDbParameters).getEntityList();
		}
		HLogger.info("SysParameterDal Function DoGetTreeData end!");
		return result;
    }
    
    /// <summary>
    ///根据系统参数ID查询系统参数值
    /// </summary>
    ///<param name="sys_Para_Id">系统参数ID</param>
    public final String querySystemParam(String sys_Para_Id, IDataBase hrpDb) throws BaseBllException
    {
		 // Returns only PARA_VALUE for an id, as text, where the BigDecimal overload returns the
		 // whole row as entities; the id is bound as a parameter here.
		 HLogger.info("SysParameterDal Function querySystemParam begin!");
		 HLogger.info("查询是否打开设计文档!");
        //定义返回结果集
        Object result = null;
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("           \r\n" +
            "                SELECT A.PARA_VALUE  \r\n" +
            "                FROM SYS_PARAMETER A  \r\n" +
            "                WHERE A.SYS_PARA_ID = :SYS_PARA_ID ");
        List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
        parameters.add(new HrpDbParameter("SYS_PARA_ID", sys_Para_Id));
        result = hrpDb.QueryObject(sqlStr.toString() , parameters);
        
		 HLogger.info("SysParameterDal Function querySystemParam end!");
		 // Appending the result turns a null from QueryObject into the four-letter text "null"
		 // rather than returning null, so callers checking for a missing value must compare
		 // against that text.
		 return new StringBuilder().append(result).append("").toString();
    }
    //根据系统,查询业务代码和相应的项目

    public HrpEntitys QueryBusinessCode(IDataBase hrpDb,String subSystem, String sysparameter, String loginName) throws BaseBllException{
    	// Returns the business codes for a sub system's tabs: codes of parameters owned by or
    	// shared with subSystem, registered under ITEM_CODE subSystem in dictionary '47',
    	// optionally narrowed by a search term, filtered by version, and for logins other than
    	// YXTADMIN limited to IS_DISPLAY 1. Each code appears once, ordered by its dictionary
    	// ITEM_ORDER.
    	HLogger.info("SysParameterDal Function QueryBusinessCode begin!");
    	List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
    	HrpEntitys hrpEntitys = querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
    	SYS_PARAMETER_EXT sys_parameter_txt = (SYS_PARAMETER_EXT) hrpEntitys.getEntityList().get(0);
    	String value = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_txt.getPARA_VALUE()) ? "0" : sys_parameter_txt.getPARA_VALUE();
    	StringBuilder sqlStr = new StringBuilder();
    	sqlStr.append("   SELECT BUSINESS_CODE \r\n");
    	sqlStr.append("    FROM ( SELECT BUSINESS_CODE \r\n");
    	sqlStr.append(" FROM ( SELECT * FROM SYS_PARAMETER ");
    	// Owned or shared rows: the one :SUB_SYSTEM value covers both the SUB_SYSTEM and the
    	// OTHER_SUB_SYSTEM test.
    	sqlStr.append(" WHERE (','||SUB_SYSTEM||','  LIKE :SUB_SYSTEM  OR ','||OTHER_SUB_SYSTEM||',' LIKE :SUB_SYSTEM)) S ");
    	sqlStr.append("    WHERE S.BUSINESS_CODE \r\n");
    	sqlStr.append("    IN (SELECT T.ITEM_NAME \r\n");
    	sqlStr.append("    FROM SYS_CODE_ITEM T \r\n");
    	sqlStr.append("    WHERE T.DICT_ID = '47'  \r\n");
    	parameters.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(subSystem).append(",%").toString()));
    	// Restricts codes to dictionary items whose ITEM_CODE is the sub system itself.
    	sqlStr.append("    AND T.ITEM_CODE =:ITEM_CODE  \r\n");
    	parameters.add(new HrpDbParameter("ITEM_CODE", subSystem));
    	sqlStr.append("   ) \r\n");
    	if(!DotNetToJavaStringHelper.isNullOrEmpty(sysparameter)){
    		// The search term applies to each parameter before grouping, so a code survives when
    		// any one of its parameters matches.
    		sqlStr.append("    AND (S.PARA_NAME LIKE :PARA_NAME OR S.PARA_DESC LIKE :PARA_NAME) \r\n");
    		parameters.add(new HrpDbParameter("PARA_NAME", new StringBuilder("%").append(sysparameter).append("%").toString()));
    	}
    	sqlStr.append(" AND S.SYSTEM_VERSION LIKE :SYSTEM_VERSION \r\n");
    	parameters.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(value).append("%").toString()));
    	if (!"YXTADMIN".equals(loginName))
        {
    		// IS_DISPLAY is written as a literal here, so no parameter is added for it.
    		sqlStr.append("   AND  IS_DISPLAY=1  ");
        }
    	// GROUP BY on the single selected column leaves one row per business code.
    	sqlStr.append("    GROUP BY BUSINESS_CODE ) SS \r\n");
    	sqlStr.append("    LEFT JOIN SYS_CODE_ITEM T \r\n");
    	sqlStr.append("    ON T.ITEM_NAME=SS.BUSINESS_CODE  AND T.DICT_ID='47'  \r\n");
    	if(!DotNetToJavaStringHelper.isNullOrEmpty(subSystem)){
    		// The join repeats the ITEM_CODE condition so ITEM_ORDER and VALIDATE_FLAG come from
    		// this sub system's dictionary item.
    		sqlStr.append("    AND T.ITEM_CODE =:ITEM_CODE  \r\n");
    		parameters.add(new HrpDbParameter("ITEM_CODE", subSystem));
    	}
    	// Codes whose joined item is missing or has VALIDATE_FLAG other than 1 are dropped here.
    	sqlStr.append("    WHERE VALIDATE_FLAG = 1 \r\n");
    	sqlStr.append("    ORDER BY ITEM_ORDER  ");
    	
    	HrpEntitys result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class,sqlStr.toString(),parameters);
    	
    	HLogger.info("SysParameterDal  Function QueryBusinessCode end!");
    	return result;
    }
    
    /// <summary>
    ///根据当前子系统和选择查询子系统获取所有的系统参数数据
    /// </summary>
    /// <param name="curSys">当前系统操作ID</param>
    /// <param name="subSystem">选择子系统</param>
    public final HrpEntitys GetSysParamBySys(IDataBase hrpDb
    , String curSys,String subSystem, String loginName, String sysparameter) throws BaseBllException
    {
        
		 // Returns parameters for a chosen sub system as seen from the sub system of operation
		 // curSys: another sub system shows only its rows shared into the current one, while an
		 // empty or same choice shows the current sub system's own rows. Search, version and
		 // IS_DISPLAY filters follow as in GetAllSysParam.
		 HLogger.info("SysParameterDal  Function GetAllSysParam begin!");
		 HLogger.info("说明:获取所有的系统参数数据");
        List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
        // curSys is an operation id and is resolved to that operation's trimmed SUB_SYSTEM before
        // any comparison.
        String curSystem = GetSubSystemById(hrpDb,curSys);
		String sql = "   SELECT       \r\n" +
			"                        SYS_PARA_ID,\r\n" +
			"                        PARA_TYPE,\r\n" +
			"                        PARA_CODE,\r\n" +
			"                        PARA_NAME,\r\n" +
			"                        PARA_VALUE,\r\n" +
			"                        COMMENTS,\r\n" +
			"                        CREATOR,\r\n" +
			"                        CREATE_TIME,\r\n" +
			"                        UPDATER,\r\n" +
			"                        UPDATE_TIME,\r\n" +
			"                        CREATOR_NAME,\r\n" +
			"                        UPDATER_NAME,\r\n" +
			"                        SUB_SYSTEM,\r\n" +
			"                        PARA_DESC,\r\n" +
			"                        IS_GLOBAL,\r\n" +
			"                        IS_INIT_PARA,\r\n" +
			"                        BUSINESS_CODE,\r\n" +
			"                        IS_DISPLAY,\r\n" +
			"                        IF_HAVE_SOURCE,\r\n" +
			"                        SOURCE_TABLE,\r\n" +
			"                        VALUE_COLUMN,\r\n" +
			"                        DISPLAY_COLUMN,\r\n" +
			"                        IF_MULTI_CHECK,\r\n" +
			"                        FILTER,\r\n" +
			"                        CONTROL_TYPE,\r\n" +
			"                        PARA_VALUES,\r\n" +
			"                        DISPLAY_ORDER,\r\n" +
			"                        CONTENT_HREF_LINK,\r\n" +
			"                        COLSPAN  \r\n" ;
		// Example: curSystem "HR", subSystem "FIN" selects rows with SUB_SYSTEM containing the
		// entry "FIN" and OTHER_SUB_SYSTEM containing the entry "HR"; subSystem "HR" or empty
		// falls to the else branch.
		if (!DotNetToJavaStringHelper.isNullOrEmpty(subSystem) && !curSystem.equals(subSystem))
        {
            sql += "   FROM (SELECT * \r\n" +
                "             FROM SYS_PARAMETER \r\n" +
                "            WHERE ','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM \r\n" +
                "            AND ','||OTHER_SUB_SYSTEM||',' LIKE :CUR_SYSTEM )\r\n";
            pars.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(subSystem).append(",%").toString()));
            pars.add(new HrpDbParameter("CUR_SYSTEM", new StringBuilder("%,").append(curSystem).append(",%").toString()));
        }
        else
        {
            // Only owned rows; OTHER_SUB_SYSTEM is not consulted in this branch.
            sql += "   FROM (SELECT * \r\n" +
                "             FROM SYS_PARAMETER \r\n" +
                "            WHERE ','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM )\r\n";
            pars.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(curSystem).append(",%").toString()));
        }
        
        sql += "                      WHERE  1=1  \r\n";

        // Optional "%term%" search on name or description, as in GetAllSysParam.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(sysparameter))
        {
            sql += " AND  (PARA_NAME LIKE :PARA_NAME OR PARA_DESC LIKE :PARA_NAME ) ";
            pars.add(new HrpDbParameter("PARA_NAME", new StringBuilder("%").append(sysparameter).append("%").toString()));
        }
        
        // The 7017 row must exist; an empty value becomes "0" before wrapping in "%...%".
        HrpEntitys hrpEntitys = querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
        SYS_PARAMETER_EXT sys_parameter_txt = (SYS_PARAMETER_EXT) hrpEntitys.getEntityList().get(0);
        String pvalue = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_txt.getPARA_VALUE()) ? "0" : sys_parameter_txt.getPARA_VALUE();
        sql += "AND  SYSTEM_VERSION LIKE :SYSTEM_VERSION ";
        pars.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(pvalue).append("%").toString()));
        //如果不是管理员用户 则只允许显示IS_DISPLAY为1的数据
        if (!loginName.equals("YXTADMIN"))
        {
            // loginName must not be null since equals is called on it; only YXTADMIN also sees
            // rows whose IS_DISPLAY is not 1.
            sql += "   AND  IS_DISPLAY=:IS_DISPLAY ";
            pars.add(new HrpDbParameter("IS_DISPLAY", Integer.valueOf(1)));
        }
        sql += "     ORDER BY       DISPLAY_ORDER ";

        HrpEntitys result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class, sql, pars);
        

		 HLogger.info("SysParameterDal  Function GetAllSysParam end!");
		 return result;
    }
    
    //根据当前子系统和按查询子系统查询业务代码和相应的项目

    public HrpEntitys QueryBusinessCodeBySys(IDataBase hrpDb,String curSys,String subSystem, String sysparameter, String loginName) throws BaseBllException{
    	// Same result shape as QueryBusinessCode, but the rows come from the two-branch choice
    	// used by GetSysParamBySys, and the dictionary ITEM_CODE is the chosen sub system, or the
    	// current one when none is chosen.
    	HLogger.info("SysParameterDal Function QueryBusinessCode begin!");
    	List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
    	HrpEntitys hrpEntitys = querySystemParam(HBigDecimal.Parse("7017"), hrpDb);
    	SYS_PARAMETER_EXT sys_parameter_txt = (SYS_PARAMETER_EXT) hrpEntitys.getEntityList().get(0);
    	String value = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_txt.getPARA_VALUE()) ? "0" : sys_parameter_txt.getPARA_VALUE();
    	// Resolves the operation id to its sub system after the version lookup; both values are
    	// needed before any SQL is built.
    	String curSystem = GetSubSystemById(hrpDb,curSys);
    	StringBuilder sqlStr = new StringBuilder();
    	sqlStr.append("   SELECT BUSINESS_CODE \r\n");
    	sqlStr.append("    FROM ( SELECT BUSINESS_CODE \r\n");
    	// Another sub system selects its rows shared into the current one; an empty or same choice
    	// selects the current sub system's own rows.
    	if (!DotNetToJavaStringHelper.isNullOrEmpty(subSystem) && !curSystem.equals(subSystem))
        {
    		sqlStr.append("   FROM (SELECT * \r\n");
    		sqlStr.append("             FROM SYS_PARAMETER \r\n");
    		sqlStr.append("            WHERE ','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM \r\n");
    		sqlStr.append("            AND ','||OTHER_SUB_SYSTEM||',' LIKE :CUR_SYSTEM ) S \r\n");
            parameters.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(subSystem).append(",%").toString()));
            parameters.add(new HrpDbParameter("CUR_SYSTEM", new StringBuilder("%,").append(curSystem).append(",%").toString()));
        }
        else
        {
        	sqlStr.append("   FROM (SELECT * \r\n");
        	sqlStr.append("             FROM SYS_PARAMETER \r\n");
        	sqlStr.append("            WHERE ','||SUB_SYSTEM||',' LIKE :SUB_SYSTEM ) S \r\n");
            parameters.add(new HrpDbParameter("SUB_SYSTEM", new StringBuilder("%,").append(curSystem).append(",%").toString()));
        }
    	
    	sqlStr.append("    WHERE S.BUSINESS_CODE \r\n");
    	sqlStr.append("    IN (SELECT T.ITEM_NAME \r\n");
    	sqlStr.append("    FROM SYS_CODE_ITEM T \r\n");
    	sqlStr.append("    WHERE T.DICT_ID = '47'  \r\n");
    	// Example: subSystem "FIN" uses ITEM_CODE "FIN"; an empty subSystem with current "HR" uses
    	// "HR", so the dictionary items always belong to the sub system whose tabs are shown.
    	if(!DotNetToJavaStringHelper.isNullOrEmpty(subSystem)){
    		sqlStr.append("    AND T.ITEM_CODE =:ITEM_CODE  \r\n");
    		parameters.add(new HrpDbParameter("ITEM_CODE", subSystem));
    	}else{
    		sqlStr.append("    AND T.ITEM_CODE =:ITEM_CODE  \r\n");
    		parameters.add(new HrpDbParameter("ITEM_CODE", curSystem));
    	}
    	sqlStr.append("   ) \r\n");
    	if(!DotNetToJavaStringHelper.isNullOrEmpty(sysparameter)){
    		sqlStr.append("    AND (S.PARA_NAME LIKE :PARA_NAME OR S.PARA_DESC LIKE :PARA_NAME) \r\n");
    		parameters.add(new HrpDbParameter("PARA_NAME", new StringBuilder("%").append(sysparameter).append("%").toString()));
    	}
    	sqlStr.append(" AND S.SYSTEM_VERSION LIKE :SYSTEM_VERSION \r\n");
    	parameters.add(new HrpDbParameter("SYSTEM_VERSION", new StringBuilder("%").append(value).append("%").toString()));
    	if (!"YXTADMIN".equals(loginName))
        {
    		sqlStr.append("   AND  IS_DISPLAY=1  ");
        }
    	sqlStr.append("    GROUP BY BUSINESS_CODE ) SS \r\n");
    	sqlStr.append("    LEFT JOIN SYS_CODE_ITEM T \r\n");
    	sqlStr.append("    ON T.ITEM_NAME=SS.BUSINESS_CODE  AND T.DICT_ID='47'  \r\n");
    	// The join repeats the same ITEM_CODE choice so ordering and VALIDATE_FLAG come from the
    	// same dictionary items as the IN filter.
    	if(!DotNetToJavaStringHelper.isNullOrEmpty(subSystem)){
    		sqlStr.append("    AND T.ITEM_CODE =:ITEM_CODE  \r\n");
    		parameters.add(new HrpDbParameter("ITEM_CODE", subSystem));
    	}else{
    		sqlStr.append("    AND T.ITEM_CODE =:ITEM_CODE  \r\n");
    		parameters.add(new HrpDbParameter("ITEM_CODE", curSystem));
    	}
    	sqlStr.append("    WHERE VALIDATE_FLAG = 1 \r\n");
    	sqlStr.append("    ORDER BY ITEM_ORDER  ");
    	
    	HrpEntitys result = hrpDb.QueryEntity(SYS_PARAMETER_EXT.class,sqlStr.toString(),parameters);
    	
    	HLogger.info("SysParameterDal  Function QueryBusinessCode end!");
    	return result;
    }
    
    /**
     * 根据operation_id查询子系统
     */
    public String GetSubSystemById(IDataBase hrpDb,String curSys) throws BaseBllException{
    	
    	// Returns the SUB_SYSTEM of one operation, used by the list queries to turn an operation
    	// id into a sub system code.
    	StringBuilder sqlStr = new StringBuilder(" SELECT SUB_SYSTEM FROM SYS_OPERATION WHERE OPERATION_ID = :OPERATION_ID ");
    	
    	List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
    	parameters.add(new HrpDbParameter("OPERATION_ID", curSys));
    	
    	// The scalar is cast to String, so SUB_SYSTEM must come back as text.
    	String subSystem = (String) hrpDb.QueryObject(sqlStr.toString(), parameters);
    	
    	// Trimming matters because callers compare the value with equals and wrap it in "%,X,%";
    	// "HR " with a trailing space would give "%,HR ,%" and match no entry.
    	return subSystem.trim();
    }
    
    /**
     * 获取538参数值
     */
    public final String GetSourcePara(IDataBase hrpDb)throws BaseBllException{
    	
    	// Reads PARA_VALUE of the row with SYS_PARA_ID 538; the id is fixed in the SQL text.
    	HLogger.info("SysParameterDal Function GetSourcePara start!");
    	
    	//sql文
    	String sqlStr = " SELECT PARA_VALUE FROM SYS_PARAMETER WHERE SYS_PARA_ID = 538 ";
    	
    	// The scalar is cast to String and returned as is, with no default for a missing or empty
    	// value.
    	String result = (String) hrpDb.QueryObject(sqlStr, null);
    	
    	HLogger.info("SysParameterDal Function GetSourcePara End!");
    	
    	return result;
    }
}
