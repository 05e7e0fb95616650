package com.solbevel.monapp.data;

import com.solbevel.monapp.data.model.Application;
import com.solbevel.monapp.data.model.Channel;
import com.solbevel.monapp.data.model.Component;

import java.util.List;

import javax.sql.DataSource;

/**
 * Clase auxiliar que consulta el registro de las aplicaciones, componentes y canales
 */
public interface ApplicationDao {

	/**
	 * Bean name for this DAO, following the same SERVICENAME convention as the other interfaces.
	 */
	public static final String SERVICENAME = "applicationDao";
	
	List<Application> getApplications() throws Exception;
	
	List<Component> getComponents(String code) throws Exception;
	
	List<Channel> getChannels(String code) throws Exception;
	
	void setDataSource(DataSource ds);

}
