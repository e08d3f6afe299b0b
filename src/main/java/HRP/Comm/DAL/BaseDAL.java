/*
 * Data-access base class that holds its owning BaseBLL, which is null when built without
 * arguments.
 */
package HRP.Comm.DAL;

import HRP.Comm.BLL.BaseBLL;

public class BaseDAL {
	BaseBLL baseBLL = null;

	public BaseDAL() {
		super();
	}

	/**
	 * 本构造方法只允许由某个BLL调用，即：本BaseDAL的实例只能属于某个BLL
	 * 
	 * @param baseBLL
	 */
	public BaseDAL(BaseBLL baseBLL) {
		super();
		this.baseBLL = baseBLL;
	}

}
