/*
 * Business step for a received demo message: it hands the message to DemoDal along with the
 * inherited database handle.
 */
package com.rabbitmq.demo.consumer;

import HRP.Comm.BLL.BaseBllException;

import com.rabbitmq.client.util.MQMessageDBUtil;
import com.rabbitmq.demo.model.DemosModel;

public class DemoBll extends MQMessageDBUtil{
	private DemoDal demoDal = new DemoDal();

	public void doProcessMessage(DemosModel model) throws BaseBllException {
		// When no handle is set, the message fields are only printed and nothing is stored.
		if (this.getHrpDB() != null) {
			demoDal.doProcessDal(this.getHrpDB(), model);
		}else{
			System.out.println(model.getID()+","+model.getName()+","+model.getCreator());
			System.err.println("数据库链接失败！");
		}
		
	}

}
