/*
 * Serializable bean for one application component: its own code, name and description, plus the
 * code of the owning application. The setters store values without checks.
 */
package com.solbevel.monapp.data.model;

import java.io.Serializable;

/**
 * Componente de una aplicación, registro MON_COMPONENTS.
 */
public class Component implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	/**
	 * This matches Application.getCode: in ApplicationManagerTest, getComponents("A") returns only
	 * the rows whose appcode is A.
	 */
	private String appcode;
	private String description;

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

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
