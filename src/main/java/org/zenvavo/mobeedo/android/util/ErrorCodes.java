package org.zenvavo.mobeedo.android.util;

/**
 * Error code constants. Their values 10-13 do not overlap the SERVICE_RESULT_* values 0-3.
 */
public class ErrorCodes {
	
	/**
	 * Unhandled error in try statement.
	 */
	public static final int ERROR_UNCHECKED = 10;
	/**
	 * Mobeedo Server is currently unavailable.
	 */
	public static final int ERROR_MOBEEDO_SERVER_UNAVAILABLE = 11;
	public static final int ERROR_LOGIN_FAILED = 12;
	/**
	 * Error when calling webservice method (e.g. invalid parameters).
	 */
	public static final int ERROR_ILLEGAL_ARGUMENT_IN_WEBSERVICE_METHOD = 13;
	
}
