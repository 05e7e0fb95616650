/*
 * Evaluates the JavaScript sources returned by MapReduceOperations inside Nashorn, runs them
 * through a small harness, and compares JSON.stringify output to expected strings. The expected
 * arrays list groups in the order their keys were first emitted, so the assertions rely on the
 * harness keeping that order.
 */
package com.solbevel.monapp;

import static org.junit.Assert.assertEquals;

import com.solbevel.monapp.data.MapReduceOperations;

import javax.script.ScriptEngine;

import org.junit.Test;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * The map/reduce functions, run as MongoDB runs them: map called with each document as this, emit
 * collecting the values of each key, reduce over them, one {_id, value} per key.
 */
public class MapReduceOperationsTest {

	/**
	 * emit is assigned without var, so it becomes a global the map functions can call. Keys are
	 * grouped by their JSON text, and JSON.parse restores each key object for _id and for reduce.
	 */
	private static final String MAP_REDUCE = "function mapReduce(map, reduce, docs) {"
			+ " var groups = {};"
			+ " emit = function(key, value) { var id = JSON.stringify(key); (groups[id] = groups[id] || []).push(value); };"
			+ " docs.forEach(function(doc) { map.call(doc); });"
			+ " var out = []; for (var id in groups) { out.push({_id: JSON.parse(id), value: reduce(JSON.parse(id), groups[id])}); }"
			+ " return out; }";

	@Test
	public void mapReduceAndFinalizeComputeTotalsAndAverages() throws Exception {
		ScriptEngine js = engine();
		// The sources are pasted into script text, so each one must be a function expression.
		js.eval("var reduce = " + MapReduceOperations.generalReduce() + ", finalize = " + MapReduceOperations.generalFinalize() + ";");
		js.eval("var out = mapReduce(" + MapReduceOperations.appChannelMap() + ", reduce, ["
				+ "{appcode: 'AGH', appcomponent: 'HOT', demandchannel: 'WEB', trsname: 'AVAILABILITY', trsresult: 'OK', responsetime: 100, responsecount: 10},"
				+ "{appcode: 'AGH', appcomponent: 'HOT', demandchannel: 'WEB', trsname: 'AVAILABILITY', trsresult: 'OK', responsetime: 200, responsecount: 20},"
				+ "{appcode: 'AGH', appcomponent: 'HOT', demandchannel: 'APP', trsname: 'AVAILABILITY', trsresult: 'OK', responsetime: 50, responsecount: 5}]);");

		// Two WEB logs reduce to registros 2, tiempo 100+200=300, resultados 10+20=30. The single
		// APP log also goes through reduce, giving 1, 50, 5. The re-reduce then adds {1, 60, 6} to
		// the first group: 3, 360, 36, and finalize averages them as 360/3=120 and 36/3=12.
		assertEquals(json("[{'_id':{'id1':'AGH','id2':'WEB','id3':'AVAILABILITY','id4':'OK'},'value':{'registros':2,'tiempo':300,'resultados':30}},"
				+ "{'_id':{'id1':'AGH','id2':'APP','id3':'AVAILABILITY','id4':'OK'},'value':{'registros':1,'tiempo':50,'resultados':5}}]"),
				js.eval("JSON.stringify(out)"));
		// re-reduce: MongoDB may hand reduce's own output back to it with one more value
		assertEquals(json("{'registros':3,'tiempo':360,'resultados':36,'avgtiempo':120,'avgresultados':12}"),
				js.eval("JSON.stringify(finalize(out[0]._id, reduce(out[0]._id, [out[0].value, {registros: 1, tiempo: 60, resultados: 6}])))"));
	}

	@Test
	public void errorSummaryCountsPerErrorCode() throws Exception {
		// The summary map keys only on errorcode, so the two E-GEN-0010 documents group together
		// despite different appcode values: E-GEN-0010 gets 2 and W-DIS-1001 gets 1.
		assertEquals(json("[{'_id':{'errorcode':'E-GEN-0010'},'value':{'registros':2}},{'_id':{'errorcode':'W-DIS-1001'},'value':{'registros':1}}]"),
				engine().eval("JSON.stringify(mapReduce(" + MapReduceOperations.errorMapSummary() + ", " + MapReduceOperations.errorSummaryReduce()
						+ ", [{errorcode: 'E-GEN-0010', appcode: 'AGH'}, {errorcode: 'W-DIS-1001'}, {errorcode: 'E-GEN-0010', appcode: 'AGT'}]))"));
	}

	private static ScriptEngine engine() throws Exception {
		ScriptEngine js = new NashornScriptEngineFactory().getScriptEngine();
		// Each test gets a fresh engine with the harness loaded, so groups and emit never carry
		// over between tests.
		js.eval(MAP_REDUCE);
		return js;
	}

	private static String json(String singleQuoted) {
		// Single quotes avoid escaping in the expected JSON, but an apostrophe inside a value
		// would also become a double quote.
		return singleQuoted.replace('\'', '"');
	}
}
