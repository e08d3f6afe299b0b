package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Token sign-in in ORACLE mode (the MariaDB stand-in): besides USER, the session gets the ACCESS map of the handler
 * pages the user may use, from LoginBll.GetUserOperation (USER) or GetAdminUserOperation (ADMIN).
 */
public class SignInOracleTest {

	@BeforeClass
	public static void start() throws Exception {
		// The handler is added to the running context, so the server must be started before
		// register() is called.
		HrpTestServer.start("ORACLE");
		TestModuleHandler.register();
	}

	@AfterClass
	public static void stop() throws Exception {
		HrpTestServer.stop();
	}

	@Test
	public void tokenSignInFillsTheAccessMap() throws Exception {
		for (String[] user : new String[][] { { "USER01", "user123" }, { "ADMIN", "admin123" } }) {
			// Each user signs in on a fresh cookie session, so ADMIN's ACCESS map cannot be left
			// over from USER01's session.
			SignInTest.newSession();
			// The token stays valid for 60 s from now.
			String token = HrpTestServer.token(user[0], user[1], System.currentTimeMillis() + 60000);
			assertEquals(SignInTest.ok(user[0]), HrpTestServer.get(SignInTest.CU + "&token=" + token));
			String access = HrpTestServer.get(TestModuleHandler.PATH + "?op=session&key=ACCESS");
			assertTrue(access, access.contains("\"sysparameterhandler.jspx\":\"系统参数\"") && access.contains("\"sysconfighandler.jspx\":\"系统设置\""));
		}
	}

	/** a user without the right to system sysId (0), or without a known identity, is refused and not left signed in, by token or by security code */
	@Test
	public void noSystemPermissionRefusesTheSignIn() throws Exception {
		// This code is unique to the run: "T2" plus up to 8 digits of nanoTime. The finally block
		// deletes it.
		String code = "T2" + System.nanoTime() % 100000000;
		HrpTestServer.exec("INSERT INTO SYS_SECURITY_CODE_RECORD (SECURITY_CODE, PHONE_NUMBER, CREATE_TIME, IS_VALID, CODE_TYPE)"
				+ " VALUES ('" + code + "', '13800000002', NOW(), 1, 0)");
		String token = "token=" + HrpTestServer.token("USER01", "user123", System.currentTimeMillis() + 60000);
		try {
			// Both ways of signing in must be refused with the same message when sysId=0 is asked
			// for.
			for (String signIn : new String[] { token, "userId=USER01&securityCode=" + code }) {
				SignInTest.newSession();
				assertEquals(SignInTest.error("您没有权限访问该系统！"), HrpTestServer.get(SignInTest.CU + "&sysId=0&" + signIn));
				// A refused request must leave the session without a user.
				assertEquals(SignInTest.NOT_LOGGED_IN, HrpTestServer.get(SignInTest.CU));
			}
			// a user whose identity is none of USER, EMUSER, ADMIN is refused the same way
			HrpTestServer.exec("UPDATE SYS_USER_EXT SET USER_IDENTITY = 'NONE' WHERE USER_ID = 'USER01'");
			SignInTest.newSession();
			assertEquals(SignInTest.error("该用户身份不确定，请联系管理员进行用户身份设置！"), HrpTestServer.get(SignInTest.CU + "&" + token));
			assertEquals(SignInTest.NOT_LOGGED_IN, HrpTestServer.get(SignInTest.CU));
		} finally {
			// This restores USER01's identity even when an assertion failed, because the other
			// sign-in tests use USER01.
			HrpTestServer.exec("UPDATE SYS_USER_EXT SET USER_IDENTITY = 'USER' WHERE USER_ID = 'USER01'");
			HrpTestServer.exec("DELETE FROM SYS_SECURITY_CODE_RECORD WHERE SECURITY_CODE = '" + code + "'");
		}
	}
}
