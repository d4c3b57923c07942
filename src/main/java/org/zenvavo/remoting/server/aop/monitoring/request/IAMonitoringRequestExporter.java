/*
 * Opens monitoring for an incoming HTTP request: it resets the shared request data map, stores the
 * client address and User-agent header, and times the wrapped call. It then hands the filled map
 * to the processing step, if one is set.
 */
package org.zenvavo.remoting.server.aop.monitoring.request;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;

public class IAMonitoringRequestExporter extends IAAbstractMonitoringRequest {

	public IAMonitoringRequestExporter() {
	}

	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.aop.monitoring.request.IAAbstractMonitoringRequest#onJoinPointParameters(org.aspectj.lang.ProceedingJoinPoint, java.util.HashMap)
	 */
	@Override
	public Object onJoinPointParameters(final ProceedingJoinPoint call, HashMap<String, Object> mapDataRequest)
	throws Throwable {
		long lEnter = System.currentTimeMillis();
		HttpServletRequest httpRequest = (HttpServletRequest) call.getArgs()[0];
		// Clearing drops entries left by an earlier call that received the same map.
		mapDataRequest.clear();
		mapDataRequest.put(IARequestKeys.REQUEST_TIME_EXPORTER_ENTER, lEnter);
		mapDataRequest.put(IARequestKeys.REQUEST_REMOTE_IP, httpRequest.getRemoteAddr());
		mapDataRequest.put(IARequestKeys.REQUEST_REMOTE_AGENT, httpRequest.getHeader("User-agent"));
		
		try {
			return call.proceed();
		} catch (Throwable t) {
			mapDataRequest.put(IARequestKeys.REQUEST_EXCEPTION, t);
			throw t;
		} finally {
			mapDataRequest.put(IARequestKeys.REQUEST_TIME_EXPORTER_DELAY, System.currentTimeMillis() - lEnter);
			// Processing is called even when the call threw, so the exception entry reaches it
			// too.
			if (iaProcessing != null)
			{
				iaProcessing.onProcessing(mapDataRequest);
			}
		}
	}	
}
