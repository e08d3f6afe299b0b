/*
 * Defines a serializable holder of UI and system settings: integer input lengths for calendar and
 * text fields, mouse-over and mouse-out strings, and a default hidden CSS string. It also exposes
 * raw HashMaps of system parameters and dictionaries that callers read or replace as a whole.
 */
package HRP.Comm.Config;

import java.io.Serializable;
import java.util.HashMap;

public interface ISystemParams extends Serializable{
	public int getInputCalendarLength();

	public void setInputCalendarLength(int inputCalendarLength);

	public int getInputTextLength();

	public void setInputTextLength(int inputTextLength);

	public String getOnMouseOut();

	public void setOnMouseOut(String onMouseOut);

	public String getOnMouseOver();

	public void setOnMouseOver(String onMouseOver);
	
	public void addParamas(Param param);
	
	/**
	 * Raw, untyped map, so callers must cast each value they read.
	 */
	public HashMap getSysParams();
	public void setSysParams(HashMap sysParams);
	/**
	 * @return the defaultHiddenCSS
	 */
	public String getDefaultHiddenCSS();

	/**
	 * @param defaultHiddenCSS
	 *            the defaultHiddenCSS to set
	 */
	public void setDefaultHiddenCSS(String defaultHiddenCSS);
	/**
	 * @return the dictionarys
	 */
	public HashMap getDictionarys();

	/**
	 * @param dictionarys the dictionarys to set
	 */
	public void setDictionarys(HashMap dictionarys);
}
