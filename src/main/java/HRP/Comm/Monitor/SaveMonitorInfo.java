/*
 * A background task that, every two seconds, drains the monitor queue and writes each
 * performance-check record through one HrpDBSaveLog. The log is opened only when there are records
 * and is closed before the collection is cleared.
 */
package HRP.Comm.Monitor;

import HRP.Comm.DataBase.Helper.HrpDBSaveLog;
import HRP.Comm.Util.HLogger;
import HRP.Model.Base.Ext.SYS_EFFICIENCY_CHECK_EXT;

import java.util.Collection;
import java.util.Iterator;

public class SaveMonitorInfo implements Runnable {

	@Override
	public void run() {
		boolean flag=false;
		HrpDBSaveLog _hrpDbSaveLog=null;
		Collection<SYS_EFFICIENCY_CHECK_EXT> entitys=null;
	
		while(true){
			
			entitys =SQLMonitorQueue.getInstance().getAllObject();
			Iterator<SYS_EFFICIENCY_CHECK_EXT> it=entitys.iterator();
			// A log connection is created only when the drained collection is non-empty, and flag
			// records that it must be closed.
			if(it.hasNext()){
				flag=true;
				_hrpDbSaveLog=new HrpDBSaveLog(true);
			}
			while(it.hasNext()){
				SYS_EFFICIENCY_CHECK_EXT entity=it.next();
				_hrpDbSaveLog.SqlEfficiencyCheck(entity);
			}
			
			if(flag==true){
				_hrpDbSaveLog.CloseHrpDB();
				// Clearing only after the writes keeps entries in the shared collection until they
				// have been saved.
				SQLMonitorQueue.getInstance().clearCollection();
				flag=false;
			}
			
			//休眠2000毫妙
			try {
				Thread.currentThread().sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				HLogger.error("系统性能监控异常："+e.getMessage());
			}
		}
	}

}
