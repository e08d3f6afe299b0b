/*
 * Operation-control entity extended with a MODULE_NAME property; its setter only assigns the field
 * and does not call AddUpdateAttribute.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_OP_CONTROL;

/**   
* @Title: SYS_OP_CONTROL_EXT.java 
* @Description: 系统操作控制表
*/
public class SYS_OP_CONTROL_EXT extends SYS_OP_CONTROL
{
	// 前台显示，所在的模块名称描述
    private String MODULE_NAME;
    public void setMODULE_NAME(String value) {
        MODULE_NAME = value;
    }
    public String getMODULE_NAME() {
        return MODULE_NAME;
    }
}
