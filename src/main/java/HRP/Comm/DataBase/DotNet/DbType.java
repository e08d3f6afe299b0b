/*
 * Parameter data type names, listed as plain enum constants.
 */
package HRP.Comm.DataBase.DotNet;

public enum DbType {
			Decimal,String,VarChar,Date,DateTime,Binary,Image,Int32,Int
		}
