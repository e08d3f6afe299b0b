/*
 * Access record entity whose GetId override returns ACCESS_ID converted to a string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_ACCESS_RECORD;

public class SYS_ACCESS_RECORD_EXT extends SYS_ACCESS_RECORD
{
	private static final long serialVersionUID = 1L;

	@Override
	public String GetId() {
		return this.getACCESS_ID() + "";
	}
}
