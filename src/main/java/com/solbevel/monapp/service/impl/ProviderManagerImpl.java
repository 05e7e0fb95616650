/*
 * Implements ProviderManager by returning ProviderDao's provider list directly, so the DAO's
 * exceptions reach the caller unchanged.
 */
package com.solbevel.monapp.service.impl;

import com.solbevel.monapp.data.ProviderDao;
import com.solbevel.monapp.data.model.Provider;
import com.solbevel.monapp.service.ProviderManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Implementación Provider Manager.
 *
 */
public class ProviderManagerImpl implements ProviderManager
{
	/**
	 * Spring resolves this to the bean named providerDao; the setter allows wiring it by hand
	 * instead.
	 */
	@Autowired
	@Qualifier("providerDao")
	private ProviderDao providerDao;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Provider> getProviders() throws Exception 
	{
		return providerDao.getProviders();
	}
	
	/**
	 * @return the providerDao
	 */
	public ProviderDao getProviderDao() 
	{
		return providerDao;
	}

	/**
	 * @param providerDao the providerDao to set
	 */
	public void setProviderDao(ProviderDao providerDao) 
	{
		this.providerDao = providerDao;
	}
}
