/*
 * Integration test that starts the HRP server against a live RabbitMQ broker and database, then
 * checks several things: a web request publishes its access record and SQL to the monitor queues,
 * demo messages become table rows, a SYS_MQ_CONFIG update is stored, a transactional consumer
 * rolls back when it fails, and stopping the server cancels its consumers. The methods share one
 * static broker connection and channel, opened in start. Methods run in name order:
 * b_explicitExchangeLeavesTheDefaultOne builds on the row count left by b_demoMessagesAddARowEach,
 * and d_serverStopStopsConsumersAndClosesConnection must run last because it stops the server.
 */
package com.rabbitmq;

import static org.junit.Assert.*;

import HRP.HrpTestServer;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;
import com.rabbitmq.client.consumer.BaseConsumer;
import com.rabbitmq.client.consumer.ConsumerContainer;
import com.rabbitmq.client.model.ext.SYS_MQ_CONFIG_EXT;
import com.rabbitmq.client.util.MQException;
import com.rabbitmq.client.util.MQMessageDBUtil;
import com.rabbitmq.client.util.MQUtil;
import com.rabbitmq.demo.model.DemosModel;
import com.rabbitmq.demo.producer.DemoProducer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * RabbitMQ against the real broker: the app started with both monitors on "M" and MQ.ConsumerSwitch=on,
 * so HrpSystemInit starts the consumers of SYS_MQ_CONFIG (the demo) and the handlers publish to the monitor queues.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MQTest {
	/**
	 * Each consumed demo message is expected to leave a row with ID 1 and NAME '2223' whatever the
	 * model holds, so this count rises by one per message; two sends should give 2.
	 */
	static final String DEMO_ROW = "SELECT COUNT(*) FROM TEST WHERE ID = 1 AND NAME = '2223'";
	/** a configured consumer that cannot be instantiated: the others still start */
	static final String BAD_CONSUMER = "(1801, 'T18', 'T18_BAD', 'hrp.queue.t18', 'com.rabbitmq.client.consumer.BaseConsumer', 1, 1, 1)";
	/**
	 * Shared by every test for purging, polling and inspecting queues; this channel never
	 * consumes, so it adds nothing to a queue's consumer count.
	 */
	static Connection mq;
	static Channel ch;

	@BeforeClass
	public static void start() throws Exception {
		// A default ConnectionFactory connects to the broker on localhost with the default port
		// and guest credentials.
		mq = new ConnectionFactory().newConnection();
		ch = mq.createChannel();
		for (String q : new String[] { "hrp.queue.access", "hrp.queue.sql", "hrp.queue.demo" }) {
			// Purging stops next() from matching messages left by earlier runs; the queues must
			// already exist, since purging a missing queue closes the channel with an error.
			ch.queuePurge(q);
		}
		// Clearing old rows makes DEMO_ROW start at 0 and keeps T4 rows out of the rollback
		// checks.
		HrpTestServer.exec("DELETE FROM TEST WHERE (ID = 1 AND NAME = '2223') OR NAME LIKE 'T4-%'");
		HrpTestServer.exec("DELETE FROM SYS_MQ_CONFIG WHERE ID = 1801");
		// The faulty consumer row must exist before start, so that server startup tries to build
		// it and the other configured consumers are still expected to start.
		HrpTestServer.exec("INSERT INTO SYS_MQ_CONFIG (ID, NAME, MQ_CODE, MQ_QUEUE, CONSUMER, CONSUMER_INITIAL_SIZE, PRODUCER_THREAD_SIZE, MQ_SWITCH) VALUES " + BAD_CONSUMER);
		HrpTestServer.start("MYSQL", "ACCESS_MONITOR_SWITCH=M", "SQL_MONITOR_SWITCH=M", "SQL_MONITOR_OPEN=Y", "MQ.ConsumerSwitch=on");
	}

	@AfterClass
	public static void stop() throws Exception {
		// The server is stopped before the cleanup deletes, so its consumers cannot write rows
		// after them.
		HrpTestServer.stop();
		HrpTestServer.exec("DELETE FROM TEST WHERE (ID = 1 AND NAME = '2223') OR NAME LIKE 'T4-%'");
		HrpTestServer.exec("DELETE FROM SYS_MQ_CONFIG WHERE ID = 1801");
		mq.close();
	}

	/** the first message of the queue whose body contains mark (others are dropped), waiting up to 10 s */
	static String next(String queue, String mark) throws Exception {
		// At most 100 polls; only an empty poll sleeps 100 ms, so a queue full of non-matching
		// messages uses up the tries faster than 10 s.
		for (int i = 0; i < 100; i++) {
			// With autoAck true, each message fetched is removed, including the non-matching ones
			// that are skipped.
			GetResponse r = ch.basicGet(queue, true);
			if (r == null) {
				Thread.sleep(100);
			} else if (new String(r.getBody(), "UTF-8").contains(mark)) {
				return new String(r.getBody(), "UTF-8");
			}
		}
		// Null means no matching message arrived within the tries; callers assert it is not null.
		return null;
	}

	/** waits up to 10 s for the query to answer the expected value */
	static String await(String sql, String expected) throws Exception {
		String value = null;
		// The assignment in the condition keeps the last value read, so a timeout returns the
		// actual value and assertEquals reports it.
		for (int i = 0; i < 100 && !expected.equals(value = HrpTestServer.scalar(sql)); i++) {
			Thread.sleep(100);
		}
		return value;
	}

	@Test
	public void a_requestPublishesItsAccessRecordAndItsSql() throws Exception {
		// The token expires 60 s from now, which is enough for this single request.
		String token = HrpTestServer.token("ADMIN", "admin123", System.currentTimeMillis() + 60000);
		assertEquals("{\"success\":true,\"message\":\"1\",\"data\":null}", HrpTestServer.get("/Comm/CommUtilHandler.jspx?op=GetSourcePara&token=" + token));
		// The op marker picks this request's record out of any other traffic on the queue.
		String access = next("hrp.queue.access", "\"ACCESS_OP\":\"GetSourcePara\"");
		assertNotNull("access record published to hrp.queue.access", access);
		assertTrue(access, access.contains("/Comm/CommUtilHandler.jspx") && access.contains("\"EXCEPTION_FLAG\":0"));
		String sql = next("hrp.queue.sql", "\"OP\":\"GetSourcePara\"");
		assertNotNull("executed SQL published to hrp.queue.sql", sql);
		assertTrue(sql, sql.contains("FROM SYS_PARAMETER WHERE SYS_PARA_ID = 538"));
	}

	@Test
	public void b_demoMessagesAddARowEach() throws Exception {
		for (String name : new String[] { "first", "second" }) {
			DemosModel model = new DemosModel();
			model.setID(name);
			model.setName(name);
			model.setCreator("T4");
			DemoProducer.getInstance().doMessageProducer(model);
		}
		assertEquals("2", await(DEMO_ROW, "2"));
		// Re-reading after 500 ms checks that no extra rows, for example from redelivery, appear
		// after the expected two.
		Thread.sleep(500);
		assertEquals("2", HrpTestServer.scalar(DEMO_ROW));
	}

	/** a publish with its own exchange and key leaves the producer's configured ones to the next publish */
	@Test
	public void b_explicitExchangeLeavesTheDefaultOne() throws Exception {
		// Expected is the current count plus one, because only the second publish below should
		// reach the demo consumer.
		String expected = String.valueOf(Integer.parseInt(HrpTestServer.scalar(DEMO_ROW)) + 1);
		DemosModel model = new DemosModel();
		// On the default exchange "", the key routes to a queue of that name; the test expects
		// this message not to add a demo row.
		DemoProducer.getInstance().publish(model, "", "hrp.queue.t18.none");
		DemoProducer.getInstance().publish(model);
		assertEquals(expected, await(DEMO_ROW, expected));
	}

	@Test
	public void c_producerThreadSizeIsUpdated() throws Exception {
		SYS_MQ_CONFIG_EXT config = new SYS_MQ_CONFIG_EXT();
		config.setID(1801);
		config.setPRODUCER_THREAD_SIZE(3);
		AbstractDataBase db = (AbstractDataBase) DBFactory.CreateHrpDB();
		db.Open();
		db.Update(config);
		// The update is committed explicitly before Close so the scalar query below sees the new
		// size.
		db.getConnection().commit();
		db.Close();
		assertEquals("3", HrpTestServer.scalar("SELECT PRODUCER_THREAD_SIZE FROM SYS_MQ_CONFIG WHERE ID = 1801"));
	}

	/** writes the message's row through its DB, then throws for names starting with T4-fail */
	public static class FailingConsumer extends BaseConsumer {
		@Override
		public void handleMessage(Object msg) throws MQException {
			DemosModel model = (DemosModel) msg;
			try {
				// The insert runs on the consumer's own transactional DB before the failure check,
				// so the T4-fail row exists only until rollback.
				mqMessageDBUtil.getHrpDB().SaveWithOutLog("INSERT INTO TEST(ID, NAME) VALUES(4, '" + model.getName() + "')", null);
			} catch (BaseBllException e) {
				throw new MQException(e);
			}
			if (model.getName().startsWith("T4-fail")) {
				throw new MQException("T4 failure", null);
			}
		}

		@Override
		public void setDetailMQConfig() {
			// Gives the consumer its own MQMessageDBUtil with a fresh HrpDB and transactions on,
			// so a thrown MQException is expected to undo the insert.
			setMqMessageHandler(new MQMessageDBUtil());
			try {
				mqMessageDBUtil.setHrpDB(DBFactory.CreateHrpDB());
			} catch (BaseBllException e) {
				throw new IllegalStateException(e);
			}
			mqMessageDBUtil.setNeedTransaction(true);
		}
	}

	@Test
	public void c_failingConsumerRollsBackItsTransaction() throws Exception {
		String queue = "hrp.queue.t4.fail";
		// Declared non-durable, non-exclusive and auto-delete, so the queue goes away with the
		// test.
		ch.queueDeclare(queue, false, false, true, null);
		SYS_MQ_CONFIG_EXT config = new SYS_MQ_CONFIG_EXT();
		config.setMQ_QUEUE(queue);
		config.setMQ_MSG_CLASS(DemosModel.class.getName());
		FailingConsumer consumer = new FailingConsumer();
		// The queue and message class come from the config; DemosModel is what the JSON bodies
		// below are read into.
		consumer.setDetailMQConfig(config);
		consumer.setDetailMQConfig();
		// A separate container, not the server's, runs only this consumer.
		ConsumerContainer container = new ConsumerContainer(MQUtil.getInstance().createConnectionFactory());
		container.registerConsumer(consumer);
		container.execConsumers();
		try {
			ch.basicPublish("", queue, null, "{\"ID\":\"1\",\"Name\":\"T4-fail\",\"Creator\":\"T4\"}".getBytes("UTF-8"));
			ch.basicPublish("", queue, null, "{\"ID\":\"2\",\"Name\":\"T4-ok\",\"Creator\":\"T4\"}".getBytes("UTF-8"));
			// T4-ok is published after T4-fail, so waiting for its row gives the failed message
			// time to be handled.
			assertEquals("1", await("SELECT COUNT(*) FROM TEST WHERE NAME = 'T4-ok'", "1"));
			assertEquals("0", HrpTestServer.scalar("SELECT COUNT(*) FROM TEST WHERE NAME = 'T4-fail'"));
			// An empty queue shows the failed message was not put back.
			assertEquals("failed message rejected, not requeued", 0, ch.queueDeclarePassive(queue).getMessageCount());
		} finally {
			// Consumers are stopped before the queue is deleted.
			container.stopConsumers();
			ch.queueDelete(queue);
		}
	}

	@Test
	public void d_serverStopStopsConsumersAndClosesConnection() throws Exception {
		int consumers = ch.queueDeclarePassive("hrp.queue.demo").getConsumerCount();
		assertTrue("demo consumer registered from SYS_MQ_CONFIG", consumers >= 1);
		Connection producerConnection = MQUtil.getInstance().getConnection();
		assertTrue(producerConnection.isOpen());
		HrpTestServer.stop();
		// Exactly one fewer consumer is expected, because stopping the server cancels its demo
		// consumer and this channel never consumed.
		assertEquals(consumers - 1, ch.queueDeclarePassive("hrp.queue.demo").getConsumerCount());
		assertFalse(producerConnection.isOpen());
	}
}
