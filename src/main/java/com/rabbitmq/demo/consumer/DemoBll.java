package com.rabbitmq.demo.consumer;

import HRP.Comm.BLL.BaseBllException;

import com.rabbitmq.client.util.MQMessageDBUtil;
import com.rabbitmq.demo.model.DemosModel;

public class DemoBll extends MQMessageDBUtil{
	private DemoDal demoDal = new DemoDal();

	public void doProcessMessage(DemosModel obj) throws BaseBllException {
		if (this.getHrpDB() != null) {
			demoDal.doProcessDal(this.getHrpDB(), obj);
		}else{
			System.out.println(obj.getID()+","+obj.getName()+","+obj.getCreator());
			System.err.println("数据库链接失败！");
		}
		
	}

}
