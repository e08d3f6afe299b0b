/*
 * Decrypts hexadecimal ciphertext with DES in ECB mode and PKCS5 padding. The key is the ASCII
 * bytes of KEY, and the plaintext is returned as UTF-8.
 */
package HRP.Comm.Util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 解密（登录 token、OSS 密钥）：DES/ECB/PKCS5Padding，密钥为 KEY 的 ASCII 字节，
 * 密文以大写十六进制文本传入，明文为 UTF-8。
 */
public class DES {
	public static final String KEY = "HRP2013!";

	public String Des_Decrypt(String hex) {
		// Two hex digits make one byte; an odd-length input drops its last digit, and a non-hex
		// pair throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			// A wrong key, bad padding or a bad block length surfaces as IllegalArgumentException
			// carrying the cause.
			throw new IllegalArgumentException("DES 解密失败：" + e.getMessage(), e);
		}
	}
}
