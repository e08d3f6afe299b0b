/*
 * Re-decodes strings between the OS charset and the database charset named in a Properties set,
 * such as the one CommonDriver builds. A null string or a missing charset returns the input
 * unchanged.
 */
package HRP.Comm.DataBase.Wrapper;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Properties;

public class Java2Db {
	  public static String convert2Java(String str,Properties p) throws SQLException{
	    if((p.getProperty("charset") == null) || (str == null)) return str;
	    String retval = str;
	      try {
	        // For example, with os-charset iso-8859-1 and charset gbk, each char below 256 becomes
	        // one byte, and those bytes are read back as GBK text.
	        retval = new String(str.getBytes(p.getProperty("os-charset")),
	                            p.getProperty("charset"));
	      } catch (UnsupportedEncodingException ex) {
	        throw new SQLException("unknown charset ：" + p.getProperty("charset"));
	      }
	    return retval;
	  }

	  public static String convert2db(String str,Properties p) throws SQLException{
	    if((p.getProperty("charset") == null) || (str == null)) return str;
	    String retval = str;
	    // Unlike convert2Java, this method falls back to a default when os-charset is missing.
	    String osCharset = p.getProperty("os-charset") == null ? "iso8859-1" : p.getProperty("os-charset");
	      try {
	        retval = new String(str.getBytes(p.getProperty("charset")),
	        		osCharset);
	      } catch (UnsupportedEncodingException ex) {
	        throw new SQLException("unknown charset ：" + p.getProperty("charset"));
	      }
	    return retval;
	  }
}
