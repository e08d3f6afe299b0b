/*
 * Holds system configuration: UI settings such as input lengths, mouse-event handlers and a hidden
 * CSS class, a key/value map filled through addParamas, and a dictionary map. The static
 * getParamaValue does not read this object's maps. It looks up the HRP_PARAMS map stored in
 * Application and converts any found value with toString. It returns null both when that map is
 * absent and when the key is missing, so callers cannot tell the two apart.
 */
package HRP.Comm.Config;

import HRP.Comm.DotNet.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统参数：getParamaValue 读取启动时放入 Application 的 HRP_PARAMS（sys-config.xml），启动前返回 null。
 */
public class SystemParams implements ISystemParams {
	private static final long serialVersionUID = 1L;

	private int inputCalendarLength;
	private int inputTextLength;
	private String onMouseOut;
	private String onMouseOver;
	private String defaultHiddenCSS;
	/**
	 * Keyed by Param key. addParamas overwrites a repeated key, and a null key or value is stored
	 * as is, which HashMap allows.
	 */
	private HashMap sysParams = new HashMap();
	private HashMap dictionarys = new HashMap();

	/**
	 * DevartOracleDbHelper reads SQL_MONITOR_SWITCH through this. A non-string value comes back in
	 * its toString form, so a Boolean true becomes "true".
	 */
	public static String getParamaValue(String key) {
		Map params = (Map) Application.get("HRP_PARAMS");
		Object value = params == null ? null : params.get(key);
		return value == null ? null : value.toString();
	}

	public int getInputCalendarLength() {
		return inputCalendarLength;
	}

	public void setInputCalendarLength(int inputCalendarLength) {
		this.inputCalendarLength = inputCalendarLength;
	}

	public int getInputTextLength() {
		return inputTextLength;
	}

	public void setInputTextLength(int inputTextLength) {
		this.inputTextLength = inputTextLength;
	}

	public String getOnMouseOut() {
		return onMouseOut;
	}

	public void setOnMouseOut(String onMouseOut) {
		this.onMouseOut = onMouseOut;
	}

	public String getOnMouseOver() {
		return onMouseOver;
	}

	public void setOnMouseOver(String onMouseOver) {
		this.onMouseOver = onMouseOver;
	}

	@SuppressWarnings("unchecked")
	public void addParamas(Param param) {
		sysParams.put(param.getKey(), param.getValue());
	}

	public HashMap getSysParams() {
		return sysParams;
	}

	public void setSysParams(HashMap sysParams) {
		this.sysParams = sysParams;
	}

	public String getDefaultHiddenCSS() {
		return defaultHiddenCSS;
	}

	public void setDefaultHiddenCSS(String defaultHiddenCSS) {
		this.defaultHiddenCSS = defaultHiddenCSS;
	}

	public HashMap getDictionarys() {
		return dictionarys;
	}

	public void setDictionarys(HashMap dictionarys) {
		this.dictionarys = dictionarys;
	}
}
