/*
 * Tests HttpClientUtil against three in-process servers: plain HTTP, HTTPS that requires a client
 * certificate, and HTTPS whose certificate no trust store holds. startServers makes fresh
 * keystores with the JDK's keytool under CERTS and sets the application path to target/ssl-app/,
 * the folder whose WEB-INF/resources/certificates holds them. The two trusted servers answer with
 * echo, so each assertion compares a full description of the request HttpClientUtil actually sent.
 */
package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import HRP.Comm.SystemResource;
import HRP.Comm.Util.HttpClientUtil;
import HRP.Comm.Util.SslPostConfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** HttpClientUtil against local HTTP and HTTPS servers that echo what they received. */
public class HttpClientUtilTest {
	/**
	 * Lies under target/ssl-app, the path given to SystemResource.setAppPath below.
	 */
	private static final Path CERTS = Paths.get("target/ssl-app/WEB-INF/resources/certificates");
	private static HttpServer http;
	private static HttpsServer https;
	private static HttpsServer untrusted;

	@BeforeClass
	public static void startServers() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", HttpClientUtilTest::echo);
		http.start();

		// keystores made here: the server's (localhost), the client's p12, and a trust store each way
		Files.createDirectories(CERTS);
		// Old files are removed first, because keytool refuses to generate or import an alias that
		// already exists in a keystore.
		for (String f : new String[] { "server.p12", "client.p12", "other.p12", "trust.jks", "server-trust.jks", "server.cer", "client.cer" }) {
			Files.deleteIfExists(CERTS.resolve(f));
		}
		keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", "server.p12", "-storepass", "serverpw");
		keytool("-genkeypair", "-alias", "client", "-keyalg", "RSA", "-dname", "CN=hrp-client", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", "client.p12", "-storepass", "clientpw");
		// This certificate has the same name and SAN as the server's, but it is imported into
		// neither trust store, so only trust decides the outcome.
		keytool("-genkeypair", "-alias", "other", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", "other.p12", "-storepass", "otherpw");
		keytool("-exportcert", "-alias", "server", "-keystore", "server.p12", "-storepass", "serverpw", "-file", "server.cer");
		keytool("-exportcert", "-alias", "client", "-keystore", "client.p12", "-storepass", "clientpw", "-file", "client.cer");
		// trust.jks (the client's trust) holds the server certificate, and server-trust.jks (the
		// server's trust) holds the client certificate, so each side accepts the other.
		keytool("-importcert", "-noprompt", "-alias", "server", "-file", "server.cer", "-storetype", "JKS", "-keystore", "trust.jks", "-storepass", "trustpw");
		keytool("-importcert", "-noprompt", "-alias", "client", "-file", "client.cer", "-storetype", "JKS", "-keystore", "server-trust.jks", "-storepass", "trustpw");
		// The store passwords are written to files with a trailing newline. Tests pass these file
		// names to SslPostConfig.
		Files.write(CERTS.resolve("client.pass"), "clientpw\n".getBytes(StandardCharsets.UTF_8));
		Files.write(CERTS.resolve("trust.pass"), "trustpw\n".getBytes(StandardCharsets.UTF_8));
		SystemResource.setAppPath("target/ssl-app/");

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load("PKCS12", "server.p12", "serverpw"), "serverpw".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load("JKS", "server-trust.jks", "trustpw"));
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			@Override
			public void configure(HttpsParameters params) {
				SSLParameters p = getSSLContext().getDefaultSSLParameters();
				// Client authentication is required, so a handshake without a client certificate
				// trusted by server-trust.jks fails.
				p.setNeedClientAuth(true);
				params.setSSLParameters(p);
			}
		});
		https.createContext("/", HttpClientUtilTest::echo);
		https.start();

		// a server whose self-signed certificate is in no trust store
		kmf.init(load("PKCS12", "other.p12", "otherpw"), "otherpw".toCharArray());
		SSLContext other = SSLContext.getInstance("TLS");
		// Null trust managers select the default ones, and this server never asks for a client
		// certificate.
		other.init(kmf.getKeyManagers(), null, null);
		untrusted = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		untrusted.setHttpsConfigurator(new HttpsConfigurator(other));
		// Replies with a fixed 2-byte body "ok" to any path.
		untrusted.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		untrusted.start();
	}

	@AfterClass
	public static void stopServers() {
		http.stop(0);
		https.stop(0);
		untrusted.stop(0);
	}

	@Test
	public void getAndPostSyncAndAsync() throws Exception {
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("a", 1);
		params.put("name", "hrp");
		// Each case runs once synchronously and once asynchronously. The expectations are
		// identical except for the status-500 case.
		for (boolean async : new boolean[] { false, true }) {
			// LinkedHashMap keeps insertion order, so the query string is a=1&name=hrp. A GET
			// sends no Content-Type, which echo prints as null.
			assertEquals("GET /api a=1&name=hrp null|", HttpClientUtil.doGet(url, params, async));
			// The space in "a b" arrives encoded as '+'.
			assertEquals("GET /api q=a+b null|", HttpClientUtil.doGet(url, Collections.<String, Object>singletonMap("q", "a b"), async));
			assertEquals("POST /api null application/x-www-form-urlencoded; charset=UTF-8|a=1&name=hrp",
					HttpClientUtil.doPost(url, params, async));
			// The JSON body with non-ASCII names comes back unchanged, so it was sent as UTF-8.
			assertEquals("POST /api null application/json|{\"名\":\"值\"}", HttpClientUtil.doPost(url, "{\"名\":\"值\"}", async));
			// an answer with status 500 comes back marked as a system error
			assertEquals(async ? "系统异常  POST /fail null application/json|{}" : "系统异常POST /fail null application/json|{}",
					HttpClientUtil.doPost(url.replace("/api", "/fail"), "{}", async));
		}
	}

	@Test
	public void postSslWithClientCertificate() throws Exception {
		String url = "https://localhost:" + https.getAddress().getPort() + "/ssl";
		SslPostConfig config = new SslPostConfig("client.p12", "trust.jks", "client.pass", "trust.pass");
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("k", "v");
		// The CN=hrp-client prefix comes from the server's SSL session, which shows the client
		// certificate from client.p12 was presented.
		assertEquals("CN=hrp-client POST /ssl null application/x-www-form-urlencoded; charset=UTF-8|k=v",
				HttpClientUtil.doPostSSL(url, params, config));
		// The cast to Object selects the overload that sends the string as a JSON body instead of
		// form parameters.
		assertEquals("CN=hrp-client POST /ssl null application/json|{\"k\":1}", HttpClientUtil.doPostSSL(url, (Object) "{\"k\":1}", config));
	}

	/** a self-signed certificate outside the trust store is refused: doPostSSL gets no answer, doPostHttps throws */
	@Test
	public void untrustedCertificateRefused() throws Exception {
		String url = "https://localhost:" + untrusted.getAddress().getPort() + "/x";
		// doPostSSL returns null instead of throwing when the server certificate is not trusted.
		assertNull(HttpClientUtil.doPostSSL(url, new LinkedHashMap<String, Object>(), new SslPostConfig("client.p12", "trust.jks", "client.pass", "trust.pass")));
		try {
			// doPostHttps takes no trust configuration and must fail with the message 请求异常!.
			HttpClientUtil.doPostHttps(url, "{}");
			fail();
		} catch (Exception e) {
			assertEquals("请求异常!", e.getMessage());
		}
	}

	/** answers "[client CN ]METHOD path query content-type|body", status 500 under /fail */
	private static void echo(HttpExchange ex) throws java.io.IOException {
		// The request body is read fully before the reply is sent.
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		// Over HTTPS, the reply starts with the client certificate's subject name and a space.
		// Over HTTP, it has no prefix.
		String who = ex instanceof HttpsExchange ? ((HttpsExchange) ex).getSSLSession().getPeerPrincipal().getName() + " " : "";
		// A missing query or Content-Type is concatenated as the text null, which is what the
		// assertions expect.
		byte[] out = (who + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + ex.getRequestURI().getQuery() + " "
				+ ex.getRequestHeaders().getFirst("Content-Type") + "|" + body).getBytes(StandardCharsets.UTF_8);
		// Paths under /fail get status 500. Every other path gets 200, with the exact body length
		// declared.
		ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static KeyStore load(String type, String file, String pass) throws Exception {
		KeyStore ks = KeyStore.getInstance(type);
		try (FileInputStream in = new FileInputStream(CERTS.resolve(file).toFile())) {
			ks.load(in, pass.toCharArray());
		}
		return ks;
	}

	private static void keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		// Uses the keytool of the JDK running the tests. The working directory is CERTS, so all
		// file names given to keytool resolve there.
		cmd[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		System.arraycopy(args, 0, cmd, 1, args.length);
		// stderr is merged into stdout and read to the end before waitFor, so a chatty keytool
		// cannot block on a full pipe. A nonzero exit fails with that output.
		Process p = new ProcessBuilder(cmd).directory(CERTS.toFile()).redirectErrorStream(true).start();
		String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed: " + out);
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
