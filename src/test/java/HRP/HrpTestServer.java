/*
 * Starts the web application in an embedded Jetty server inside the test JVM, after writing the
 * config files it reads into target/test-home/config and target/test-webapp with the given
 * settings patched in. Tests then call it over HTTP with get or request, and query the database
 * directly with db, scalar and exec. start must run first: request reads the port from server, and
 * db uses the schema name that start sets. Cookies live in the JVM-wide CookieManager installed at
 * the end of start, so requests share one session until a test installs another handler.
 */
package HRP;

import HRP.Comm.Util.DES;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.regex.Matcher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * Starts the application as `mvn jetty:run` does (web.xml, annotations, HrpSystemInit), in this JVM, with the
 * project's config files copied to target/test-home and target/test-webapp and the given settings applied.
 * Each test class runs in its own JVM (surefire reuseForks=false), so its settings hold from the start.
 */
public final class HrpTestServer {
	public static Server server;
	/**
	 * Exposed so tests can register extra servlets on the running application, as
	 * DbEngineMysqlTest does.
	 */
	public static WebAppContext context;
	/**
	 * Schema used by db, scalar and exec; it stays hrp unless start runs in ORACLE mode.
	 */
	public static String database = "hrp";

	private HrpTestServer() {
	}

	/** database: MYSQL or ORACLE; settings: KEY=VALUE for sys-config.xml, MQ.* for rabbitmq-config.properties,
	 * or datasource.ATTR (url, user, password) for WEB-INF/resources/datasource.xml */
	public static void start(String mode, String... settings) throws Exception {
		// Paths are relative to the working directory, which must be the project root for the
		// src/main reads below to succeed.
		Path home = Paths.get("target/test-home/config"), web = Paths.get("target/test-webapp/WEB-INF/resources");
		Files.createDirectories(home);
		Files.createDirectories(web);
		String url = "jdbc:mariadb://localhost:3306/hrp";
		// ORACLE mode changes both the schema name and the session sql_mode, so the application
		// and the direct JDBC helpers both reach hrp_ora.
		if ("ORACLE".equals(mode)) {
			database = "hrp_ora";
			url = "jdbc:mariadb://localhost:3306/hrp_ora?sessionVariables=sql_mode=ORACLE";
		}
		String sys = read("src/main/hrp-home/config/sys-config.xml"), mq = read("src/main/hrp-home/config/rabbitmq-config.properties");
		String ds = read("src/main/webapp/WEB-INF/resources/datasource.xml").replace("jdbc:mariadb://localhost:3306/hrp", url);
		for (String s : settings) {
			// Each setting is split at its first '=', so the value may itself contain '='. For
			// example, "datasource.user=x" gives key "datasource.user" and value "x". A setting
			// with no '=' makes indexOf return -1, and substring then throws.
			String key = s.substring(0, s.indexOf('=')), value = s.substring(s.indexOf('=') + 1);
			if (key.startsWith("datasource.")) {
				// substring(11) strips the 11 characters of "datasource.", leaving the attribute
				// name, and every attribute of that name is rewritten. quoteReplacement keeps any
				// $ or \ in the value literal.
				ds = ds.replaceAll(key.substring(11) + "=\"[^\"]*\"", Matcher.quoteReplacement(key.substring(11) + "=\"" + value + "\""));
			} else if (key.startsWith("MQ.")) {
				// (?m) makes ^ and $ match at each line, so each line starting with the full key
				// is replaced by the whole setting. A key with no such line leaves the file
				// unchanged.
				mq = mq.replaceAll("(?m)^" + key + "=.*$", Matcher.quoteReplacement(s));
			} else if (sys.contains("<key>" + key + "</key>")) {
				// This replaces only a value tag that directly follows the key tag. A key tag
				// followed by whitespace passes the contains check but is left unchanged.
				sys = sys.replaceAll("<key>" + key + "</key><value>[^<]*</value>", "<key>" + key + "</key><value>" + Matcher.quoteReplacement(value) + "</value>");
			} else {
				// An unknown key is appended as a new param just before the closing root tag, with
				// its value inserted as given.
				sys = sys.replace("</hrpSystem>", "\t<param><key>" + key + "</key><value>" + value + "</value></param>\n</hrpSystem>");
			}
		}
		write(home.resolve("sys-config.xml"), sys);
		write(home.resolve("rabbitmq-config.properties"), mq);
		// The c3p0 file gets the same URL and its database= line switched to the mode, so the
		// connection pool targets the same schema and dialect.
		write(home.resolve("c3p0-config.properties"), read("src/main/hrp-home/config/c3p0-config.properties")
				.replace("jdbc:mariadb://localhost:3306/hrp", url).replace("database=MYSQL", "database=" + mode));
		for (String f : new String[] { "log4j-hrp.properties", "version.xml" }) {
			write(home.resolve(f), read("src/main/hrp-home/config/" + f));
		}
		write(web.resolve("datasource.xml"), ds);
		// Resolves to target/test-webapp/WEB-INF/web.xml, next to the resources folder.
		write(web.resolve("../web.xml"), read("src/main/webapp/WEB-INF/web.xml"));

		// Port 0 lets the system pick a free port, and request reads the actual port back from the
		// connector.
		server = new Server(0);
		context = new WebAppContext();
		context.setResourceBase("target/test-webapp");
		context.setContextPath("/");
		// With parent-first loading, classes on the test class path come from the JVM's loader, so
		// tests and the application share those classes and their static state.
		context.setParentLoaderPriority(true);
		context.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
				new MetaInfConfiguration(), new FragmentConfiguration(), new AnnotationConfiguration() });
		// target/classes stands in for WEB-INF/classes, so annotation scanning finds the
		// application's compiled servlets and filters.
		context.getMetaData().setWebInfClassesDirs(Collections.singletonList(Resource.newResource(Paths.get("target/classes").toFile())));
		server.setHandler(context);
		server.start();
		CookieHandler.setDefault(new CookieManager());
	}

	public static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/** GET with this JVM's cookie session; returns the body */
	public static String get(String pathAndQuery) throws Exception {
		return request(pathAndQuery, null, null);
	}

	public static String request(String pathAndQuery, String contentType, byte[] body) throws Exception {
		// The server built with Server(0) has a single connector, so index 0 is the one bound to
		// the picked port.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + pathAndQuery).openConnection();
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body);
			}
		}
		// For status 400 and above, the error stream is read, so a failing page's body still comes
		// back. If neither stream exists, the result is "".
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		return in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
	}

	/** the sign-in token BaseServlet decrypts: DES(token分割USER分割PASS分割expiry-ms) */
	public static String token(String user, String pass, long expiry) throws Exception {
		// Encrypts with DES in ECB mode using the bytes of DES.KEY, then hex-encodes each cipher
		// byte as two uppercase digits. A 16-byte ciphertext, for example, becomes 32 characters.
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES.KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : c.doFinal(("t1分割" + user + "分割" + pass + "分割" + expiry).getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + database, "hrp", "hrp");
	}

	/** first column of the first row of a query, as text */
	public static String scalar(String sql) throws Exception {
		// Each call opens and closes its own connection, so the result reflects only committed
		// data.
		try (Connection c = db(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			// Gives null when the query returns no rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	public static int exec(String sql) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement()) {
			// Returns the update count, such as the number of rows an UPDATE or DELETE touched.
			return st.executeUpdate(sql);
		}
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	private static void write(Path path, String text) throws Exception {
		Files.write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until read returns -1 at end of stream. Each chunk is copied only up to the count
		// actually read.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
