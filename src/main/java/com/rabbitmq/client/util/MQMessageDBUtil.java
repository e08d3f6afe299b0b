/*
 * Keeps one default IDataBase plus a map of databases keyed by job group, along with a transaction
 * flag that starts false.
 */
package com.rabbitmq.client.util;

import HRP.Comm.DataBase.Helper.IDataBase;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MQMessageDBUtil {

	private IDataBase hrpDB;

	public IDataBase getHrpDB() {
		return hrpDB;
	}

	public void setHrpDB(IDataBase hrpDB) {
		this.hrpDB = hrpDB;
	}

	private boolean needTransaction = false;

	public boolean isNeedTransaction() {
		return needTransaction;
	}

	public void setNeedTransaction(boolean needTransaction) {
		this.needTransaction = needTransaction;
	}

	private ConcurrentMap<String,IDataBase> mapDB = new ConcurrentHashMap();

	public IDataBase getMapDB(String jobGroup) {
		// Returns null for an unregistered group; a null key makes ConcurrentHashMap throw
		// NullPointerException.
		return mapDB.get(jobGroup);
	}

	// registers the database only if none is stored under this key yet
	public void setMapDB( String jobGroup , IDataBase hrpDB) {
		// A null group or database is skipped, since ConcurrentHashMap rejects null keys and
		// values.
		if(jobGroup != null && hrpDB != null) {
			mapDB.putIfAbsent( jobGroup , hrpDB);
		}
	}

}
