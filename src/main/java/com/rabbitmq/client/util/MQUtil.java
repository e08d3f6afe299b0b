/*
 * Holds RabbitMQ connection settings on one lazily created shared instance, builds connection
 * factories and a cached connection from them, and starts consumer objects described by database
 * rows. setConnectionFactoryConfig should run first, because until then host and user name are
 * empty and the consumer switch is off. startConsumerContainer loads the enabled SYS_MQ_CONFIG
 * rows into the consumers map, creates and registers the configured number of instances of each
 * consumer class, then runs them on a new thread. stopConsumerContainer stops that same container.
 */
package com.rabbitmq.client.util;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.MD5Pass;
import HRP.Model.BaseEntity;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.consumer.BaseConsumer;
import com.rabbitmq.client.consumer.ConsumerContainer;
import com.rabbitmq.client.model.ext.SYS_MQ_CONFIG_EXT;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 消息队列相关工具方法
 * <p>
 * </p>
 * 
 */
public class MQUtil {

	/**
	 * Empty until setConnectionFactoryConfig copies MQ.Host into it.
	 */
	private String host = "";

	/**
	 * Kept as text and parsed in createConnectionFactory, where a non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String port = "5672";

	private String virtualHost = "/";

	private String userName = "";

	private String password = "";

	/**
	 * Becomes true only when MQ.ConsumerSwitch equals "on" in any letter case; it gates both
	 * starting and stopping consumers.
	 */
	private boolean switchFlg = false;

	/**
	 * Cached by getConnection and cleared by closeConnection once it has been closed.
	 */
	private Connection connection = null;

	ConsumerContainer consumerContainer;

	private static MQUtil mqUtil = null;

	public static MQUtil getInstance() {
		// Created on the first call; every later call returns the same object and its settings.
		if (null == mqUtil) {
			mqUtil = new MQUtil();
		}
		return mqUtil;
	}

	/**
	 * 创建RabbitMQ连接工厂并设置连接信息、用户信息
	 * <p>
	 * </p>
	 */
	public ConnectionFactory createConnectionFactory() {
		ConnectionFactory connectionFactory = new ConnectionFactory();
		connectionFactory.setHost(host);
		connectionFactory.setPort(Integer.parseInt(port));
		connectionFactory.setVirtualHost(virtualHost);
		connectionFactory.setUsername(userName);
		connectionFactory.setPassword(password);
		// 设置自动恢复为true
		connectionFactory.setAutomaticRecoveryEnabled(true);
		return connectionFactory;
	}

	/**
	 * 根据连接信息获取连接对象Connection
	 * <p>
	 * </p>
	 */
	public Connection getConnection() {
		// The connection is built through getInstance(), so it always uses the shared instance's
		// settings. If newConnection throws IOException, the field stays null, null is returned
		// and the next call tries again.
		if (null == connection) {
			try {
				connection = getInstance().createConnectionFactory().newConnection();
			} catch (IOException e) {
				e.printStackTrace();
				HLogger.error("RabbitMQ", "创建链接失败！" + e);
			}
		}
		return connection;
	}

	/**
	 * 关闭消息队列连接
	 * <p>
	 * </p>
	 */
	public void closeConnection() {
		// A connection that is not open is left alone. The field is cleared only after a
		// successful close, so the next getConnection then builds a fresh connection.
		if (null != this.connection && connection.isOpen()) {
			try {
				this.connection.close();
				connection = null;
			} catch (IOException e) {
				HLogger.error("RabbitMQ", "关闭单例的消息队列连接失败,原因:" + e.getMessage());
			}
		}
	}

	/**
	 * 根据配置文件，获取相关配置内容
	 * <p>
	 * </p>
	 * 
	 * @param propertyFile
	 * @throws MQException
	 */
	public void setConnectionFactoryConfig(String propertyFile) throws MQException {
		try {
			Properties props = new Properties();
			InputStream in = new FileInputStream(propertyFile);
			props.load(in);
			in.close();
			host = props.getProperty("MQ.Host");

			port = props.getProperty("MQ.Port");
			// A missing or empty MQ.Port falls back to 5672, and a missing or empty MQ.VirtualHost
			// falls back to "/".
			if (null == port || "".equals(port)) {
				port = "5672"; 
			}

			virtualHost = props.getProperty("MQ.VirtualHost");
			if (null == virtualHost || "".equals(virtualHost)) {
				virtualHost = "/"; 
			}

			userName = props.getProperty("MQ.UserName");

			// The value stored in the file goes through MD5Pass.DecryptString before it is used as
			// the password.
			password = MD5Pass.DecryptString(props.getProperty("MQ.Password"));

			// Any other value leaves switchFlg unchanged, so a flag turned on by an earlier call
			// stays on.
			if ("on".equalsIgnoreCase(props.getProperty("MQ.ConsumerSwitch"))) {
				switchFlg = true;
			}
		} catch (Exception e) {
			// Any failure, such as a missing file, a read error or a failed password decode,
			// reaches the caller as MQException.
			throw new MQException(e);
		}

	}

	/**
	 * Keyed by the CONSUMER column, which startConsumerContainer loads as a class name. A later
	 * row with the same CONSUMER replaces the earlier row.
	 */
	public ConcurrentMap<String, SYS_MQ_CONFIG_EXT> consumers = new ConcurrentHashMap<String, SYS_MQ_CONFIG_EXT>();

	private void configConsumers() {
		HrpEntitys entitys = getMQConfigs();
		// Rows are only added, never cleared, so each start merges the current enabled rows into
		// the entries that are already there.
		if (null != entitys && entitys.getEntityList().size() > 0) {
			SYS_MQ_CONFIG_EXT mqConfig;
			for (BaseEntity bEntity : entitys.getEntityList()) {
				mqConfig = (SYS_MQ_CONFIG_EXT) bEntity;
				consumers.put(mqConfig.getCONSUMER(), mqConfig);
			}
		}
	}

	/**
	 * RabbitMQ开启消费者容器
	 * <p>
	 * </p>
	 */
	public void startConsumerContainer() {
		// When the switch is off, no rows are read and no container is created.
		if (!switchFlg) {
			HLogger.info("RabbitMQ", "当前为不启用消息队列，故不启动消费者！");
			return;
		}

		// 配置消费者
		configConsumers();
		// 实例化连接工厂
		ConnectionFactory factory = createConnectionFactory();
		// 实例化消费者容器（用于管理消费者）
		consumerContainer = new ConsumerContainer(factory);
		SYS_MQ_CONFIG_EXT mqConfig = null;
		for (Map.Entry<String, SYS_MQ_CONFIG_EXT> entry : consumers.entrySet()) {
			try {
				// The key must be a fully qualified class name that can be cast to BaseConsumer. A
				// ClassNotFoundException or a bad cast is logged at the catch below, and the loop
				// moves on to the next entry.
				Class<?> clazz = Class.forName(entry.getKey());
				mqConfig = entry.getValue();
				// One separate instance is registered per count. For example, a size of 3
				// registers three consumers of this class, and a size of 0 or less registers none.
				int consumer_initial_size = mqConfig.getCONSUMER_INITIAL_SIZE();
				BaseConsumer consumerInstance = null;
				for (int i = 0; i < consumer_initial_size; i++) {
					try {
						// This needs an accessible no-argument constructor. If construction fails,
						// no further instances of this class are made, but instances already
						// registered stay registered.
						consumerInstance = (BaseConsumer) clazz.newInstance();
					} catch (Exception e) {
						HLogger.error("RabbitMQ", "实例化消费者子类：" + clazz.getName() + "失败！");
						break;
					}
					// 加载消费者类
					if (clazz != null) {
						if (null != mqConfig) {
							// The row is attached before the no-argument setDetailMQConfig call,
							// so that call can read it.
							consumerInstance.setDetailMQConfig(mqConfig);
						}
						// 设置其他配置队列名称，topic等信息
						// 向消费者容器注册消费者的实例
						consumerInstance.setDetailMQConfig();
						consumerContainer.registerConsumer(consumerInstance);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				HLogger.error("RabbitMQ", ex);
			}
		}

		// The consumers run on their own thread, so this method returns without waiting for
		// execConsumers.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					consumerContainer.execConsumers();
				} catch (MQException e) {
					e.printStackTrace();
					HLogger.error("RabbitMQ", "执行消费者" + e);
				}
			}
		}).start();
	}

	/**
	 * RabbitMQ停止消费者容器
	 * <p>
	 * </p>
	 */
	public void stopConsumerContainer() {
		if (!switchFlg) {
			return;
		}
		// The container is null if startConsumerContainer never got past its switch check.
		if (null != consumerContainer) {
			try {
				consumerContainer.stopConsumers();
			} catch (MQException e) {
				e.printStackTrace();
				HLogger.error("RabbitMQ", "停止消费者容器监听异常！" + e);
			}
		}
	}

	/**
	 * <p>
	 * 消息队列获取实体 SYS_MQ_CONFIG_EXT
	 * </p>
	 */
	public static SYS_MQ_CONFIG_EXT getMQConfig(String mqCode) {
		// Opens its own database handle without a transaction and looks the row up by MQ_CODE with
		// a bound parameter. It returns the first match, or null when there is no match or a
		// BaseBllException occurs; in that case failure() is called first. Close always runs in
		// finally.
		AbstractDataBase hrpDB = null;
		SYS_MQ_CONFIG_EXT mqConfigEntity = null;
		try {
			List<HrpDbParameter> parameters = new ArrayList<HrpDbParameter>();
			hrpDB = (AbstractDataBase) DBFactory.CreateHrpDB();
			hrpDB.Open();
			hrpDB.NeedTransaction(false);
			
			String strSql=" SELECT MQ.* FROM SYS_MQ_CONFIG MQ WHERE MQ.MQ_CODE=:MQ_CODE ";
			parameters.add(new HrpDbParameter("MQ_CODE", mqCode));
			
			HrpEntitys hrpEntitys = hrpDB.QueryEntityWithoutLog(SYS_MQ_CONFIG_EXT.class, strSql, parameters);
			
			if (null != hrpEntitys && hrpEntitys.getEntityList().size() > 0) {
				// 设置模型实体
				mqConfigEntity = (SYS_MQ_CONFIG_EXT) hrpEntitys.getEntityList().get(0);
			}
		} catch (BaseBllException e) {
			HLogger.error("RabbitMQ", e);
			if (hrpDB != null) {
				try {
					hrpDB.failure();
				} catch (BaseBllException e1) {
					HLogger.error(e1);
				}
			}
		} finally {
			if (hrpDB != null) {
				try {
					hrpDB.Close();
				} catch (BaseBllException e) {
					HLogger.error(e);
				}
			}
		}
		return mqConfigEntity;
	}

	/**
	 * <p>
	 * 多消息队列获取实体
	 * </p>
	 */
	public static HrpEntitys getMQConfigs() {
		// Returns every row with MQ_SWITCH = 1, or null when the query throws BaseBllException.
		// The handle is opened and closed the same way as in getMQConfig.
		AbstractDataBase hrpDB = null;
		HrpEntitys mqConfigEntitys = null;
		try {
			hrpDB = (AbstractDataBase) DBFactory.CreateHrpDB();
			hrpDB.Open();
			hrpDB.NeedTransaction(false);
			
			String strSql=" SELECT MQ.* FROM SYS_MQ_CONFIG MQ WHERE MQ.MQ_SWITCH = 1 ";
			mqConfigEntitys = hrpDB.QueryEntity(SYS_MQ_CONFIG_EXT.class, strSql, null, true);
		} catch (BaseBllException e) {
			HLogger.error("RabbitMQ", e);
			if (hrpDB != null) {
				try {
					hrpDB.failure();
				} catch (BaseBllException e1) {
					HLogger.error(e1);
				}
			}
		} finally {
			if (hrpDB != null) {
				try {
					hrpDB.Close();
				} catch (BaseBllException e) {
					HLogger.error(e);
				}
			}
		}
		return mqConfigEntitys;
	}

}
