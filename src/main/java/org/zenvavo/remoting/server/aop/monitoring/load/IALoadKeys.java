package org.zenvavo.remoting.server.aop.monitoring.load;

/**
 * Some names of keys used in HashMap for passing data about statistics 
 */
public class IALoadKeys {
	
	/**
	 * Identifier for load information about incoming requests
	 */
	public static final String LOAD_IN_MAX = "load.in.max";

	/**
	 * Identifier for load information about incoming requests
	 */
	public static final String LOAD_IN_MIN = "load.in.min";

	/**
	 * Identifier for load information about outgoing requests
	 */
	public static final String LOAD_OUT_MAX = "load.out.max";

	/**
	 * Identifier for load information about outgoing requests
	 */
	public static final String LOAD_OUT_MIN = "load.out.min";

	/**
	 * Identifier for load information about pending requests
	 */
	public static final String LOAD_PENDING_MAX = "load.pending.max";

	/**
	 * Identifier for load information about maximum times of each request
	 */
	public static final String LOAD_TIME_EXPORTER_MAX = "load.time.max";

	/**
	 * Identifier for load information about minimum times of each request
	 */
	public static final String LOAD_TIME_EXPORTER_MIN = "load.time.min";

	/**
	 * Identifier for load information about maximum times of each request in bridge delay
	 */
	public static final String LOAD_TIME_BRIDGE_MAX = "load.time.bridge.max";

	/**
	 * Identifier for load information about minimum times of each request in bridge delay
	 */
	public static final String LOAD_TIME_BRIDGE_MIN = "load.time.bridge.min";

}
