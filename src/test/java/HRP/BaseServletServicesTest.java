/*
 * Starts the test server in MYSQL mode and registers TestModuleHandler once for the class, then
 * drives the handler's ops through the H prefix. Each session is a CookieManager from signIn. A
 * test acts as a user by making that user's manager the JVM default CookieHandler before each
 * request. answer builds the full success reply the handler returns for a given data value, and
 * upload builds a multipart request by hand.
 */
package HRP;

import static org.junit.Assert.assertEquals;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BaseServlet's services as a module's handler (TestModuleHandler) uses them: the application locks across two
 * sessions, UploadDepteckonFile (multipart POST), and sendPost against the application itself.
 */
public class BaseServletServicesTest {
	/**
	 * Every op of the module handler is reached by appending its name and arguments to this
	 * prefix.
	 */
	static final String H = TestModuleHandler.PATH + "?op=";

	@BeforeClass
	public static void start() throws Exception {
		HrpTestServer.start("MYSQL");
		TestModuleHandler.register();
	}

	@AfterClass
	public static void stop() throws Exception {
		HrpTestServer.stop();
	}

	static String answer(Object data) {
		return "{\"success\":true,\"message\":\"\",\"data\":" + data + "}";
	}

	static CookieManager signIn(String user, String pass) throws Exception {
		CookieManager session = SignInTest.newSession();
		// The token expires 600000 ms (ten minutes) from now and signs in the session created by
		// newSession. The returned manager lets a test switch back to this session later.
		HrpTestServer.get(H + "none&token=" + HrpTestServer.token(user, pass, System.currentTimeMillis() + 600000));
		return session;
	}

	@Test
	public void appLocksHoldAcrossSessions() throws Exception {
		CookieManager first = signIn("ADMIN", "admin123"), second = signIn("USER01", "user123");
		// Both sessions are created first, so from here on the default handler is set explicitly
		// before each request.
		CookieHandler.setDefault(first);
		assertEquals(answer(true), HrpTestServer.get(H + "lock&key=T2K1"));
		// Locking a key the session already holds succeeds again.
		assertEquals(answer(true), HrpTestServer.get(H + "lock&key=T2K1"));
		assertEquals(answer(true), HrpTestServer.get(H + "lock&key=T2K2"));
		CookieHandler.setDefault(second);
		// A key held by the first session is refused to the second.
		assertEquals(answer(false), HrpTestServer.get(H + "lock&key=T2K1"));
		// a session frees only its own locks
		HrpTestServer.get(H + "free&key=T2K1");
		assertEquals(answer(false), HrpTestServer.get(H + "lock&key=T2K1"));
		CookieHandler.setDefault(first);
		HrpTestServer.get(H + "free&key=T2K1");
		CookieHandler.setDefault(second);
		// Once the first session has freed T2K1, the second session gets it. T2K2 still belongs to
		// the first session.
		assertEquals(answer(true), HrpTestServer.get(H + "lock&key=T2K1"));
		assertEquals(answer(false), HrpTestServer.get(H + "lock&key=T2K2"));
		// clear releases every lock of the calling session. Here that is the second session's
		// T2K1, so the first session can take T2K1, and after the first session's clear the second
		// session can take T2K2.
		HrpTestServer.get(H + "clear");
		CookieHandler.setDefault(first);
		assertEquals(answer(true), HrpTestServer.get(H + "lock&key=T2K1"));
		HrpTestServer.get(H + "clear");
		CookieHandler.setDefault(second);
		assertEquals(answer(true), HrpTestServer.get(H + "lock&key=T2K2"));
	}

	@Test
	public void uploadSavesTheFileUnderRealPath() throws Exception {
		signIn("ADMIN", "admin123");
		Path dir = Files.createDirectories(Paths.get("target/t2-upload").toAbsolutePath());
		// nanoTime makes the file name unique per run, and realPath ends with "/" so that the
		// saved path is realPath + name.
		String name = "t2-" + System.nanoTime() + ".txt", realPath = dir + "/";
		// The target directory travels URL-encoded as the key argument.
		String path = H + "upload&key=" + URLEncoder.encode(realPath, "UTF-8");
		assertEquals(answer("\"" + realPath + name + "\""), upload(path, name, "上传的内容"));
		assertEquals("上传的内容", new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
		// no file chosen: nothing is saved
		int files = dir.toFile().list().length;
		// With an empty file name the reply is the directory alone, and the file count is checked
		// to be unchanged.
		assertEquals(answer("\"" + realPath + "\""), upload(path, "", ""));
		assertEquals(files, dir.toFile().list().length);
	}

	static String upload(String path, String fileName, String content) throws Exception {
		// The body uses boundary T2B, holds one part named "file", and ends with the closing
		// "--T2B--" delimiter.
		String body = "--T2B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--T2B--\r\n";
		return HrpTestServer.request(path, "multipart/form-data; boundary=T2B", body.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void sendPostReachesTheApplication() throws Exception {
		// called as a module's handler calls it; without this JVM's test cookies, as in the server
		CookieHandler.setDefault(null);
		// The server's actual port is read from its first connector, and the URL is built from it.
		int port = ((ServerConnector) HrpTestServer.server.getConnectors()[0]).getLocalPort();
		String url = "http://localhost:" + port + "/Comm/CommUtilHandler.jspx";
		String token = HrpTestServer.token("USER01", "user123", System.currentTimeMillis() + 60000);
		assertEquals(SignInTest.ok("USER01"), TestModuleHandler.sendPost(url, "op=GetCurrentUserId&token=" + token));
		// Without a token, the same op gets the not-logged-in reply.
		assertEquals(SignInTest.NOT_LOGGED_IN, TestModuleHandler.sendPost(url, "op=GetCurrentUserId"));
		// For an address nothing listens on, sendPost returns "" and the test checks that it does
		// not throw.
		assertEquals("", TestModuleHandler.sendPost("http://localhost:1/x", "a=1"));
	}
}
