/*
 * An empty class with no fields or methods; only its type name is available.
 */
package HRP.Comm.DataBase.DotNet;

public class DataSet {
}
