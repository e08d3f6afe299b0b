/*
 * Stamps each collected entry with the module name, writes the batch through hrpDB.WriteLog and
 * commits it. Entries must be SYS_DB_LOG_EXT, or the cast throws ClassCastException.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Model.Base.Ext.SYS_DB_LOG_EXT;
import HRP.Model.BaseEntity;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库操作日志：把收集的 SYS_DB_LOG_EXT 写入 SYS_DB_LOG。
 * BLLContainer 在业务事务提交或回滚之后调用；hrpDB 的连接已关闭或未打开时自行打开、提交并关闭。
 */
public class DBLog {
	public static void SaveLog(AbstractDataBase hrpDB, List<BaseEntity> logList, String moduleName) throws BaseBllException
	{
		//没有日志时直接返回
		if (logList == null || logList.isEmpty())
		{
			return;
		}
		boolean opened;
		try
		{
			// The open state recorded here decides whether this method also closes the connection
			// at the end.
			opened = hrpDB.getConnection() != null && !hrpDB.getConnection().isClosed();
		}
		catch (SQLException e)
		{
			throw new BaseBllException(e);
		}
		try
		{
			if (!opened)
			{
				hrpDB.Open();
			}
			for (BaseEntity log : logList)
			{
				((SYS_DB_LOG_EXT) log).setMODULE_NAME(moduleName);
			}
			hrpDB.WriteLog(logList);
			hrpDB.commit();
		}
		finally
		{
			// The list is cleared even when writing fails, so those entries are not retried on a
			// later call.
			logList.clear();
			if (!opened)
			{
				hrpDB.Close();
			}
		}
	}
}
