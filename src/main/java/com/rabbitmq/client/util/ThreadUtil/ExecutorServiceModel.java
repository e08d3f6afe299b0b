/*
 * Pairs an ExecutorService with a pool size that defaults to 5. Passing null to setExecutorService
 * creates a fixed pool of initPoolSize threads, so any size change must be made before that call.
 */
package com.rabbitmq.client.util.ThreadUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池模型
 * <p>
 * </p>
 * 
 */
public class ExecutorServiceModel {

	private ExecutorService executorService = null;

	private int initPoolSize = 5;

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public void setExecutorService(ExecutorService executorService) {
		if (null == executorService) {
			this.executorService = Executors.newFixedThreadPool(this.initPoolSize);
		} else {
			this.executorService = executorService;
		}
	}

	public int getInitPoolSize() {
		return this.initPoolSize;
	}

	public void setInitPoolSize(int initPoolSize) {
		this.initPoolSize = initPoolSize;
	}

}
