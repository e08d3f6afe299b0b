package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_LOGININOUT_RECORD;

/**   
* @Title: SYS_LOGININOUT_RECORD_EXT.java 
* @Description: 用户登录注销记录表
*/
public class SYS_LOGININOUT_RECORD_EXT extends SYS_LOGININOUT_RECORD
{
}
