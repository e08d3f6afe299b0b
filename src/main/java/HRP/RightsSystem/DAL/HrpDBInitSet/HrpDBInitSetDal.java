/*
 * Data-access helpers for setup tables. One updates the CHARSET of the DR_DS_CONFIG rows matching
 * a SYSTEM_CODE. The other loads SYS_ORA_ERROR into a code-to-message map. Both run their SQL
 * through the IDataBase passed in by the caller.
 */
package HRP.RightsSystem.DAL.HrpDBInitSet;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.HLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HrpDBInitSetDal {
    /**
     * 修改外部数据源表DR_DS_CONFIG中某个系统代码(SYSTEM_CODE)的字符集值CHARSET
     */
    public final int UpdateDrDsConfigCharset(IDataBase dataBase, String charset, String system_code) throws BaseBllException {
        HLogger.info("HrpDBInitSetDal Function UpdateDrDsConfigCharset begin!");
        HLogger.info("说明:修改外部数据源表DR_DS_CONFIG中某个系统代码(SYSTEM_CODE)的字符集值CHARSET");
        int result = 0;
        List<HrpDbParameter> hrpDbParameters = null;

        String checkDSConfigExistSql = "SELECT COUNT(*) FROM DR_DS_CONFIG WHERE SYSTEM_CODE=:SYSTEM_CODE";

        hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("SYSTEM_CODE", system_code));

        // COUNT(*) comes back as an object, so it is turned into text and parsed. The update runs
        // only when at least one row matches; otherwise the method returns 0 without touching the
        // table.
        int count = Integer.parseInt(dataBase.QueryObject(checkDSConfigExistSql, hrpDbParameters) + "");
        if (count > 0) {
            String updateDSConfigCharsetSql = "UPDATE DR_DS_CONFIG SET CHARSET=:CHARSET WHERE SYSTEM_CODE=:SYSTEM_CODE ";
            // The list already holding SYSTEM_CODE is reused, so the update binds both named
            // parameters.
            hrpDbParameters.add(new HrpDbParameter("CHARSET", charset));
            result = dataBase.Update(updateDSConfigCharsetSql, hrpDbParameters);
        }
        HLogger.info("HrpDBInitSetDal Function UpdateDrDsConfigCharset end!");
        return result;
    }

    public final HashMap<String, String> getOraError(IDataBase hrpDb) throws BaseBllException {
        HLogger.info("HrpDBInitSetDal Function getOraError begin!");
        HLogger.info("说明:修改外部数据源表DR_DS_CONFIG中某个系统代码(SYSTEM_CODE)的字符集值CHARSET");
        HashMap<String, String> oraMap = new HashMap<String, String>();

        String strSql = "SELECT T.ORA_CODE,T.ORA_ERROR_MSG" +
                " FROM SYS_ORA_ERROR T";
        // No parameters are passed, since every row of SYS_ORA_ERROR is read.
        HrpDataTable dt = hrpDb.Query(strSql, null);
        for (DataRow row : dt.DataTable.getRows()) {
            // Keys are ORA_CODE values; if a code repeats, the HashMap keeps the message from the
            // last row read.
            oraMap.put(row.getStringColumn("ORA_CODE"), row.getStringColumn("ORA_ERROR_MSG"));
        }
        HLogger.info("HrpDBInitSetDal Function getOraError end!");
        return oraMap;
    }
}
