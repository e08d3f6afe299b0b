package HRP.Comm.Util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 配置中密码的还原（可逆解码，不是散列）：保存的是密码 UTF-8 字节的 Base64（echo -n hrp | base64 = aHJw）。
 */
public final class MD5Pass {

	public static String DecryptString(String encoded) {
		// The MIME decoder skips line breaks, so values wrapped across lines still decode.
		return new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
	}
}
