package HRP;

import org.junit.BeforeClass;

/** DbEngineChecks with database=MYSQL (MariaDB as it is). */
public class DbEngineMysqlTest extends DbEngineChecks {
	@BeforeClass
	public static void startMysql() throws Exception {
		startServer("MYSQL");
	}
}
