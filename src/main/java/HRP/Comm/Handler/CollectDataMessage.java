/*
 * Adds two dates to BaseMessage for data-collection exchanges, a collection start date and a
 * current date, each null until its setter is called.
 */
package HRP.Comm.Handler;

import java.util.Date;

/**
 * 数据采集交换的消息对象
 * 
 */
public class CollectDataMessage extends BaseMessage {
	private Date collectStartDate = null;
	private Date currentDate = null;

	public Date getCollectStartDate() {
		return collectStartDate;
	}

	public void setCollectStartDate(Date collectStartDate) {
		this.collectStartDate = collectStartDate;
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}

}
