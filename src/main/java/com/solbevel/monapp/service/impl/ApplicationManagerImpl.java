/*
 * Implements ApplicationManager by handing each call unchanged to an ApplicationDao. It adds no
 * caching, checks or error handling, so DAO exceptions reach the caller as they are. Spring
 * injects the DAO as the bean named applicationDao, or it is set through the setter.
 */
package com.solbevel.monapp.service.impl;

import com.solbevel.monapp.data.ApplicationDao;
import com.solbevel.monapp.data.model.Application;
import com.solbevel.monapp.data.model.Channel;
import com.solbevel.monapp.data.model.Component;
import com.solbevel.monapp.service.ApplicationManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Implementación Application Manager.
 *
 */
public class ApplicationManagerImpl implements ApplicationManager
{
	/**
	 * Every method uses this, so it must be injected before the first call.
	 */
	@Autowired
	@Qualifier("applicationDao")
	private ApplicationDao applicationDao;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Application> getApplications() throws Exception 
	{
		return applicationDao.getApplications();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Component> getComponents(String appcode) throws Exception 
	{
		// appcode is passed on without checks, so how null or unknown codes behave depends
		// entirely on the DAO.
		return applicationDao.getComponents(appcode);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Channel> getChannels(String appcode) throws Exception 
	{
		return applicationDao.getChannels(appcode);
	}	

	
	

	/**
	 * @return the applicationDao
	 */
	public ApplicationDao getApplicationDao() 
	{
		return applicationDao;
	}

	/**
	 * @param applicationDao the applicationDao to set
	 */
	public void setApplicationDao(ApplicationDao applicationDao) 
	{
		this.applicationDao = applicationDao;
	}
}
