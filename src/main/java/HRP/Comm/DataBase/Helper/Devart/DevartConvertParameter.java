/*
 * Subclass of ConvertParameter that adds no members, so it behaves exactly like its parent.
 */
package HRP.Comm.DataBase.Helper.Devart;

import HRP.Comm.DataBase.Parameter.ConvertParameter;

public class DevartConvertParameter extends ConvertParameter {

}
