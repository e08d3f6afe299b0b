/*
 * Holds the four certificate file names for one SSL post: a PKCS12 client certificate, a JKS trust
 * store, and the text files holding their passwords. The fields are final, and each name is stored
 * as given.
 */
package HRP.Comm.Util;

/**
 * HttpClientUtil.doPostSSL 的证书配置：文件名均相对 WEB-INF/resources/certificates/。
 */
public class SslPostConfig {
	private final String p12Path;
	private final String jksPath;
	private final String p12PasswordPath;
	private final String jksPasswordPath;

	/**
	 * @param p12Path 客户端证书（PKCS12）
	 * @param jksPath 信任库（JKS）
	 * @param p12PasswordPath 存放客户端证书密码的文本文件
	 * @param jksPasswordPath 存放信任库密码的文本文件
	 */
	public SslPostConfig(String p12Path, String jksPath, String p12PasswordPath, String jksPasswordPath) {
		// Nothing here checks that the files exist or that the names are non-null.
		this.p12Path = p12Path;
		this.jksPath = jksPath;
		this.p12PasswordPath = p12PasswordPath;
		this.jksPasswordPath = jksPasswordPath;
	}

	public String getP12Path() {
		return p12Path;
	}

	public String getJksPath() {
		return jksPath;
	}

	public String getP12PasswordPath() {
		return p12PasswordPath;
	}

	public String getJksPasswordPath() {
		return jksPasswordPath;
	}
}
