/*
 * Class with no fields or methods; its instances carry no state.
 */
package HRP.Comm.DataBase.Helper.OdbcHelper;

public class OdbcDbHelper {

}
