/*
 * Wraps the OK and KO transaction results; toString returns the short code.
 */
package com.solbevel.monapp.service.model;

public class TransactionResultEnum {

	public static enum Result {
		OK("OK"), KO("KO");

		private String code;

		Result(String code) {
			this.code = code;
		}

		public String toString() {
			return code;
		}
	}
}
