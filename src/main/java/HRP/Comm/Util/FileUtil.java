/*
 * Reads an input stream to its end in 4 KB chunks and returns the UTF-8 text, trimmed.
 */
package HRP.Comm.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具。
 */
public final class FileUtil {

	/** 读出流的全部内容（UTF-8，去掉首尾空白，如密码文件末尾的换行），并关闭流 */
	public static String readResourceAsText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8").trim();
		} finally {
			// The stream is closed in finally, so it is closed even when reading or decoding
			// throws.
			in.close();
		}
	}
}
