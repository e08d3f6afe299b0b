/*
 * Mutable bean holding one database's connection settings: credentials, URL, character set, type,
 * system code, read/write role, name and connection string. DBConManager receives it whenever
 * DevartOracleDbHelper opens a connection. The helper reads its read/write role and name and can
 * rename the database through setdBName, which changes this same object.
 */
package HRP.Comm.DataBase.Helper;

/**
 * 数据库连接参数
 */
public class ConnectionParameter {
	private String User;
	private String Password;
	private String SystemCode;
	private String DbType;
	private String Url;
	private String CharSet;
	private String ReadOrWrite;
	private String dBName;
	private String ConnectionString;

	public String getUser() {
		return User;
	}

	public void setUser(String user) {
		User = user;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getSystemCode() {
		return SystemCode;
	}

	public void setSystemCode(String systemCode) {
		SystemCode = systemCode;
	}

	public String getDbType() {
		return DbType;
	}

	public void setDbType(String dbType) {
		DbType = dbType;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getCharSet() {
		return CharSet;
	}

	public void setCharSet(String charSet) {
		CharSet = charSet;
	}

	public String getReadOrWrite() {
		return ReadOrWrite;
	}

	public void setReadOrWrite(String readOrWrite) {
		ReadOrWrite = readOrWrite;
	}

	public String getdBName() {
		return dBName;
	}

	public void setdBName(String dBName) {
		this.dBName = dBName;
	}

	public void setConnectionString(String connectionString) {
		ConnectionString = connectionString;
	}
}
