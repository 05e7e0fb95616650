package com.solbevel.monapp.service;

import com.solbevel.monapp.data.model.Provider;

import java.util.List;

/**
 * Interfaz Provider Manager.
 *
 */
public interface ProviderManager 
{
	static final String SERVICENAME = "providerManager";
	
	/**
	 * The list comes from GET_PROVIDERS, sorted by product type, then code.
	 */
	List<Provider> getProviders() throws Exception;
}
