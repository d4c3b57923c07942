/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): the sink of
 * its request monitoring. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import java.util.Map;

import org.zenvavo.remoting.server.aop.monitoring.request.IARequestKeys;
import org.zenvavo.remoting.server.aop.processing.IAAbstractProcessing;

/**
 * Prints one line per monitoring record: a request (remote address, user agent, method, times,
 * sizes, error) or the load and limit figures that changed with it.
 */
public class StandInRequestLog extends IAAbstractProcessing {

	@Override
	@SuppressWarnings("unchecked")
	public void onProcessingData(Object... arrayParameter) {
		if (arrayParameter.length > 1) {
			System.out.println("monitor " + arrayParameter[1]);
			return;
		}
		Map<String, Object> request = (Map<String, Object>) arrayParameter[0];
		Object exception = request.get(IARequestKeys.REQUEST_EXCEPTION);
		System.out.println("request " + request.get(IARequestKeys.REQUEST_REMOTE_IP)
				+ " \"" + request.get(IARequestKeys.REQUEST_REMOTE_AGENT) + "\" "
				+ request.get(IARequestKeys.REQUEST_SERVICE_NAME)
				+ " exporter " + request.get(IARequestKeys.REQUEST_TIME_EXPORTER_DELAY) + " ms"
				+ " bridge " + request.get(IARequestKeys.REQUEST_TIME_BRIDGE_DELAY) + " ms"
				+ " in " + request.get(IARequestKeys.REQUEST_IN_SIZE) + " out " + request.get(IARequestKeys.REQUEST_OUT_SIZE)
				+ (exception != null ? " error " + exception : ""));
	}
}
