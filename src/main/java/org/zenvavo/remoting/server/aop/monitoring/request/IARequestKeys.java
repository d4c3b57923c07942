/*
 * Holds the string keys under which the monitoring steps store their values in the request data
 * map, so that writers and the processing step agree on names.
 */
package org.zenvavo.remoting.server.aop.monitoring.request;

public class IARequestKeys {
	public final static String REQUEST_SERVICE_NAME = "service.name";
	
	public final static String REQUEST_EXCEPTION = "exception";
	public final static String REQUEST_EXCEPTION_CODE = "exception.code";
	public final static String REQUEST_EXCEPTION_MESSAGE = "exception.message";

	
	/**
	 * Enter values are millisecond timestamps from System.currentTimeMillis, and delay values are
	 * the milliseconds elapsed since the matching enter.
	 */
	public final static String REQUEST_TIME_EXPORTER_ENTER = "time.exporter.enter";
	public final static String REQUEST_TIME_EXPORTER_DELAY = "time.exporter.delay";
	public final static String REQUEST_TIME_BRIDGE_ENTER = "time.bridge.enter";
	public final static String REQUEST_TIME_BRIDGE_DELAY = "time.bridge.delay";
	public final static String REQUEST_REMOTE_IP = "remote.ip";
	public final static String REQUEST_REMOTE_AGENT = "remote.agent";
	public final static String REQUEST_IN = "in";
	public final static String REQUEST_IN_SIZE = "in.size";
	public final static String REQUEST_OUT = "out";
	public final static String REQUEST_OUT_SIZE = "out.size";
}
