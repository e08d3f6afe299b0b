/*
 * Adds a string form of the key: GetId turns an ID of 42 into "42".
 */
package com.rabbitmq.client.model.ext;

import com.rabbitmq.client.model.SYS_MQ_CONFIG;

public class SYS_MQ_CONFIG_EXT extends SYS_MQ_CONFIG {
	
	private static final long serialVersionUID = 1L;

	
	@Override
	public String GetId() {
		return this.getID() + "";
	}
}
