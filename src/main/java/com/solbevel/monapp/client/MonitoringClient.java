package com.solbevel.monapp.client;

import com.solbevel.monapp.service.model.MonitorLog;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("monitoringClient")
public interface MonitoringClient {

	public static final String SERVICENAME = "monitoringClient";

	/**
	 * Guardamos un nuevo Log de supervision
	 * 
	 * @param log
	 * @return
	 * @throws Exception
	 */
	Boolean addLog(MonitorLog log) throws Exception;

	/**
	 * Guardamos un listado de Logs de supervision
	 * 
	 * @param logs
	 * @return
	 * @throws Exception
	 */
	Boolean addLogs(List<MonitorLog> logs) throws Exception;

}
