/*
 * Keeps named fixed-size thread pools in a map on a shared instance. addThreadPool registers a
 * pool only once per name; exec hands a task to the named pool if that pool exists and is not shut
 * down; shutdownAllThreadPool shuts down every registered pool.
 */
package com.rabbitmq.client.util.ThreadUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具方法类
 * <p>
 * </p>
 * 
 */
public class ThreadPoolUtil {

	private ConcurrentHashMap<String, ExecutorServiceModel> poolMap;

	private static ThreadPoolUtil instance = null;

	/**
	 * Holds only the most recently added model. Lookups always go through poolMap.
	 */
	private ExecutorServiceModel serviceModel = null;

	/**
	 * 构造函数
	 * <p>
	 * </p>
	 */
	public ThreadPoolUtil() {
		this.poolMap = new ConcurrentHashMap<>();
	}

	/**
	 * 获取工具实例
	 * <p>
	 * </p>
	 */
	public static synchronized ThreadPoolUtil getInstance() {
		// Because the method is synchronized, concurrent first calls still create just one
		// instance.
		if (instance == null) {
			instance = new ThreadPoolUtil();
		}
		return instance;
	}

	/**
	 * 获取指定名称的线程池，不存在时返回null
	 * <p>
	 * </p>
	 */
	public ExecutorService getThreadPool(String threadPoolName) {
		ExecutorServiceModel model = this.poolMap.get(threadPoolName);
		return model == null ? null : model.getExecutorService();
	}

	/**
	 * 添加模型Model
	 * <p>
	 * </p>
	 */
	public void addThreadPool(String threadPoolName, int threadPoolSize) {
		// An existing name is left unchanged and the new size is ignored. A size of 0 or less
		// keeps the default, so addThreadPool("x", 0) gives a pool of 5 threads.
		if (!this.poolMap.containsKey(threadPoolName)) {
			this.serviceModel = new ExecutorServiceModel();
			if (threadPoolSize > 0) {
				this.serviceModel.setInitPoolSize(threadPoolSize);
			}
			this.serviceModel.setExecutorService(Executors.newFixedThreadPool(this.serviceModel.getInitPoolSize()));
			this.poolMap.put(threadPoolName, this.serviceModel);
		}
	}

	/**
	 * 添加模型Model
	 * <p>
	 * </p>
	 */
	public void addThreadPool(String threadPoolName) {
		if (!this.poolMap.containsKey(threadPoolName)) {
			this.serviceModel = new ExecutorServiceModel();
			this.serviceModel.setExecutorService(Executors.newFixedThreadPool(this.serviceModel.getInitPoolSize()));
			this.poolMap.put(threadPoolName, this.serviceModel);
		}
	}

	/**
	 * <p>
	 * 线程池执行
	 * </p>
	 */
	public void exec(String threadPoolName, Runnable command) {
		// For an unknown name or a pool that is shut down, the command is dropped without any
		// error.
		if (isExecutorAlive(threadPoolName)) {
			getThreadPool(threadPoolName).execute(command);
		}
	}

	/**
	 * <p>
	 * 判断指定的线程池是否存活
	 * </p>
	 */
	private boolean isExecutorAlive(String threadPoolName) {
		ExecutorService executorService = getThreadPool(threadPoolName);
		if (executorService != null && !executorService.isShutdown()) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * 关闭所有线程池
	 * </p>
	 */
	public void shutdownAllThreadPool() {
		for (Map.Entry<String, ExecutorServiceModel> entry : this.poolMap.entrySet()) {
			// shutdown() lets queued tasks finish but accepts no new ones. The entries stay in
			// poolMap, so a later addThreadPool with the same name does nothing and exec drops the
			// tasks.
			entry.getValue().getExecutorService().shutdown();
		}
	}

}
