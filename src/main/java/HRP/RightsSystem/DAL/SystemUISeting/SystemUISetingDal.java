/*
 * Reads and updates page-element rows in SYS_PAGE_CONFIG and reads values from SYS_PARAMETER. Each
 * method builds SQL with named :PARAM placeholders, binds values through a list of HrpDbParameter,
 * and runs it on the IDataBase the caller passes in, so the class keeps no state of its own.
 * CURRENT_USE_FLAG marks which row of a PAGE_ELEMENT_NO is in use. DoChangeUse and SetUI clear it
 * to 0, RunBackHistory sets it to 1, and the URL lookups read only rows where it is 1. Any
 * ordering between clearing and setting calls is up to the caller.
 */
package HRP.RightsSystem.DAL.SystemUISeting;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Model.Base.Ext.SYS_PAGE_CONFIG_EXT;
import HRP.Model.Base.Ext.SYS_PARAMETER_EXT;
import HRP.Model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SystemUISetingDal {
    /**
     * Always filters on the entity's CURRENT_USE_FLAG, and adds PAGE_ELEMENT_NO as a second filter
     * only when it is non-empty. For example, flag 1 with an empty number returns every in-use row
     * of every element and sub-system.
     */
    public final HrpEntitys DoQuery(SYS_PAGE_CONFIG_EXT enetiy, IDataBase hrpDb) throws BaseBllException {
          HLogger.info("SystemUISetingDal  Function DoQuery begin!");
        StringBuilder sql = new StringBuilder();
        // The base SELECT already ends in its WHERE clause, so the optional filter below can be
        // appended with a plain AND.
        sql.append("\r\n").append("              SELECT \r\n                    PAGE_CONFIG_ID,SUB_SYSTEM,PAGE_ELEMENT_TYPE,PAGE_ELEMENT_NO,\r\n                    ENABLE_RESOURCE_URL,CURRENT_USE_FLAG,COMMENTS,\r\n                    CREATOR,CREATOR_NAME,CREATE_TIME \r\n").append("              FROM \r\n                    SYS_PAGE_CONFIG  \r\n                     WHERE  CURRENT_USE_FLAG=:CURRENT_USE_FLAG ");
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("CURRENT_USE_FLAG", enetiy.getCURRENT_USE_FLAG()));
        if (!DotNetToJavaStringHelper.isNullOrEmpty(enetiy.getPAGE_ELEMENT_NO())) {
            sql.append(" AND PAGE_ELEMENT_NO=:PAGE_ELEMENT_NO");
            hrpDbParameters.add(new HrpDbParameter("PAGE_ELEMENT_NO", enetiy.getPAGE_ELEMENT_NO()));
        }
        HrpEntitys result = hrpDb.QueryEntity(SYS_PAGE_CONFIG_EXT.class, sql.toString(), hrpDbParameters);
          HLogger.info("SystemUISetingDal  Function DoQuery end!");
        return  result  ;
    }

    /**
     * Clears CURRENT_USE_FLAG on every row with the given element number, across all SUB_SYSTEM
     * values. It returns the count reported by Update, which is zero when nothing matched.
     */
    public final int DoChangeUse(String no, IDataBase hrpDb) throws BaseBllException {
          HLogger.info("SystemUISetingDal  Function DoChangeUse begin!");
        StringBuilder sql = new StringBuilder();
        sql.append("\r\n").append("              UPDATE  SYS_PAGE_CONFIG SET CURRENT_USE_FLAG=0 WHERE PAGE_ELEMENT_NO=:PAGE_ELEMENT_NO ");
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("PAGE_ELEMENT_NO", no));
        int result = hrpDb.Update(sql.toString(), hrpDbParameters);
          HLogger.info("SystemUISetingDal  Function DoChangeUse end!");
        return result;
    }
    /**
     * First counts rows for the element number within one sub-system, and issues the clearing
     * UPDATE only when at least one exists. It therefore returns 0 both when nothing matched and
     * when no update ran. Unlike DoChangeUse, it is limited to a single SUB_SYSTEM.
     */
    public final int SetUI(String no,String sub_system, IDataBase hrpDb) throws BaseBllException {
          HLogger.info("SystemUISetingDal  Function SetUI begin!");
          String sql1 = "select count(*) from SYS_PAGE_CONFIG where PAGE_ELEMENT_NO=:PAGE_ELEMENT_NO and SUB_SYSTEM=:SUB_SYSTEM";
          List<HrpDbParameter> countParameters = new ArrayList<HrpDbParameter>();
          countParameters.add(new HrpDbParameter("PAGE_ELEMENT_NO", no));
          countParameters.add(new HrpDbParameter("SUB_SYSTEM", sub_system));
          Object o =  hrpDb.QueryObject(sql1,countParameters);
          // A null count result is taken as 0. Otherwise the query result is turned into its
          // string form and parsed, so a count printing as 3 gives 3 and triggers the update.
          int count = (o == null) ? 0 :Integer.parseInt(hrpDb.QueryObject(sql1,countParameters)+"");
          StringBuilder sql = new StringBuilder();
          int result=0;
          if(count >0){
              sql.append("\r\n").append("              UPDATE  SYS_PAGE_CONFIG SET CURRENT_USE_FLAG=0 WHERE PAGE_ELEMENT_NO=:PAGE_ELEMENT_NO ");
              sql.append(" AND SUB_SYSTEM=:SUB_SYSTEM ");
              List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
              hrpDbParameters.add(new HrpDbParameter("PAGE_ELEMENT_NO", no));
              hrpDbParameters.add(new HrpDbParameter("SUB_SYSTEM",sub_system));
              result = hrpDb.Update(sql.toString(), hrpDbParameters);
          }
          HLogger.info("SystemUISetingDal  Function SetUI end!");
          return result;
    }
    /**
     * Removes a single configuration row by its PAGE_CONFIG_ID key, whatever its in-use flag, and
     * returns the count from Delete.
     */
    public final int DoDelete(String id, IDataBase hrpDb) throws BaseBllException {
        HLogger.info("SystemUISetingDal  Function DoDelete begin!");
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM SYS_PAGE_CONFIG WHERE PAGE_CONFIG_ID=:PAGE_CONFIG_ID ");
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("PAGE_CONFIG_ID", id));
        int result = hrpDb.Delete(sql.toString(), hrpDbParameters);
        HLogger.info("SystemUISetingDal  Function DoDelete end!");
        return result;
    }
    /**
     * Sets the in-use flag on the row with the highest PAGE_CONFIG_ID for the element number,
     * taken across all sub-systems. Other rows keep their flag, so any row still at 1 stays in use
     * alongside it. If no row has that number, MAX yields NULL, nothing matches, and the result is
     * 0.
     */
    public final int RunBackHistory(String no,IDataBase hrpDb) throws BaseBllException {
           HLogger.info("SystemUISetingDal  Function RunBackHistory begin!");
        StringBuilder sql = new StringBuilder();
        sql.append("\r\n")
                .append("                UPDATE\r\n                    SYS_PAGE_CONFIG\r\n                SET\r\n                    CURRENT_USE_FLAG=1\r\n                WHERE\r\n                PAGE_CONFIG_ID=\r\n                (\r\n                    SELECT\r\n                        MAX( PAGE_CONFIG_ID)\r\n                    FROM\r\n                        SYS_PAGE_CONFIG\r\n                    WHERE\r\n                      PAGE_ELEMENT_NO=:PAGE_ELEMENT_NO\r\n                 )\r\n        ");
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("PAGE_ELEMENT_NO", no));
        int result = hrpDb.Update(sql.toString(),hrpDbParameters);
           HLogger.info("SystemUISetingDal  Function RunBackHistory end!");
        return  result;
    }
    /**
     * Returns the URL of an in-use row for the element number in any sub-system. When QueryObject
     * yields null it returns an empty string rather than null.
     */
    public final String DoQueryUrlByNo(String no,IDataBase hrpDb) throws BaseBllException {
           HLogger.info("SystemUISetingDal  Function DoQueryUrlByNo begin!");
        StringBuilder sql = new StringBuilder();
        sql.append("\r\n")
                .append("              SELECT  \r\n                    ENABLE_RESOURCE_URL  \r\n")
                .append("              FROM \r\n                    SYS_PAGE_CONFIG  \r\n                     WHERE  CURRENT_USE_FLAG=1 AND PAGE_ELEMENT_NO=:PAGE_ELEMENT_NO ");
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("PAGE_ELEMENT_NO", no));
        Object o  = hrpDb.QueryObject(sql.toString(),hrpDbParameters);
          HLogger.info("SystemUISetingDal  Function DoQueryUrlByNo end!");
        return  (o == null) ? "" :o.toString();
    }
    /**
     * Looks up SYS_PARAMETER by PARA_CODE and keeps two empty cases apart. It returns null when no
     * row exists, and an empty string when the row exists but PARA_VALUE is null. If several rows
     * share the code, only the first in the list is read.
     */
    public final String DoQueryValueByNo(String no,IDataBase hrpDb) throws BaseBllException {
         HLogger.info("SystemUISetingDal  Function DoQueryValueByNo begin!");
        StringBuilder sql = new StringBuilder();
        sql.append("\r\n")
                .append("              SELECT  \r\n                    *  \r\n")
                .append("              FROM \r\n                    SYS_PARAMETER  \r\n                     WHERE  PARA_CODE=:PARA_CODE ");
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("PARA_CODE", no));
        // Uses the query variant without logging, unlike DoQuery.
        HrpEntitys hrpEntitys = hrpDb.QueryEntityWithoutLog(SYS_PARAMETER_EXT.class,sql.toString(),hrpDbParameters);
        List<BaseEntity> entities = hrpEntitys.getEntityList();
        HLogger.info("SystemUISetingDal  Function DoQueryValueByNo end!");
        if (entities != null && entities.size()>0) {
            String value = ((SYS_PARAMETER_EXT) entities.get(0)).getPARA_VALUE();
            return value == null ? "" : value;
        } else {
            return null;
        }
    }

      /**
       * Same URL lookup as DoQueryUrlByNo, but narrowed to one sub-system and read through an
       * entity list. When no in-use row matches, it returns null rather than an empty string.
       */
      public final String GetPageElementImageUrl(String sub_system,String page_element_no,IDataBase hrpDb) throws BaseBllException {
         HLogger.info("SystemUISetingDal  Function GetPageElementImageUrl begin!");
         StringBuilder sql = new StringBuilder();
         sql.append("SELECT ENABLE_RESOURCE_URL FROM SYS_PAGE_CONFIG WHERE SUB_SYSTEM=:SUB_SYSTEM ");
         sql.append(" AND CURRENT_USE_FLAG=1 AND PAGE_ELEMENT_NO=:PAGE_ELEMENT_NO");
         List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
         hrpDbParameters.add(new HrpDbParameter("SUB_SYSTEM", sub_system));
         hrpDbParameters.add(new HrpDbParameter("PAGE_ELEMENT_NO", page_element_no));
         HrpEntitys hrpEntitys = hrpDb.QueryEntityWithoutLog(SYS_PAGE_CONFIG_EXT.class,sql.toString(),hrpDbParameters);
         List<BaseEntity> entities = hrpEntitys.getEntityList();
         HLogger.info("SystemUISetingDal  Function GetPageElementImageUrl end!");
         if (entities != null && entities.size()>0) {
             return (((SYS_PAGE_CONFIG_EXT) entities.get(0)).getENABLE_RESOURCE_URL())+"";
         } else {
             return null;
         }
     }

}
