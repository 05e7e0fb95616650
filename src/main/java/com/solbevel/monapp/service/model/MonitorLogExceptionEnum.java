/*
 * Groups the monitoring error and warning catalogs as two nested enums, each constant pairing a
 * short code string with a readable description. The code prefix is followed by an area number:
 * for example 1xxx for availability, 3xxx for booking and 6xxx for cancelation. Each enum has a
 * fromString lookup that turns a code back into its description by scanning its own constants. The
 * two lookups are separate, so an error code passed to Warning.fromString, or a warning code
 * passed to Error.fromString, returns null. Adding a constant only needs a new entry, since both
 * lookups iterate values().
 */
package com.solbevel.monapp.service.model;

public class MonitorLogExceptionEnum {
	
	/**
	 * Error catalog; a constant's code is what gets matched and its type is the readable text
	 * returned.
	 */
	public static enum Error {
		
		EXCEPTION_GENERAL ("E-GEN-0001", "General Exception"),
		EXCEPTION_GENERAL_CONNECTION ("E-GEN-0002", "General Connection Exception"),
		EXCEPTION_GENERAL_CONVERTER ("E-GEN-0003", "General Converter Exception"),
		EXCEPTION_GENERAL_RESPONSE ("E-GEN-0004", "General Response Exception"),
		EXCEPTION_GENERAL_NOPROVIDERSACTION ("E-GEN-0005", "Provider not enabled for this action"),
		EXCEPTION_GENERAL_NOTRECEIVEDRESULT ("E-GEN-0006", "Not received a Result"),
		EXCEPTION_GENERAL_NOTRECEIVEDREFERENCEID ("E-GEN-0007", "Not received a ReferenceID"),
		EXCEPTION_GENERAL_LOGIN ("E-GEN-0008", "Need Credentials"),
		EXCEPTION_GENERAL_INVALIDLOGIN ("E-GEN-0009", "Invalid Login"),
		EXCEPTION_GENERAL_TIMEOUT ("E-GEN-0010", "Timeout Connection Exception"),
		
		EXCEPTION_AVAILABILITY ("E-DIS-1001", "General Availability Exception"),
		EXCEPTION_AVAILABILITY_NOSUPPLIER ("E-DIS-1002", "No supplier list for this route"),
		EXCEPTION_AVAILABILITY_INVALIDDATES ("E-DIS-1003", "Invalid Dates"),
		EXCEPTION_AVAILABILITY_NOORIGINDESTINATION ("E-DIS-1004", "No Origin/Destination"),
		EXCEPTION_AVAILABILITY_RESPONSE ("E-DIS-1005", "Availability Response Exception"),
		
		
		EXCEPTION_PREBOOKING ("E-PBOOK-2001", "General PreBooking Exception"),
		EXCEPTION_PREBOOKING_NOTRANSPORT ("E-PREB-2002", "No transport selected"),
		EXCEPTION_PREBOOKING_NOROUTEID ("E-PBOOK-2003", "No routeId"),
		EXCEPTION_PREBOOKING_EXPIREDSESSION_PROVIDER ("E-PBOOK-2004", "Session provider expired"),
		EXCEPTION_PREBOOKING_SUPPORTEDCARD ("E-PBOOK-2005", "No Supported Card List"),
		EXCEPTION_PREBOOKING_RESPONSE ("E-PBOOK-2006", "PreBooking Response Exception"),
		EXCEPTION_PREBOOKING_STATUSKO ("E-PBOOK-2007", "Flights Status KO"),
		EXCEPTION_PREBOOKING_CLASS ("E-PBOOK-2008", "Class Error"),
		

		EXCEPTION_BOOKING ("E-BOOK-3001", "General Booking Exception"),
		EXCEPTION_BOOKING_NOROUTEID ("E-BOOK-3002", "No routeId"),
		EXCEPTION_BOOKING_NOCREDITCARD ("E-BOOK-3003", "No credit card"),
		EXCEPTION_BOOKING_INVALIDCREDITCARD ("E-DISH-3004", "Invalid credit card"),
		EXCEPTION_BOOKING_NOCONTACTNAME ("E-BOOK-3005", "No contact name"),
		EXCEPTION_BOOKING_NOCONTACTPHONE ("E-BOOK-3006", "No contact phone"),
		EXCEPTION_BOOKING_ADULTMANDATORYAGE ("E-BOOK-3007", "Adult mandatory age"),
		EXCEPTION_BOOKING_CHILDMANDATORYAGE ("E-BOOK-3008", "Child mandatory age"),
		EXCEPTION_BOOKING_BABYMANDATORYAGE ("E-BOOK-3009", "Baby mandatory age"),
		EXCEPTION_BOOKING_RESPONSE ("E-BOOK-3010", "Booking Response Exception"),
		EXCEPTION_BOOKING_DATAMANDATORY ("E-BOOK-3011","Booking mandatory data person."),
		EXCEPTION_BOOKING_MANDATORYFORMPAYMENT ("E-BOOK-3012","Mandatory form of payment"),
		
		EXCEPTION_EMISSION ("E-EMIS-4001", "General Emission Exception"),
		EXCEPTION_EMISSION_RESPONSE ("E-EMIS-4002", "Emission Response Exception"),
		
		EXCEPTION_BOOKINGDETAIL ("E-BOOKD-5001", "General BookingDetail Exception"),
		EXCEPTION_BOOKINGDETAIL_RESPONSE ("E-BOOKD-5002", "BookingDetail Response Exception"),
		EXCEPTION_BOOKINGDETAIL_NOSEGMENTS ("E-BOOKD-5003", "No segments recover"),

		
		EXCEPTION_CANCELATION ("E-CANCEL-6001", "General Cancelation Exception"),
		EXCEPTION_CANCELATION_RESPONSE ("E-CANCEL-6002", "Cancelation Response Exception"),
		
		EXCEPTION_MODIFY ("E-MODIF-7001", "General Modify Exception"),
		EXCEPTION_MODIFY_RESPONSE("E-MODIF-7002", "Modify Response Exception"),
		EXCEPTION_MODIFY_NOBOOKINGREFERENCE("E-MODIF-7003", "No BookingReference Exception"),
		
		EXCEPTION_PRECANCELATION ("E-PCANCEL-8001", "General Pre Cancelation Exception"),
		EXCEPTION_BOOKINGLIST("E-BOOKL-9001","General Booking List Exception"),
		EXCEPTION_HOTELDETAIL ("E-HOTELD-10001", "General Hotel Detail Exception"),

		EXCEPTION_LEO_BYPASS_GENERAL ("E-LBYPASS-0001", "General BYPASS Leo Exception"),
		EXCEPTION_LEO_BYPASS_LOGIN ("E-LBYPASS-0002", "Login Exception"),
		EXCEPTION_LEO_BYPASS_RN2 ("E-LBYPASS-0003", "RN2 Exception"),
		EXCEPTION_LEO_BYPASS_NET_CALCULATION ("E-LBYPASS-0004", "Net Calculation Exception"),
		
		EXCEPTION_PASSENGERS ("E-PASS-20001", "General Passenger Exception"),
		EXCEPTION_PAYMENT ("E-PASS-30001", "General Payment Exception"),
		
		EXCEPTION_GLOBALCOLLECTION("E-RISK-GC-40001", "Risk Global Collect Excpetion"),
		EXCEPTION_VALUATION("E-RISK-VAL-40002", "Risk Valuation Exception")
		
		;
		
		
		/**
		 * Set only by the constructor; neither enum has setters, so code and type stay as
		 * declared.
		 */
		private String code;
		private String type;
		
		Error(String code, String type){
			this.code = code;
			this.type = type;
		}
		
		public String getType() {
			return this.type;
		}

		public String getCode() {
			return this.code;
		}

		/**
		 * Despite the parameter name, the argument is matched against each constant's code, not
		 * its type. For example, fromString("e-gen-0002") returns "General Connection Exception"
		 * because the match ignores case.
		 */
		public static String fromString(String type) {
			if (type != null) {
				// Scans in declaration order and returns at the first code that matches, so if two
				// constants ever shared a code, the earlier one would win.
				for (Error b : Error.values()) {
					if (type.equalsIgnoreCase(b.code)) {
						return b.getType();						
					}					
				}
			}
			// Reached for a null argument or a code that no Error constant has; callers must
			// handle null instead of expecting an exception.
			return null;
		}
	}
	
	/**
	 * Warning catalog with the same code and description layout as Error; most constants are the
	 * general warning for one area.
	 */
	public static enum Warning {
		
		WARNING_GENERAL ("W-GEN-0001", "General Warning"),
		
		WARNING_AVAILABILITY ("W-DIS-1001", "General Availability Warning"),
		
		WARNING_PREBOOKING ("W-PBOOK-2001", "General PreBooking Warning"),
		
		WARNING_BOOKING ("W-BOOK-3001", "General Booking Warning"),
		
		WARNING_EMISSION ("W-EMIS-4001", "General Emission Warning"),
		
		WARNING_BOOKINGDETAIL ("W-BOOKD-5001", "General BookingDetail Warning"),
		
		WARNING_CANCELATION ("W-CANCEL-6001", "General Cancelation Warning"),
		
		WARNING_MODIFY ("W-MODIF-7001", "General Modify Warning"),
		
		WARNING_PRECANCELATION ("W-PCANCEL-8001", "General Pre Cancelation Warning"),
		
		WARNING_BOOKINGLIST ("W-BOOKL-9001", "General Booking List Warning"),
		
		WARNING_HOTELDETAIL ("W-HOTELD-10001", "General Hotel Detail Warning"),

		
		WARNING_PASSENGERS ("W-PASS-20001", "General Passenger Warning"),
		WARNING_PAYMENT ("W-PASS-30001", "General Payment Warning"),
		
		/**
		 * The second semicolon is an empty member declaration, which Java accepts, so it has no
		 * effect on the constants or the fields after it.
		 */
		WARNING_BOOK_PRICE_DIFFER ("W-BPRICEDIF-40001", "PreBooking/Booking Different Price");;
		

		
		private String code;
		private String type;
		
		Warning(String code, String type){
			this.code = code;
			this.type = type;
		}
		
		public String getType() {
			return this.type;
		}

		public String getCode() {
			return this.code;
		}

		/**
		 * Same lookup as Error.fromString, but it only searches Warning codes. For example,
		 * "W-BOOK-3001" gives "General Booking Warning", while "E-BOOK-3001" gives null.
		 */
		public static String fromString(String type) {
			if (type != null) {
				for (Warning b : Warning.values()) {
					if (type.equalsIgnoreCase(b.code)) {
						return b.getType();						
					}					
				}
			}
			return null;
		}
		
	}
}
