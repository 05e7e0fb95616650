/*
 * Loads the list of providers from a relational database through Spring's JdbcTemplate.
 * setDataSource must run before getProviders, because it builds the template that the query uses.
 * getProviders runs one fixed SQL statement and turns each row into a Provider with
 * ProviderRowMapper1. It logs any failure and rethrows it.
 */
package com.solbevel.monapp.data.impl;

import com.solbevel.monapp.data.ProviderDao;
import com.solbevel.monapp.data.model.Provider;
import com.solbevel.monapp.data.rowmapper.ProviderRowMapper;

import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Implementación Dao.
 *
 */
public class ProviderDaoImpl implements ProviderDao 
{
	
	private static final Logger 		logger = Logger.getLogger(ProviderDaoImpl.class);
	
	
	/**
	 * Built from the data source in setDataSource and null until then. Every call to getProviders
	 * shares it.
	 */
	private JdbcTemplate 	jdbcTemplate; 
	
	/**
	 * The column aliases PRO_CODE, PRO_TPROD, PRO_DESCR and PRO_NAME must match the names
	 * ProviderRowMapper1 reads. DISTINCT collapses the repeated rows that the many joins produce.
	 * Only providers whose channel, channel link and system link are all flagged 'S' remain. The
	 * (+) marks an Oracle outer join, so providers with no detail row still appear. Results are
	 * sorted by product type, then by provider code.
	 */
	private static final String 	GET_PROVIDERS = new StringBuilder()
		.append("SELECT DISTINCT pro.cod_provider PRO_CODE, ").append("\t\tpro.ipty_cod_product_type PRO_TPROD, ")
		.append("\t\tINITCAP(pro.des_provider_name) PRO_DESCR, ").append("\t\tUPPER(TRIM(pro.des_provider_name_std)) PRO_NAME ")
		.append("FROM\tint_t_operation ope, ").append("\t\tint_t_operation_property ope_pro, int_t_channel cha, ")
		.append("\t\tint_t_channel_provider cha_pro, int_t_provider pro, ")
		.append("\t\tint_t_system_provider sys_pro, int_t_system sys, ")
		.append("\t\tint_t_system_operation sys_ope, int_t_provider_credential pro_cre, ").append("\t\tint_t_provider_detail pro_det ")
		.append("WHERE\tope_pro.iop_cod_operation = ope.cod_operation ").append("AND\tcha.cod_channel = ope_pro.ich_cod_channel ")
		.append("AND\tcha.in_channel_active = 'S' ").append("AND\tcha_pro.ich_cod_channel = cha.cod_channel ")
		.append("AND\tpro.cod_provider = cha_pro.ipr_cod_provider ").append("AND\tcha_pro.in_active = 'S' ")
		.append("AND\tsys_pro.ipr_cod_provider = pro.cod_provider ").append("AND\tsys.cod_system = sys_pro.isy_cod_system ")
		.append("AND\tsys_pro.in_active = 'S' ").append("AND\tsys_ope.iop_cod_operation = ope.cod_operation ")
		.append("AND\tsys_ope.ich_cod_channel = cha.cod_channel ").append("AND\tsys_ope.isy_cod_system = SYS.cod_system ")
		.append("AND\tpro_cre.isyp_ipr_cod_provider = pro.cod_provider ").append("AND\tpro_cre.isyp_isy_cod_system = sys_pro.isy_cod_system ")
		.append("AND\t((pro.cod_provider = '' OR '' IS NULL) OR (cha.in_bypass = 'S')) ")
		.append("AND\tpro.cod_provider = pro_det.ipr_cod_provider(+) ")
		.append("ORDER BY pro.ipty_cod_product_type asc, pro.cod_provider ").toString();
	
	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(DataSource dataSource)
	{
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Provider> getProviders() throws Exception 
	{
		List<Provider> providers = null;
		
		try 
		{			
			// The query takes no bind parameters, so the argument array is empty.
			providers = jdbcTemplate.query(GET_PROVIDERS, 
    				new Object[] {  }, 
    				new ProviderRowMapper.ProviderRowMapper1());
			return providers;
		} 
		catch (Exception e) 
		{
			// Only the message is logged; the original exception is rethrown unchanged, so callers
			// still see its own type.
			logger.error("There was an error executing query: " + e.getMessage());
			throw e;
		}
	}
}
