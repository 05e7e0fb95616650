/*
 * Builds, as JavaScript source strings, the map, reduce and finalize functions for MongoDB
 * map-reduce jobs over monitoring records. The first three map builders emit a composite key with
 * a value of counters, which generalReduce sums and generalFinalize averages. errorMap and
 * errorMapSummary emit a count of one per record, which errorReduce and errorSummaryReduce add up.
 * The methods hold no state. Each reduce returns an object of the same shape its map emits,
 * because MongoDB may feed reduced results back into reduce.
 */
package com.solbevel.monapp.data;

import org.apache.log4j.Logger;

/**
 * Clase que contiene las operaciones JS para mapear y reducir en MongoDB
 */
public class MapReduceOperations {

	private static final Logger logger = Logger.getLogger(MapReduceOperations.class);

	/**
	 * EMITE:
	 * 
	 * appcode + demandchannel + transaction + trsresult = lastitem[ registros (1) +
	 * response time + responsecount]
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String appChannelMap() throws Exception {
		// Only fixed fragments are joined, so the returned text is always the same; inside it,
		// this refers to the document being mapped.
		StringBuilder map = new StringBuilder("function() { ");

		try {
			map.append("emit(");
			// Documents sharing appcode, demandchannel, trsname and trsresult fall under one key
			// and are summed together.
			map.append("\t{id1: this.appcode, id2: this.demandchannel, id3: this.trsname, id4: this.trsresult}, ");
			// Each document counts as one record; tiempo and resultados carry its responsetime and
			// responsecount so the reduce can total them.
			map.append("\t{registros: 1, tiempo: this.responsetime, resultados: this.responsecount}");
			map.append("\t); ");

			map.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.appChannelMap] There was an error creating map: " + e.getMessage(), e);
			throw new Exception("[ReduceOperations.appChannelMap] There was an error creating map: " + e.getMessage(),
					e);
		}

		return map.toString();
	}

	/**
	 * EMITE:
	 * 
	 * appcode + appcomponent + transaction + trsresult = lastitem[ registros (1) +
	 * response time + responsecount]
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String channelMap() throws Exception {
		StringBuilder map = new StringBuilder("function() { ");

		try {
			map.append("emit(");
			// Groups by appcomponent rather than demandchannel; the emitted key and value are the
			// same text as in appComponentMap.
			map.append("\t{id1: this.appcode, id2: this.appcomponent, id3: this.trsname, id4: this.trsresult}, ");
			map.append("\t{registros: 1, tiempo: this.responsetime, resultados: this.responsecount}");
			map.append("\t); ");

			map.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.appCodeMap] There was an error creating map: " + e.getMessage(), e);
			throw new Exception("[ReduceOperations.appCodeMap] There was an error creating map: " + e.getMessage(), e);
		}

		return map.toString();
	}

	/**
	 * EMITE:
	 * 
	 * appcode + appcomponent + transaction + trsresult = lastitem[ registros (1) +
	 * response time + responsecount]
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String appComponentMap() throws Exception {
		StringBuilder map = new StringBuilder("function() { ");

		try {
			map.append("emit(");
			// The value fields match what generalReduce reads: val.registros, val.tiempo and
			// val.resultados.
			map.append("\t{id1: this.appcode, id2: this.appcomponent, id3: this.trsname, id4: this.trsresult}, ");
			map.append("\t{registros: 1, tiempo: this.responsetime, resultados: this.responsecount}");
			map.append("\t); ");

			map.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.appCodeMap] There was an error creating map: " + e.getMessage(), e);
			throw new Exception("[ReduceOperations.appCodeMap] There was an error creating map: " + e.getMessage(), e);
		}

		return map.toString();
	}

	/**
	 * General reduce - we suppose one item has this attributes: appcode,
	 * appcomponent, transaction = subapp, channel, registros, tiempo, resultados
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String generalReduce() throws Exception {
		// Sums registros, tiempo and resultados over all values for one key and returns them in
		// the shape the map emits, so a partial result can be reduced again.
		StringBuilder reduce = new StringBuilder("function(key, values) { ");

		try {
			reduce.append("\tvar reduced = {registros:0, tiempo:0, resultados:0,};");
			// Example: the values {registros:1, tiempo:200, resultados:5} and {registros:2,
			// tiempo:300, resultados:4} reduce to {registros:3, tiempo:500, resultados:9}.
			reduce.append("\tvalues.forEach(function(val) {");
			reduce.append("\t\treduced.registros += val.registros;");
			reduce.append("\t\treduced.tiempo += val.tiempo; ");
			reduce.append("\t\treduced.resultados += val.resultados; ");
			reduce.append("\t});");
			reduce.append("\treturn reduced;");
			reduce.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.generalReduce] There was an error creating reduce: " + e.getMessage(), e);
			throw new Exception("[ReduceOperations.generalReduce] There was an error creating reduce: " + e.getMessage(),
					e);
		}

		return reduce.toString();
	}

	/**
	 * General finalize - we suppose one item has this attributes: appcode,
	 * appcomponent, transaction = subapp, channel, registros, tiempo, resultados
	 * 
	 * @return
	 * @throws Exception
	 */
	
	public static String generalFinalize() throws Exception {
		// Runs once per key after reducing is done and adds averages to the reduced object.
		StringBuilder finalize = new StringBuilder("function(key, reduced) { ");

		try {
			finalize.append("reduced.avgtiempo = 0;");
			finalize.append("reduced.avgresultados = 0;");
			// The guard leaves avgtiempo at 0 for a key with no records; with the totals above,
			// avgtiempo is 500 / 3, about 166.67, and avgresultados is 9 / 3 = 3.
			finalize.append("if (reduced.registros > 0) {");
			finalize.append("\treduced.avgtiempo = reduced.tiempo / reduced.registros;");
			finalize.append("}");

			finalize.append("reduced.avgresultados = reduced.resultados / reduced.registros;");

			finalize.append("return reduced;");
			finalize.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.generalReduce] There was an error creating reduce: " + e.getMessage(), e);
			throw new Exception(
					"[ReduceOperations.generalReduce] There was an error creating finalize: " + e.getMessage(), e);
		}
		return finalize.toString();
	}
	/**
	 * Consulta sin summary de errores. Errors map:
	 * EMITE:
	 * errorcode + appcode + appcomponent + trsname + timestamp + error + session + params = registros (1)
	 * @return
	 * @throws Exception
	 */
	public static String errorMap() throws Exception {
		StringBuilder map = new StringBuilder("function() { ");

		try {
			map.append("emit(");
			// Keys on the whole error detail, including timestamp, session and params, so only
			// documents equal in all of these fields are counted together.
			map.append("\t{errorcode: this.errorcode, appcode: this.appcode, appcomponent: this.appcomponent, trsname: this.trsname, ");
			map.append("\t timestamp: this.timestamp, error:this.errortext, session: this.session, params:this.trsparams}, ");
			map.append("\t{registros: 1, }");
			map.append("\t); ");

			map.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.errorMap] There was an error creating map: " + e.getMessage(), e);
			throw new Exception("[ReduceOperations.errorMap] There was an error creating map: " + e.getMessage(), e);
		}

		return map.toString();
	}

	/**
	 * Suma los registros de cada clave emitida por errorMap
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String errorReduce() throws Exception {
		StringBuilder reduce = new StringBuilder("function(key, values) { ");
		try {
			// The returned object keeps the registros-only shape that errorMap emits, so it can be
			// reduced again.
			reduce.append("\tvar reduced = {registros:0,};");
			reduce.append("\tvalues.forEach(function(val) {");
			reduce.append("\t\treduced.registros += val.registros;");
			reduce.append("\t});");
			reduce.append("\treturn reduced;");
			reduce.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.errorReduce] There was an error creating reduce: " + e.getMessage(), e);
			throw new Exception("[ReduceOperations.errorReduce] There was an error creating reduce: " + e.getMessage(),
					e);
		}

		return reduce.toString();
	}

	/**
	 * EMITE:
	 * 
	 * errorcode = registros (1)
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String errorMapSummary() throws Exception {
		StringBuilder map = new StringBuilder("function() { ");

		try {
			map.append("emit(");
			// Keys on errorcode alone, so the count covers every record with that code, whatever
			// its application or transaction.
			map.append("\t{errorcode: this.errorcode}, ");
			map.append("\t{");
			map.append("\t\tregistros: 1,");
			map.append("\t}");
			map.append("); ");

			map.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.errorMapSummary] There was an error creating map: " + e.getMessage(), e);
			throw new Exception("[ReduceOperations.errorMapSummary] There was an error creating map: " + e.getMessage(),
					e);
		}

		return map.toString();
	}
	
	/**
	 * Consulta de errores agrupados. Suma los registros de cada errorcode
	 * emitido por errorMapSummary
	 * @return
	 * @throws Exception
	 */
	public static String errorSummaryReduce() throws Exception {
		StringBuilder reduce = new StringBuilder("function(key, values) { ");
		try {
			// Example: partial values with registros 1, 1 and 2 for one errorcode give {registros:
			// 4}.
			reduce.append("\tvar reduced = {registros:0, };");
			reduce.append("\tvalues.forEach(function(val) {");
			reduce.append("\t\treduced.registros += val.registros;");
			reduce.append("\t});");
			reduce.append("\treturn reduced;");
			reduce.append("}");
		} catch (Exception e) {
			logger.error("[ReduceOperations.errorSummaryReduce] There was an error creating reduce: " + e.getMessage(),
					e);
			throw new Exception(
					"[ReduceOperations.errorSummaryReduce] There was an error creating reduce: " + e.getMessage(), e);
		}

		return reduce.toString();
	}

}
