/*
 * Serializable bean holding one provider's code, name, descr and product type as strings. The
 * getters and setters only store and return, with no checks or conversions, so any field may be
 * null.
 */
package com.solbevel.monapp.data.model;

import java.io.Serializable;

/**
 * Proveedor, fila de GET_PROVIDERS.
 */
public class Provider implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String descr;
	private String productType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

}
