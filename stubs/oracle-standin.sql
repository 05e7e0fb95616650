-- Tables of the project's Oracle SQL, for the H2 stand-in (OracleStandIn), and its INITCAP.
CREATE ALIAS IF NOT EXISTS INITCAP FOR 'standin.OracleStandIn.initcap';

CREATE TABLE IF NOT EXISTS int_t_operation (cod_operation VARCHAR2(20));
CREATE TABLE IF NOT EXISTS int_t_operation_property (iop_cod_operation VARCHAR2(20), ich_cod_channel VARCHAR2(20));
CREATE TABLE IF NOT EXISTS int_t_channel (cod_channel VARCHAR2(20), in_channel_active CHAR(1), in_bypass CHAR(1));
CREATE TABLE IF NOT EXISTS int_t_channel_provider (ich_cod_channel VARCHAR2(20), ipr_cod_provider VARCHAR2(20), in_active CHAR(1));
CREATE TABLE IF NOT EXISTS int_t_provider (cod_provider VARCHAR2(20), ipty_cod_product_type VARCHAR2(20),
	des_provider_name VARCHAR2(100), des_provider_name_std VARCHAR2(100));
CREATE TABLE IF NOT EXISTS int_t_system_provider (ipr_cod_provider VARCHAR2(20), isy_cod_system VARCHAR2(20), in_active CHAR(1));
CREATE TABLE IF NOT EXISTS int_t_system (cod_system VARCHAR2(20));
CREATE TABLE IF NOT EXISTS int_t_system_operation (iop_cod_operation VARCHAR2(20), ich_cod_channel VARCHAR2(20), isy_cod_system VARCHAR2(20));
CREATE TABLE IF NOT EXISTS int_t_provider_credential (isyp_ipr_cod_provider VARCHAR2(20), isyp_isy_cod_system VARCHAR2(20));
CREATE TABLE IF NOT EXISTS int_t_provider_detail (ipr_cod_provider VARCHAR2(20));

CREATE TABLE IF NOT EXISTS xml_feeds_acceso (fac_fecha DATE, fac_tprod VARCHAR2(20), fac_dia_semana NUMBER(1));
