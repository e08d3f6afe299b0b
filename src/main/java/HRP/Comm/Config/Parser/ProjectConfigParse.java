/*
 * Reads hrp-project.xml from the classpath with Commons Digester and returns the map that
 * ProjectConfigRuleSet builds.
 */
package HRP.Comm.Config.Parser;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.digester.Digester;

/**
 * 读取 classpath 下的 hrp-project.xml（hrpSystem/param/key,value），返回 key -> value（如 PROJECTHOME）。
 */
public class ProjectConfigParse {
	private static final String CONFIG_FILE = "hrp-project.xml";

	public HashMap parse() {
		Digester dig = new Digester();
		dig.setValidating(false);
		dig.addRuleSet(new ProjectConfigRuleSet());
		// Any exception from opening or parsing the resource is rethrown as an unchecked
		// IllegalStateException that keeps the cause, so callers catch nothing.
		try (InputStream in = ProjectConfigParse.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
			// The cast expects the rule set to leave a HashMap as the root object.
			return (HashMap) dig.parse(in);
		} catch (Exception e) {
			throw new IllegalStateException("读取 classpath 中的 " + CONFIG_FILE + " 失败", e);
		}
	}
}
