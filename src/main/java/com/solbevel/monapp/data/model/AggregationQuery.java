/*
 * Holds the parts of a MongoDB aggregation pipeline as BSON documents: the projected fields, the
 * match filter, the grouping and the sort. Code that builds the pipeline reads them from here.
 */
package com.solbevel.monapp.data.model;

import java.io.Serializable;

import org.bson.Document;

public class AggregationQuery  implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	Document where;
	Document fields;
	Document whereFields;
	Document groupFields;
	Document orderFields;
	
	/**
	 * When filter fields are set, each call rebuilds where as a $match stage wrapping them.
	 * Otherwise it returns whatever where already held, which is null by default.
	 */
	public Document getWhere() {
		if(whereFields != null) {
			where = new Document("$match", whereFields);
		}
		return where;
	}

	public Document getFields() {
		return fields;
	}

	public void setFields(Document fields) {
		this.fields = fields;
	}

	public Document getWhereFields() {
		return whereFields;
	}

	public void setWhereFields(Document whereFields) {
		this.whereFields = whereFields;
	}

	public Document getGroupFields() {
		return groupFields;
	}

	public void setGroupFields(Document groupFields) {
		this.groupFields = groupFields;
	}

	public Document getOrderFields() {
		return orderFields;
	}

	public void setOrderFields(Document orderFields) {
		this.orderFields = orderFields;
	}
	
	
}
