package org.zenvavo.mobeedo.android.util;

/**
 * Application-wide constants.
 */
public class MobeedoConstants {
	
	/**
	 * A compile-time constant, so code guarded by if (DEBUG) is left out of the build while it
	 * stays false.
	 */
	public static final boolean DEBUG = false;
	
	public static final String USER_AGENT = "Mobeedo Client Android";
	
	/**
	 * Intent action for the service. Its extras are described below.
	 */
	public static final String INTENT_ACTION_MOBEEDO_SERVICE = "org.zenvavo.mobeedo.android.MobeedoService";
	/**
	 * Extra parameter for the {@link #INTENT_ACTION_MOBEEDO_SERVICE} intent.<p>
	 * <code>String</code>, containing transmitted data.
	 */
	public static final String INTENT_EXTRA_STRING_DATA = "org.infoarea.android.data";
	/**
	 * Extra parameter for the {@link #INTENT_ACTION_MOBEEDO_SERVICE} intent.<p>
	 * <code>int</code>, indicating the type of the data in 
	 * {@link #INTENT_EXTRA_STRING_DATA}.
	 */
	public static final String INTENT_EXTRA_INT_TYPE = "org.zenvavo.mobeedo.android.type";

	public static final String PREFS = "mobeedo_settings";

		public static final String VIEW_ACTIVE_INFOAREAS = "org.zenvavo.mobeedo.android.VIEW_ACTIVE_INFOAREAS";


	public static final String[] MILE_LOCALES = { "US", "LR", "MM" };
	
	/**
	 * 1000 * 60 = 60000 ms, one minute.
	 */
	public static final long CACHE_VALIDITY = 1000 * 60;
	public static final int MAX_RETRIES = 0;
	
	public static final String WEBSERVICE_URL_BASE = "http://services.mobile-guide.example/ws/1.3";
	
	public static final int WEBSERIVCE_SPEED_FACTOR = 10;

	/**
	 * Number of retries while waiting for a response from a webservice.
	 */
	public static final int WEB_SERVICE_RETRY = 5;
	public static final int WEB_SERVICE_BUFFER_SIZE = 4096;
	public static final int WEB_SERVICE_TIMEOUT = 10000;

	public static final int GPS_MIN_TIME = 30000; // milliseconds
	public static final int GPS_MIN_METER = 5; // meters
	
	// CALLBACK RESULTS
	/**
	 * No error, no message.<br>
	 * 0
	 */
	public static final int SERVICE_RESULT_OK = 0;
	/**
	 * No result, i.e. no active infoarea to display.<br>
	 * 1
	 */
	public static final int SERVICE_RESULT_IGNORE = 1;
	/**
	 * RPC error. Server cannot be reached.<br>
	 * 2
	 */
	public static final int SERVICE_RESULT_RPC_ERROR = 2;
	/**
	 * Unchecked error, no message.<br>
	 * 3
	 */
	public static final int SERVICE_RESULT_UNCHECKED_ERROR = 3;

	// OTHER THINGS
	/**
	 * Time for obsolete infoareas in the infoarea-viewers list view (ms).<br>
	 * 20 seconds (20.000 ms)
	 */
	public static final int INFOAREA_OBSOLETE_DURATION = 20000;
	
	
	/**
	 * Keys for infoways in the form {"key1", "key2", ...}.
	 */
	public static final String[] KEYS_INFOWAY = new String[] {
			"sys.id", "sys.acl", "sys.access", 
			"iw.path", "iw.description", "iw.category", "iw.url", "iw.locale"
	};

	/**
	 * Keys for POIs in the form {"key1", "key2", ...}.
	 */
	public static final String[] KEYS_INFOPOI = new String[] {
			"sys.id", "sys.acl", "sys.access", 
			"ip.pos", "ip.description", "ip.category", "ip.url", "ip.locale", "ip.relevance"
	};

	/**
	 * Keys for infoareas in the form {"key1", "key2", ...}.
	 */
	public static final String[] KEYS_INFOAREA = new String[] {
			"sys.id", "sys.acl", "sys.access", 
			"ia.description", "ia.category", "ia.url", "ia.speed.from", 
			"ia.speed.to", "ia.locale", "ia.area"
	};

	/**
	 * Show not more than MAX_RESULTS items in the list view.
	 */
	public static final int MAX_RESULTS = 75;


	public static final double POI_CACHE_BOX_SIZE_FACTOR = 2.0;


	public static final int POI_CLICK_RANGE = 50;


	public static final int ROTATION_SEGMENTS = 36;


	public static final int AGE_MAX = 150;


	/**
	 * The value is the speed of light in metres per second.
	 */
	public static final int SPEED_MAX = 299792458;


	public static final int WEBSERVICE_TRIES = 5;
	
	public static final float MIN_METERS_POI = 25;


	public static final int CELL_CACHE_SIZE = 20;
	
	public static final int DISPLAYED_CATEGORY_LEVELS = 2;
	
	/**
	 * Read by MobeedoNotification.notify. VIBRA, BEEP and VIBRABEEP add vibrate and/or sound
	 * defaults. OFF and SILENT add none.
	 */
	public static final int OBTRUSIVENESS_OFF = 0;
	public static final int OBTRUSIVENESS_SILENT = 1;
	public static final int OBTRUSIVENESS_VIBRA = 2;
	public static final int OBTRUSIVENESS_BEEP = 3;
	public static final int OBTRUSIVENESS_VIBRABEEP = 4;


	public final static String URL_TERMS_OF_USE = "http://m.mobile-guide.example/terms-of-use";


	public final static String URL_PRIVACY_POLICY = "http://m.mobile-guide.example/privacy-policy";

}
