/*
 * Declares the service that reports access-feed counts as text lines. One method reads a
 * relational store and the other reads MongoDB.
 */
package com.solbevel.monapp.service;

import java.util.Date;
import java.util.List;

/**
 * Interfaz Affiliate Manager.
 *
 */
public interface AffiliateManager 
{
	static final String SERVICENAME = "affiliateManager";
	
	List<String> getAccessFeeds(Date date, Integer minutes) throws Exception;
	
	List<String> getAccessFeedsMongo(Date date, Integer minutes) throws Exception;
}
