package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_DB_LOG;

/**   
* @Title: SYS_DB_LOG_EXT.java 
* @Description: 后台日志记录表
*/
public class SYS_DB_LOG_EXT extends SYS_DB_LOG
{
}
