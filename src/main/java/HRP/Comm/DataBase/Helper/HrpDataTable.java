/*
 * Wraps a DataTable as a result object; the constructor starts it empty, and the field or setter
 * can replace it.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.DataBase.DotNet.DataTable;

public	class HrpDataTable extends HrpDataResult
{
	public HrpDataTable()
	{
		this.setDataTable(new DataTable());
	}

	public DataTable DataTable;

	public final DataTable getDataTable()
	{
		return DataTable;
	}
	public final void setDataTable(DataTable value)
	{
		DataTable = value;
	}
}
