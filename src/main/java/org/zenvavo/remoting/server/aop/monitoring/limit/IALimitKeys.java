package org.zenvavo.remoting.server.aop.monitoring.limit;

/**
 * Some names of keys used in HashMap for passing data about limits 
 */
public class IALimitKeys {
	
	/**
	 * Identifier for limit that too many requests were pending
	 */
	public static final String LIMIT_PENDING = "limit.pending";

	/**
	 * Identifier for limit that a request time was too long
	 */
	public static final String LIMIT_TIME = "limit.time";

	/**
	 * Identifier for limit that a incoming request was to large
	 */
	public static final String LIMIT_IN_SIZE = "limit.in";

	/**
	 * Identifier for limit that a outgoing request was to large
	 */
	public static final String LIMIT_OUT_SIZE = "limit.out";

	/**
	 * Identifier for limit that a events per second limits was violated
	 */
	public static final String LIMIT_EPS = "limit.eps";
	
}
