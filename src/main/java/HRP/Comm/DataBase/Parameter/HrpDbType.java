/*
 * Column kinds accepted by HrpDbParameter's typed constructors, which do not store them.
 */
package HRP.Comm.DataBase.Parameter;

/**
 * 参数的数据库类型
 */
public enum HrpDbType {
	Char, VarChar, Number, DateTime, Clob
}
