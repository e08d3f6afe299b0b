/*
 * Extends the external data-source config entity with a string id built from DS_CONFIG_ID and two
 * plain properties, readOrWrite and dBName, held in private fields.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.DR_DS_CONFIG;

/**   
* @Title: DR_DS_CONFIG_EXT.java 
* @Description: 外部数据源配置表
*/
public class DR_DS_CONFIG_EXT extends DR_DS_CONFIG
{
	@Override
	public String GetId() {
		// String concatenation turns the id into text, e.g. an id of 42 becomes "42".
		return this.getDS_CONFIG_ID() + "";
	}
	
	//'', '非查询','查询'
	private String readOrWrite=null;
	//多数据源连接返回对应的数据库名称
	private String dBName=null;

	public String getReadOrWrite() {
		return readOrWrite;
	}

	public void setReadOrWrite(String readOrWrite) {
		this.readOrWrite = readOrWrite;
	}

	public String getdBName() {
		return dBName;
	}

	public void setdBName(String dBName) {
		this.dBName = dBName;
	}
	


}
