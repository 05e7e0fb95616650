package com.solbevel.monapp.data.model;

/**
 * Error de acceso a la base de datos de supervision, for example when no MongoClient was given.
 */
public class MonitoringException extends Exception {

	private static final long serialVersionUID = 1L;

	public MonitoringException(String message) {
		super(message);
	}

}
