/*
 * Starts MYSQL mode with the datasource password overridden so that the report data source
 * disagrees with the pool settings. It checks that HrpIsConnected is false and that no online-user
 * map or lock map was created.
 */
package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import HRP.Comm.DotNet.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** the start with a report data source (datasource.xml) that does not match c3p0-config.properties */
public class WebDataSourceMismatchTest {

	@BeforeClass
	public static void start() throws Exception {
		HrpTestServer.start("MYSQL", "datasource.password=other");
	}

	@AfterClass
	public static void stop() throws Exception {
		HrpTestServer.stop();
	}

	@Test
	public void startMarksTheDatabaseAsDown() throws Exception {
		assertEquals(false, Application.get("HrpIsConnected"));
		assertNull(Application.get("onLineUser"));
		assertNull(Application.get("LOCKS"));
	}
}
