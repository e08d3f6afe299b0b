package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_SQL_EFFICIENCY;

/**   
* @Title: SYS_SQL_EFFICIENCY_EXT.java 
* @Description: SQL执行的效率日志表
*/
public class SYS_SQL_EFFICIENCY_EXT extends SYS_SQL_EFFICIENCY
{
}
