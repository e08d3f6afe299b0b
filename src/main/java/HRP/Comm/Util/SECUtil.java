/*
 * Instance helpers: desDecrypt delegates to a new DES, and generateCodeSigner removes the dashes
 * from a random UUID and upper-cases it, giving 32 hex characters.
 */
package HRP.Comm.Util;

import java.util.UUID;

/**
 * 安全工具：医院数据库密码解密（同 DES），生成会话的版本校验码。
 */
public class SECUtil {

	public String desDecrypt(String cipherHex) {
		return new DES().Des_Decrypt(cipherHex);
	}

	/** 随机校验码（32 位大写十六进制） */
	public String generateCodeSigner() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
