/*
 * Converts a list of HrpDbParameter into an OracleParameter array of the same length and order,
 * with each entry built from the parameter's name and value.
 */
package HRP.Comm.DataBase.Parameter;

import HRP.Comm.DataBase.DotNet.OracleParameter;

import java.util.List;

/**
 * HrpDbParameter转换为DbCommand的参数
 */
public class ConvertParameter {

	/** 参数为null时返回空数组 */
	public static OracleParameter[] ConvertToDbParameter(List<HrpDbParameter> hrpDbParameters) {
		// A null list yields a zero-length array, so callers can pass no parameters without a
		// separate branch.
		if (hrpDbParameters == null) {
			return new OracleParameter[0];
		}
		OracleParameter[] result = new OracleParameter[hrpDbParameters.size()];
		for (int i = 0; i < result.length; i++) {
			HrpDbParameter p = hrpDbParameters.get(i);
			result[i] = new OracleParameter(p.getColumnName(), p.getColumnValue());
		}
		return result;
	}
}
