/*
 * Subclass of ConvertParameter with no added members, so it behaves exactly as its parent.
 */
package HRP.Comm.DataBase.Helper.SqlHelper;

import HRP.Comm.DataBase.Parameter.ConvertParameter;

public class SqlConvertParameter extends ConvertParameter {

}
