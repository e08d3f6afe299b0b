/*
 * Tests OSSUtil and OSSBean against a local Python object-storage server, and the application's
 * serving of /Resources/FilesData paths with OSS on and off. startUp clears the server's data
 * folder, launches the server on the port of the endpoint in storage-cfg.properties, waits until
 * that port accepts connections, and only then starts the application in MYSQL mode. tearDown
 * stops the application and then the server process. Object keys, bucket and endpoint all come
 * from the shared cfg.
 */
package HRP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.Util.OSSTools.OSSBean;
import HRP.Comm.Util.OSSTools.OSSUtil;

import com.aliyun.openservices.oss.OSSClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** OSS through OSSUtil against the stand-in stubs/oss/oss_server.py, and SourceFilter with OSS on and off. */
public class OssTest {
	private static Process oss;
	/**
	 * Holds both the server's stored objects and the files that download writes.
	 */
	private static final Path DATA = Paths.get("target/oss-test");
	private static Properties cfg = new Properties();

	@BeforeClass
	public static void startUp() throws Exception {
		cfg.load(OssTest.class.getClassLoader().getResourceAsStream("storage-cfg.properties"));
		// The port must be explicit in endPoint, because getPort returns -1 when a URL has none.
		int port = new URL(cfg.getProperty("endPoint")).getPort();
		// An empty store at start is what makes the exact listings below hold.
		deleteTree(DATA);
		oss = new ProcessBuilder("python3", "stubs/oss/oss_server.py", "--dir", DATA.toString(), "--port", "" + port, "--bucket",
				cfg.getProperty("bucketName")).redirectErrorStream(true).redirectOutput(new File("target/oss-test.log")).start();
		// Polls every 100 ms and fails when the process has died or after attempt 101 (i > 100),
		// which is about 10 seconds.
		for (int i = 0;; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (!oss.isAlive() || i > 100) {
					fail("OSS stand-in did not start, see target/oss-test.log");
				}
				Thread.sleep(100);
			}
		}
		HrpTestServer.start("MYSQL");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		HrpTestServer.stop();
		if (oss != null) {
			// waitFor after destroy ensures the process has exited before the JVM goes on.
			oss.destroy();
			oss.waitFor();
		}
	}

	@Test
	public void uploadExistsDownloadCopyListDelete() throws Exception {
		// A 3000-byte array filled by Random seeded with 5 gives the same binary content on every
		// run.
		byte[] a = "text A 甲".getBytes(StandardCharsets.UTF_8), b = new byte[3000];
		new java.util.Random(5).nextBytes(b);
		assertTrue(OSSUtil.uploadFile2OSS("t5/a.txt", new ByteArrayInputStream(a)));
		assertTrue(OSSUtil.uploadFile2OSS("t5/b.png", new ByteArrayInputStream(b)));
		assertTrue(OSSUtil.isExistObject("t5/a.txt"));
		assertTrue(OSSUtil.isExistObject("t5/b.png"));
		assertFalse(OSSUtil.isExistObject("t5/none.txt"));
		assertArrayEquals(a, download("t5/a.txt"));
		assertArrayEquals(b, download("t5/b.png"));

		assertTrue(OSSUtil.copyObject("t5/a.txt", "t5/sub/c.txt"));
		assertArrayEquals(a, download("t5/sub/c.txt"));
		// Listed keys carry an hrp/ prefix that the keys passed to OSSUtil lack, and they come
		// back in this sorted order.
		assertEquals(Arrays.asList("hrp/t5/a.txt", "hrp/t5/b.png", "hrp/t5/sub/c.txt"), OSSUtil.listObjects("t5"));

		assertTrue(OSSUtil.deleteOssObject("t5/b.png"));
		assertFalse(OSSUtil.isExistObject("t5/b.png"));
		// A prefix with a trailing slash lists the same objects as one without.
		assertEquals(Arrays.asList("hrp/t5/a.txt", "hrp/t5/sub/c.txt"), OSSUtil.listObjects("t5/"));
		// a file type the content-type map does not know is refused
		try {
			// The .unknown extension has no content type, so the upload throws BaseBllException
			// instead of returning false.
			OSSUtil.uploadFile2OSS("t5/x.unknown", new ByteArrayInputStream(a));
			fail();
		} catch (HRP.Comm.BLL.BaseBllException e) {
			assertEquals("获取文件类型错误！", e.getMessage());
		}
	}

	/** more objects than one listing page (100): all are listed, and deleteBucket empties the bucket before deleting it */
	@Test
	public void morePagesThanOneListing() throws Exception {
		// 101 objects are one more than a listing page holds, so the count of 101 shows
		// listObjects follows to the next page.
		for (int i = 0; i < 101; i++) {
			assertTrue(OSSUtil.uploadFile2OSS("t5p/" + i + ".txt", new ByteArrayInputStream(new byte[] { 1 })));
		}
		assertEquals(101, OSSUtil.listObjects("t5p").size());
		OSSClient client = new OSSClient(cfg.getProperty("endPoint"), "hrpkey", "hrpsecret");
		OSSBean.deleteBucket(client, cfg.getProperty("bucketName"));
		// The bucket is recreated so that it exists again for whichever test runs next.
		OSSBean.ensureBucket(client, cfg.getProperty("bucketName"));
	}

	/** the internal address of a key with a space; a parameter code with no row reads as empty */
	@Test
	public void internalUrlAndMissingParameter() throws Exception {
		// The internal address inserts -internal into the endpoint host after the bucket name, and
		// encodes the space in the key as %20.
		assertEquals("http://hrp.oss-cn-hangzhou-internal.aliyuncs.com/a%20b.txt",
				OSSBean.queryOSSFileInternal(new OSSClient("http://oss-cn-hangzhou.aliyuncs.com", "k", "s"), "hrp", "a b.txt"));
		AbstractDataBase db = (AbstractDataBase) DBFactory.CreateHrpDB();
		db.Open();
		try {
			// A parameter code with no row yields "" rather than null or an exception.
			assertEquals("", OSSUtil.getParamByCode(db, "T5_NO_SUCH_CODE"));
		} finally {
			db.Close();
		}
	}

	@Test
	public void sourceFilterServesFromOssThenFolder() throws Exception {
		// The current value is saved so the finally block can restore it, whatever the test
		// changed.
		String old = HrpTestServer.scalar("SELECT PARA_VALUE FROM SYS_PARAMETER WHERE PARA_CODE = 'IS_ENABLE_OSS'");
		Path folder = Paths.get("target/HRPResources/Resources/FilesData/t5");
		Files.createDirectories(folder);
		Files.write(folder.resolve("both.txt"), "from folder".getBytes(StandardCharsets.UTF_8));
		Files.write(folder.resolve("本地.txt"), "folder only".getBytes(StandardCharsets.UTF_8));
		// Objects served to a user are keyed under the user's ORG_ID, so the uploads use ADMIN's
		// ORG_ID as their first path part.
		String org = HrpTestServer.scalar("SELECT ORG_ID FROM SYS_USER_EXT WHERE USER_ID = 'ADMIN'");
		assertTrue(OSSUtil.uploadFile2OSS(org + "/Resources/FilesData/t5/both.txt", new ByteArrayInputStream("from OSS".getBytes(StandardCharsets.UTF_8))));
		assertTrue(OSSUtil.uploadFile2OSS(org + "/Resources/FilesData/t5/云.txt", new ByteArrayInputStream("云 from OSS".getBytes(StandardCharsets.UTF_8))));
		String both = "/Resources/FilesData/t5/both.txt", local = "/Resources/FilesData/t5/" + URLEncoder.encode("本地.txt", "UTF-8");
		try {
			HrpTestServer.exec("UPDATE SYS_PARAMETER SET PARA_VALUE = '1' WHERE PARA_CODE = 'IS_ENABLE_OSS'");
			// Signing in with a token valid for 60 seconds puts an ADMIN session in the shared
			// cookie manager, and the later GETs carry it.
			HrpTestServer.get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId&token="
					+ HrpTestServer.token("ADMIN", "admin123", System.currentTimeMillis() + 60000));
			// With OSS on, the OSS copy of both.txt wins over the folder copy, while 本地.txt exists
			// only in the folder and is still served from it.
			assertEquals("from OSS", HrpTestServer.get(both));
			assertEquals("云 from OSS", HrpTestServer.get("/Resources/FilesData/t5/" + URLEncoder.encode("云.txt", "UTF-8")));
			assertEquals("folder only", HrpTestServer.get(local));
			// The switch back to 0 takes effect on the very next request, without restarting the
			// server.
			HrpTestServer.exec("UPDATE SYS_PARAMETER SET PARA_VALUE = '0' WHERE PARA_CODE = 'IS_ENABLE_OSS'");
			assertEquals("from folder", HrpTestServer.get(both));
		} finally {
			HrpTestServer.exec("UPDATE SYS_PARAMETER SET PARA_VALUE = '" + old + "' WHERE PARA_CODE = 'IS_ENABLE_OSS'");
		}
	}

	private static byte[] download(String key) throws Exception {
		// Each key is downloaded to its own path under DATA/downloads.
		Path to = DATA.resolve("downloads/" + key).toAbsolutePath();
		// Platform separators are turned into '/' before the path is handed to downLoadFile.
		OSSUtil.downLoadFile(key, to.toString().replace(File.separatorChar, '/'));
		return Files.readAllBytes(to);
	}

	private static void deleteTree(Path p) throws Exception {
		if (Files.exists(p)) {
			List<Path> all = new java.util.ArrayList<>();
			Files.walk(p).forEach(all::add);
			// Files.walk lists a directory before its entries, so deleting in reverse order
			// empties each directory before deleting it.
			for (int i = all.size() - 1; i >= 0; i--) {
				Files.delete(all.get(i));
			}
		}
	}
}
