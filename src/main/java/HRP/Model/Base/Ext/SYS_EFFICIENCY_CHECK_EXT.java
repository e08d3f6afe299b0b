/*
 * Performance-monitor entity extended with three extra strings, URL, OP and CURRENT_SYS, each kept
 * in a private field behind a setter and getter.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_EFFICIENCY_CHECK;

/**   
* @Title: SYS_EFFICIENCY_CHECK_EXT.java 
* @Description: 性能监控
*/
public class SYS_EFFICIENCY_CHECK_EXT extends SYS_EFFICIENCY_CHECK
{
	// 前台显示，后台保存所需URL地址字段 
    private String URL;
    // 前台显示，用户操作
    private String OP;
    // 前台显示，程序所在系统名称，如档案系统就是DA
    private String CURRENT_SYS;
    /**
     * These setters only assign the field; unlike the LEAVE_JOB_TIME setter in the user extension
     * entity, they do not call AddUpdateAttribute.
     */
    public void setURL(String value) {
        URL = value;
    }
    public String getURL() {
        return URL;
    }
    public void setOP(String value) {
        OP = value;
    }
    public String getOP() {
        return OP;
    }
    public void setCURRENT_SYS(String value) {
        CURRENT_SYS = value;
    }
    public String getCURRENT_SYS() {
        return CURRENT_SYS;
    }
}
