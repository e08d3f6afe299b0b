/*
 * SQL record entity whose GetId override returns RECORD_ID as a string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_SQL_RECORD;

public class SYS_SQL_RECORD_EXT extends SYS_SQL_RECORD
{
	private static final long serialVersionUID = 1L;

	@Override
	public String GetId() {
		return this.getRECORD_ID() + "";
	}

}
