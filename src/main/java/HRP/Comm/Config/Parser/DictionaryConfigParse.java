/*
 * Loads dictionary.xml from the project home directory. It first runs ProjectConfigParse to get
 * the PROJECTHOME entry, builds the path PROJECTHOME/config/dictionary.xml and parses that file
 * with a Digester set up by DictionaryConfigRuleSet. Any failure is wrapped in an
 * IllegalStateException, and the stream is closed in the finally block.
 */
package HRP.Comm.Config.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.digester.Digester;

public class DictionaryConfigParse {

	public DictionaryConfigParse() {
		super();
	}

	public HashMap parse() {
		HashMap sysParams = null;
		Digester dig = new Digester();
		dig.setValidating(false);
		dig.addRuleSet(new DictionaryConfigRuleSet());
		InputStream fi = null;
		
		try {
			ProjectConfigParse projectConfigParse = new ProjectConfigParse();
			sysParams = projectConfigParse.parse();
			// If PROJECTHOME is absent, append(null) adds the text "null", so the path becomes
			// null/config/dictionary.xml and opening it fails.
			String projectHome = new StringBuilder().append(sysParams.get("PROJECTHOME")).toString();
	        String fileName = new StringBuilder(projectHome).append(File.separator)
	                                                        .append("config")
	                                                        .append(File.separator)
	                                                        .append("dictionary.xml").toString();
			fi =new FileInputStream(fileName);
			// The project map is replaced by the Digester's root object; the cast needs that root
			// to be a HashMap.
			sysParams = (HashMap)dig.parse(fi);
		} catch (Exception e) {
			throw new IllegalStateException("读取 dictionary.xml 失败", e);
		}
		finally{
			try {
				if (fi != null) {
					fi.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sysParams;
	}
	
	public static void main(String[] args) {
		DictionaryConfigParse parse =new DictionaryConfigParse();
		parse.parse();
	}

}
