/*
 * Serializable bean holding the code, name and description of one channel. It has no application
 * code field, so a Channel object alone doesn't tell which application it belongs to.
 */
package com.solbevel.monapp.data.model;

import java.io.Serializable;

/**
 * Canal de una aplicación, registro MON_CHANNELS.
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
