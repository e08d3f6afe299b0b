/*
 * Lists supported database kinds; each kind's integer code is its declaration position.
 */
package HRP.Comm.DataBase.Helper;

/**
 * 功能说明：支持的数据库类型
 */


public enum DatabaseType
{
    ORACLE,SQLSERVER,ODBC,OLE,MYSQL,PPAS;

    //返回枚举项的下标
    public int getValue() {
		return ordinal();
	}

    /**
     * For example, 0 gives ORACLE and 5 gives PPAS; any other number throws
     * ArrayIndexOutOfBoundsException, and reordering the constants changes what each code means.
     */
    public static DatabaseType forValue(int value) {
		return values()[value];
	}
}
