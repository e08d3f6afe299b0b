/*
 * System kinds map to and from their declaration position, so HIS is 1.
 */
package HRP.Comm.DataBase.Helper;

/** 
 系统类型: 综合平台,HIS,..

*/
public enum SystemType
{
	HRP,
	HIS,
	FINANCE,
	OTHER;

	public int getValue()
	{
		return this.ordinal();
	}

	public static SystemType forValue(int value)
	{
		return values()[value];
	}
}
