package com.solbevel.monapp.data;

import com.solbevel.monapp.data.model.Provider;

import java.util.List;

/**
 * Clase auxiliar que consulta los proveedores activos
 */
public interface ProviderDao {

	public static final String SERVICENAME = "providerDao";

	List<Provider> getProviders() throws Exception;

}
