/*
 * Access-control menu entity whose GetId override returns MENU_ID converted to a string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.NP_ACCESS_CONTROL_MENU;

public class NP_ACCESS_CONTROL_MENU_EXT extends NP_ACCESS_CONTROL_MENU
{
	private static final long serialVersionUID = 1L;

	@Override
	public String GetId()
	{
		return this.getMENU_ID() + "";
	}
}
