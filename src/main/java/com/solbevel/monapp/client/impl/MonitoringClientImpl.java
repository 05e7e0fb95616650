/*
 * Passes MonitorLog entries from the MonitoringClient calls on to a MonitoringManager, which
 * stores them. setConnection opens a static MongoClient, and the constructor hands it to a new
 * MonitoringManagerImpl, so setConnection must run before any instance is built. Each add method
 * returns true once the manager call completes, and logs and rethrows any failure.
 */
package com.solbevel.monapp.client.impl;

import com.solbevel.monapp.client.MonitoringClient;
import com.solbevel.monapp.service.MonitoringManager;
import com.solbevel.monapp.service.impl.MonitoringManagerImpl;
import com.solbevel.monapp.service.model.MonitorLog;
import com.mongodb.MongoClient;

import java.util.List;

import net.bull.javamelody.MonitoredWithSpring;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MonitoringClientImpl implements MonitoringClient {

	/**
	 * Field injection runs after the constructor, so when Spring builds this bean, the bean named
	 * monitoringManager replaces the one the constructor created.
	 */
	@Autowired
	@Qualifier("monitoringManager")
	private MonitoringManager monitoringManager;

	private static final Logger logger = Logger.getLogger(MonitoringClientImpl.class);

	/**
	 * Shared by every instance; it stays null until setConnection succeeds.
	 */
	private static MongoClient mongo = null;

	public static void setConnection(String host, int puerto) throws Exception {
		try {
			MonitoringClientImpl.mongo = new MongoClient(host, puerto);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new Exception("There was an error when trying to connect to DB: " + e.getMessage());
		}
	}

	public MonitoringClientImpl() throws Exception {
		super();
		try {
			this.monitoringManager = new MonitoringManagerImpl(MonitoringClientImpl.mongo);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new Exception("There was an error when trying to connect to DB: " + e.getMessage());
		}

	}

	/**
	 * Guardamos un nuevo Log de supervision
	 * 
	 * @param log
	 * @return
	 * @throws Exception
	 */
	@Override
	@MonitoredWithSpring
	public Boolean addLog(MonitorLog log) throws Exception {
		Boolean ok = false;

		try {
			this.monitoringManager.addLog(log);
			// Never false: a failure leaves through the exception instead.
			ok = true;

			return ok;
		} catch (Exception e) {
			logger.error(e.getMessage());
			// Only the message is kept; the original exception type and cause are not passed on.
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * Guardamos un listado de Logs de supervision
	 * 
	 * @param logs
	 * @return
	 * @throws Exception
	 */
	@Override
	@MonitoredWithSpring
	public Boolean addLogs(List<MonitorLog> logs) throws Exception {
		Boolean ok = false;

		try {
			this.monitoringManager.addLogs(logs);
			ok = true;

			return ok;
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new Exception(e.getMessage());
		}

	}

	public MonitoringManager getMonitoringManager() {
		return monitoringManager;
	}

	public void setMonitoringManager(MonitoringManager monitoringManager) {
		this.monitoringManager = monitoringManager;
	}

}
