/*
 * Casts each incoming message to DemosModel and passes it to DemoBll, relying on setDetailMQConfig
 * having installed that DemoBll with its database handle and transaction flag.
 */
package com.rabbitmq.demo.consumer;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.IDataBase;

import com.rabbitmq.client.consumer.BaseConsumer;
import com.rabbitmq.client.util.MQException;
import com.rabbitmq.demo.model.DemosModel;

public class DemoConsumer extends BaseConsumer{
	@Override
	public void handleMessage(Object msg) throws MQException {
		try {
			((DemoBll)mqMessageDBUtil).doProcessMessage((DemosModel)msg);
		} catch (BaseBllException e) {
			System.err.println("处理业务消息异常！"+e.getMessage());
			// The failure is rethrown as MQException because handleMessage may only declare that
			// type.
			throw new MQException("处理业务消息异常！",e);
		}
	}

	@Override
	public void setDetailMQConfig() {
		/**采用自承认模式*/
		/**prefetchCount设为0,也就是采用平均分配消息的方式*/
		property.setAutoAck(true);
		property.setPrefetchCount(0);
		super.setMqMessageHandler(new DemoBll());
		IDataBase hrpDB;
		try {//消费者默认有事务 
			// If creating the handle throws, setHrpDB and setNeedTransaction are skipped and only
			// the stack trace is printed.
			hrpDB = DBFactory.CreateHrpDB();
			mqMessageDBUtil.setHrpDB(hrpDB);
			mqMessageDBUtil.setNeedTransaction(true);
		} catch (BaseBllException e) {
			e.printStackTrace();
		}
	}
}
