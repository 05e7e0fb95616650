/*
 * Declares the service that lists applications and, for a given application code, their components
 * and channels. ApplicationManagerImpl passes each call straight to ApplicationDao.
 */
package com.solbevel.monapp.service;

import com.solbevel.monapp.data.model.Application;
import com.solbevel.monapp.data.model.Channel;
import com.solbevel.monapp.data.model.Component;

import java.util.List;

/**
 * Interfaz Application Manager.
 *
 */
public interface ApplicationManager 
{
	static final String SERVICENAME = "applicationManager";
	
	List<Application> getApplications() throws Exception;
	
	List<Component> getComponents(String appcode) throws Exception;
	
	List<Channel> getChannels(String appcode) throws Exception;
}
