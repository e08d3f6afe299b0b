/*
 * Devart Oracle helper subclass; the second constructor stores the given system name in the
 * inherited SystemName field.
 */
package HRP.Comm.DataBase.Helper.OracleHelper;

import HRP.Comm.DataBase.Helper.Devart.DevartOracleDbHelper;

public class OracleDbHelper extends DevartOracleDbHelper {
	public OracleDbHelper() {
	}

	public OracleDbHelper(String _systemName) {
		super.SystemName = _systemName;
	}
}
