/*
 * AbstractDataBase subclass whose overrides return null for user, read/write mode and database
 * name, and discard any name passed to setDbName.
 */
package HRP.Comm.DataBase.Helper.OleHelper;

import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.Helper.AbstractDataBase;

public class OleOracleMsProviderDbHelper extends AbstractDataBase {

	@Override
	public HrpUser getHrpUser() {
		return null;
	}

	@Override
	public String getReadOrWrite() {
		return null;
	}

	@Override
	public String getDbName() {
		return null;
	}

	@Override
	public void setDbName(String dBName) {
	}

}
