package com.solbevel.monapp.data;

import com.solbevel.monapp.data.model.AggregationQuery;
import com.solbevel.monapp.data.model.MonitoringException;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;

/**
 * Conexión a MongoDB de los DAOs. Monitoring logs are kept in one collection per day, named from
 * COLLECTION_PREFIX and the day as yyyyMMdd, the format of the "date" field of each log. Without a
 * MongoClient every call that needs the database throws MonitoringException.
 */
public class MongoConnection {

	private static final String MONITORING_DB = "monitoring";
	private static final String COLLECTION_PREFIX = "monitoring_";

	private MongoClient mongoClient;
	private MongoDatabase database;
	private MongoCollection<Document> collection;

	public MongoConnection(MongoClient mongoClient) {
		this.mongoClient = mongoClient;
	}

	public MongoConnection() {
	}

	/**
	 * Abre la base de datos indicada del cliente.
	 */
	public void getConnection(String databaseName) throws MonitoringException {
		if (mongoClient == null) {
			throw new MonitoringException("There is no connection to MongoDB");
		}
		database = mongoClient.getDatabase(databaseName);
	}

	/**
	 * Abre la base de datos de supervision y selecciona la coleccion de hoy.
	 */
	public void getConnection() throws MonitoringException {
		getConnection(MONITORING_DB);
		setCurrentCollection();
	}

	public MongoDatabase getDatabase() {
		return database;
	}

	public void setCollection(MongoCollection<Document> collection) {
		this.collection = collection;
	}

	public void setCurrentCollection() {
		changeCollection(new Date());
	}

	/**
	 * Selects the collection of date's day. Returns true when it is another collection than the one
	 * selected before, which the caller then restores with setCurrentCollection.
	 */
	public boolean changeCollection(Date date) {
		String name = COLLECTION_PREFIX + new SimpleDateFormat("yyyyMMdd").format(date);
		boolean changed = collection == null || !name.equals(collection.getNamespace().getCollectionName());
		collection = database.getCollection(name);
		return changed;
	}

	/**
	 * Guarda el log en la coleccion del dia de su campo "date".
	 */
	public void insert(Document log) throws MonitoringException {
		getConnection(MONITORING_DB);
		database.getCollection(COLLECTION_PREFIX + log.get("date")).insertOne(log);
	}

	public void insert(List<Document> logs) throws MonitoringException {
		for (Document log : logs) {
			insert(log);
		}
	}

	/**
	 * Borra las colecciones diarias de supervision.
	 */
	public void clearCollections() throws MonitoringException {
		getConnection(MONITORING_DB);
		for (String name : database.listCollectionNames().into(new ArrayList<String>())) {
			if (name.startsWith(COLLECTION_PREFIX)) {
				database.getCollection(name).drop();
			}
		}
	}

	/**
	 * Runs the set stages of the query on the selected collection: $match, $project, $group,
	 * $sort. A MongoException from the driver passes through unwrapped.
	 */
	public MongoCursor<Document> query(AggregationQuery aggQuery) throws MonitoringException {
		if (collection == null) {
			throw new MonitoringException("There is no collection selected");
		}
		List<Document> pipeline = new ArrayList<Document>();
		if (aggQuery.getWhere() != null) {
			pipeline.add(aggQuery.getWhere());
		}
		if (aggQuery.getFields() != null) {
			pipeline.add(new Document("$project", aggQuery.getFields()));
		}
		if (aggQuery.getGroupFields() != null) {
			pipeline.add(new Document("$group", aggQuery.getGroupFields()));
		}
		if (aggQuery.getOrderFields() != null) {
			pipeline.add(new Document("$sort", aggQuery.getOrderFields()));
		}
		return collection.aggregate(pipeline).iterator();
	}

}
