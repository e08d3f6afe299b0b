/*
 * Tests sign-in in MYSQL mode by calling GetCurrentUserId with different sign-in parameters and
 * comparing the server's whole JSON answer. Each test first calls newSession, which installs a
 * fresh CookieManager as the JVM-wide default, so each test starts with no server session. start
 * inserts two security codes and a locked user, all keyed by CODE, and stop deletes them by the
 * same key, so rows from other runs are left alone.
 */
package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign-in on a request (BaseServlet.checkUser through LoginBll), MYSQL mode: no user, a token, userId + securityCode,
 * the refusals, and CheckIsOtherLogin when the user signs in from another session.
 */
public class SignInTest {
	/**
	 * Sign-in parameters are appended with "&" because this path already carries a query string.
	 */
	static final String CU = "/Comm/CommUtilHandler.jspx?op=GetCurrentUserId";
	/**
	 * Tests compare answers whole, so any change to the server's message text or JSON layout makes
	 * them fail.
	 */
	static final String NOT_LOGGED_IN = "{\"success\":false,\"message\":\"您尚未登录或登录已过期，请重新登录！\",\"data\":null}";
	/**
	 * "T2" plus the last eight digits of nanoTime gives each run its own code; for example,
	 * 1234567890123 % 100000000 = 67890123 gives "T267890123". Suffixes derive the other values:
	 * "X" for the expired code, "L" for the locked user's id and "NONE" for an unknown user.
	 */
	static final String CODE = "T2" + System.nanoTime() % 100000000;

	@BeforeClass
	public static void start() throws Exception {
		// TestModuleHandler is registered so tests can read session attributes back through its
		// op=session.
		HrpTestServer.start("MYSQL");
		TestModuleHandler.register();
		// codes as the program's data holds them: a fresh one for USER01's phone, and one past its 5 minutes
		HrpTestServer.exec("INSERT INTO SYS_SECURITY_CODE_RECORD (SECURITY_CODE, PHONE_NUMBER, CREATE_TIME, IS_VALID, CODE_TYPE)"
				+ " VALUES ('" + CODE + "', '13800000002', NOW(), 1, 0), ('" + CODE + "X', '13800000002', NOW() - INTERVAL 10 MINUTE, 1, 0)");
		// LOCKED_FLAG 1 with password 'pw' lets the refusal test reach the lock check with valid
		// credentials.
		HrpTestServer.exec("INSERT INTO SYS_USER_EXT (USER_ID, USER_IDENTITY, VALIDATE_FLAG, USER_PASS, USER_NAME, LOCKED_FLAG, ORG_ID)"
				+ " VALUES ('" + CODE + "L', 'USER', 1, 'pw', 'locked', 1, 1001)");
	}

	@AfterClass
	public static void stop() throws Exception {
		// The LIKE prefix removes both the fresh code and its "X" twin in one statement.
		HrpTestServer.exec("DELETE FROM SYS_SECURITY_CODE_RECORD WHERE SECURITY_CODE LIKE '" + CODE + "%'");
		HrpTestServer.exec("DELETE FROM SYS_USER_EXT WHERE USER_ID = '" + CODE + "L'");
		HrpTestServer.stop();
	}

	/**
	 * The manager is returned so a test can later make it the default again and act as that
	 * earlier session.
	 */
	static CookieManager newSession() {
		CookieManager session = new CookieManager();
		CookieHandler.setDefault(session);
		return session;
	}

	/**
	 * The message is inserted without escaping, so it must contain no quote or backslash.
	 */
	static String ok(String message) {
		return "{\"success\":true,\"message\":\"" + message + "\",\"data\":null}";
	}

	static String error(String message) {
		return "{\"success\":false,\"message\":\"" + message + "\",\"data\":null}";
	}

	@Test
	public void tokenSignsInAndTheSessionHoldsTheUser() throws Exception {
		newSession();
		// This proves the fresh session starts with no user.
		assertEquals(NOT_LOGGED_IN, HrpTestServer.get(CU));
		// the user name in the token is upper-cased
		String token = HrpTestServer.token("admin", "admin123", System.currentTimeMillis() + 60000);
		assertEquals(ok("ADMIN"), HrpTestServer.get(CU + "&token=" + token));
		// With no token on the request, the answer shows the user was kept in the session.
		assertEquals(ok("ADMIN"), HrpTestServer.get(CU));
		String user = HrpTestServer.get(TestModuleHandler.PATH + "?op=session&key=USER");
		assertTrue(user, user.contains("\"loginName\":\"ADMIN\",\"userName\":\"管理员\"") && user.contains("\"userIdEntity\":\"ADMIN\"")
				&& user.contains("\"_Org_Id\":1001,\"_Org_Name\":\"示例医院\",\"_Ora_Account\":\"hrp\""));
		// MYSQL mode fills no ACCESS map
		assertEquals(ok(""), HrpTestServer.get(TestModuleHandler.PATH + "?op=session&key=ACCESS"));
	}

	@Test
	public void securityCodeSignsIn() throws Exception {
		newSession();
		// The expired code and the unknown user are tried first; the check that follows them shows
		// that neither refusal left the session signed in.
		assertEquals(error("验证码不正确或已过期！"), HrpTestServer.get(CU + "&userId=USER01&securityCode=" + CODE + "X"));
		assertEquals(error("用户不存在！"), HrpTestServer.get(CU + "&userId=" + CODE + "NONE&securityCode=" + CODE));
		assertEquals(NOT_LOGGED_IN, HrpTestServer.get(CU));
		assertEquals(ok("USER01"), HrpTestServer.get(CU + "&userId=USER01&securityCode=" + CODE));
		assertEquals(ok("USER01"), HrpTestServer.get(CU));
	}

	@Test
	public void wrongPasswordExpiredTokenAndLockedUserAreRefused() throws Exception {
		newSession();
		long later = System.currentTimeMillis() + 60000;
		// The expiry is a minute ahead, so the password is the only thing wrong here.
		assertEquals(error("用户名密码校验失败！"), HrpTestServer.get(CU + "&token=" + HrpTestServer.token("ADMIN", "wrong", later)));
		assertEquals(error("token信息已过期,请重新获取！"),
				HrpTestServer.get(CU + "&token=" + HrpTestServer.token("ADMIN", "admin123", System.currentTimeMillis() - 1000)));
		assertEquals(error("该用户已锁定，请联系管理员！"), HrpTestServer.get(CU + "&token=" + HrpTestServer.token(CODE + "L", "pw", later)));
		assertEquals(NOT_LOGGED_IN, HrpTestServer.get(CU));
	}

	@Test
	public void signInFromAnotherSessionRefusesTheFirst() throws Exception {
		// The second session signs in the same user. Making the first manager the default again
		// sends the first session's cookie, and that session is now refused.
		CookieManager first = newSession();
		assertEquals(ok("USER01"), HrpTestServer.get(CU + "&userId=USER01&securityCode=" + CODE));
		newSession();
		assertEquals(ok("USER01"), HrpTestServer.get(CU + "&userId=USER01&securityCode=" + CODE));
		assertEquals(ok("USER01"), HrpTestServer.get(CU));
		CookieHandler.setDefault(first);
		assertEquals(error("您的账号已在其他地方登录，请重新登录！"), HrpTestServer.get(CU));
	}
}
