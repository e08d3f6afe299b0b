/*
 * Data access step that runs one fixed INSERT into table TEST through the given database handle.
 */
package com.rabbitmq.demo.consumer;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.IDataBase;

public class DemoDal {

	/**处理消息*/
	public void doProcessDal(IDataBase hrpDb, Object model)
			throws BaseBllException {
		StringBuffer sql = new StringBuffer();
		sql.append(" INSERT INTO TEST(ID ,NAME) ");
		sql.append(" VALUES(1,2223)");
		hrpDb.SaveWithOutLog(sql.toString(), null);
	}
}
