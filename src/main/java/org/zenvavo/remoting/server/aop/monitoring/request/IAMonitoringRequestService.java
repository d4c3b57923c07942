/*
 * Stores the short signature of the called service method in the request data map, and records any
 * error the call throws before passing it on.
 */
package org.zenvavo.remoting.server.aop.monitoring.request;

import java.util.HashMap;

import org.aspectj.lang.ProceedingJoinPoint;

public class IAMonitoringRequestService extends IAAbstractMonitoringRequest {

	public IAMonitoringRequestService() {
	}

	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.aop.monitoring.request.IAAbstractMonitoringRequest#onJoinPointParameters(org.aspectj.lang.ProceedingJoinPoint, java.util.HashMap)
	 */
	@Override
	public Object onJoinPointParameters(final ProceedingJoinPoint call, HashMap<String, Object> mapDataRequest)
	throws Throwable {

		mapDataRequest.put(IARequestKeys.REQUEST_SERVICE_NAME, call.getSignature().toShortString());
		try {
			return call.proceed();
		} catch (Throwable t) {
			// The throwable itself is stored, not its message, and it is rethrown unchanged.
			mapDataRequest.put(IARequestKeys.REQUEST_EXCEPTION, t);
			throw t;
		}
	}
}
