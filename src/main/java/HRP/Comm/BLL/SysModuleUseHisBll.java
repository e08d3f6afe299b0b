/*
 * Records which menu operation each user opens. Doquery matches the request's URL attribute
 * against sys_operation links. When the matched operation differs from the one last seen for that
 * login name, module_Name inserts a row into SYS_MODULE_USE_HIS. The last operation ID per login
 * is kept in a static map shared by every instance, so the repeat check spans requests and
 * threads.
 */
package HRP.Comm.BLL;

import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.DataBase.Parameter.HrpDbType;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Model.Base.Ext.SYS_MODULE_USE_HIS_EXT;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SysModuleUseHisBll extends BaseBLL{
	private SYS_MODULE_USE_HIS_EXT sys_module_use_his_ext = new SYS_MODULE_USE_HIS_EXT();
		
	//模组使用历史
	public final Object Doquery() throws BaseBllException {
		
        // Starts from the unfiltered operation query, so the URL filter below can be appended with
        // AND.
        StringBuilder sql = NormalsInsertSql();
        String moduleName = super.getAttrParams().get("URL").toString();
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        if(!DotNetToJavaStringHelper.isNullOrEmpty(moduleName)){
        	
        	// This is a prefix match: a URL of /a/b matches links such as /a/b and /a/b?x=1. The
        	// URL is bound as a parameter rather than concatenated into the SQL.
        	sql.append(" AND HREFLINK like :HREFLINK ||'%'");
        	hrpDbParameters.add(new HrpDbParameter("HREFLINK", moduleName));         		
        }
        else
        {
        	// An empty or null URL records nothing and returns 0 before any query runs.
        	return 0;
        }
                
        HrpEntitys entitys = super.getHrpDB().QueryEntityWithoutLog(SYS_MODULE_USE_HIS_EXT.class, sql.toString(), hrpDbParameters);       
        if(entitys.getEntityList().size() > 0)
        {
        	//同一用户相同的模组ID,只要记录一次,不需要多次记录
        	SYS_MODULE_USE_HIS_EXT sys_module_use_his_ext = (SYS_MODULE_USE_HIS_EXT)entitys.getEntityList().get(0);
        	// put stores the new ID and returns the previous one in a single step, so the map is
        	// updated even when no row is written. Only the first row returned is used when
        	// several links share the prefix.
        	Long lastModuleId = lastModuleIds.put(getHrpUser().getLoginName(), sys_module_use_his_ext.getOPERATION_ID());
        	if(lastModuleId == null || lastModuleId != sys_module_use_his_ext.getOPERATION_ID())
        	{ 
        		//记录模组使用历史
        		module_Name(sys_module_use_his_ext.getOPERATION_ID());
        		
        		// Example: a user whose last recorded operation was 5 and who now matches 7 gets a
        		// new history row and a result of 1.
        		return 1;
        	}
        	else
        	{
        		return 0;
        	}
        }
        else
        {
        	return 0;
        }
        
	}

	//拼接sql
	private StringBuilder NormalsInsertSql() {

        // The where 1=1 lets callers append conditions that each begin with AND.
        StringBuilder sql = new StringBuilder("\r\n                select OPERATION_ID,HREFLINK from \r\n                sys_operation where 1=1\r\n                    ");
        
        return sql;
    }
	
	//各用户最近一次记录的模组ID
	private static final Map<String, Long> lastModuleIds = new ConcurrentHashMap<String, Long>();
    //模组使用历史
	public final void module_Name(long operationId)throws BaseBllException
	{
        // The creation time comes from the database server's clock, not the local JVM.
        Date dateTime = super.getHrpDB().ServerDate();
        SYS_MODULE_USE_HIS_EXT sys_module_use_his_ext = new SYS_MODULE_USE_HIS_EXT();
        sys_module_use_his_ext.setMODULE_USE_HIS_ID(getHrpDB().GetNewID());   
        // MODULE_NAME is stored empty, so the row identifies the module only by OPERATION_ID.
        sys_module_use_his_ext.setMODULE_NAME("");
        sys_module_use_his_ext.setOPERATION_ID(operationId);
        sys_module_use_his_ext.setCREATE_TIME(dateTime);
        sys_module_use_his_ext.setCREATOR(getHrpUser().getLoginName());
        sys_module_use_his_ext.setCREATOR_NAME(getHrpUser().getUserName());
               
        super.getHrpDB().Save(NormalsInsertSqlSave().toString(), SaveOrUpdateParam(sys_module_use_his_ext));

	}
	
	/**
	 * Each name must match a :placeholder in NormalsInsertSqlSave. Types and lengths set the bind
	 * type and size; for example, CREATOR allows 40 and CREATOR_NAME allows 20.
	 */
	private List<HrpDbParameter> SaveOrUpdateParam(SYS_MODULE_USE_HIS_EXT sys_module_use_his_ext) {
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("MODULE_USE_HIS_ID", HrpDbType.Number, 12, sys_module_use_his_ext.getMODULE_USE_HIS_ID()));
        hrpDbParameters.add(new HrpDbParameter("OPERATION_ID", HrpDbType.Number, 12, sys_module_use_his_ext.getOPERATION_ID()));
        hrpDbParameters.add(new HrpDbParameter("MODULE_NAME", HrpDbType.VarChar, 100, sys_module_use_his_ext.getMODULE_NAME()));        
        hrpDbParameters.add(new HrpDbParameter("CREATE_TIME", HrpDbType.DateTime, 10, sys_module_use_his_ext.getCREATE_TIME()));        
        hrpDbParameters.add(new HrpDbParameter("CREATOR", HrpDbType.VarChar,40, sys_module_use_his_ext.getCREATOR()));        
        hrpDbParameters.add(new HrpDbParameter("CREATOR_NAME", HrpDbType.VarChar,20, sys_module_use_his_ext.getCREATOR_NAME()));
        return hrpDbParameters;
    }

	 private StringBuilder NormalsInsertSqlSave() {
	        StringBuilder sql = new StringBuilder("\r\n               INSERT INTO SYS_MODULE_USE_HIS  \r\n                (MODULE_USE_HIS_ID,OPERATION_ID,MODULE_NAME,CREATE_TIME,CREATOR,CREATOR_NAME)  \r\n              VALUES  \r\n                (:MODULE_USE_HIS_ID,:OPERATION_ID,:MODULE_NAME,:CREATE_TIME,:CREATOR,:CREATOR_NAME)");
	        return sql;
	    }
	 

}
