/*
 * Records the raw request and response text around the wrapped call into the shared request data
 * map, with the time it took and any thrown error, then returns the call's own result unchanged.
 */
package org.zenvavo.remoting.server.aop.monitoring.request;

import java.util.HashMap;

import org.aspectj.lang.ProceedingJoinPoint;

public class IAMonitoringRequestBridge extends IAAbstractMonitoringRequest {

	public IAMonitoringRequestBridge() {
	}
	
	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.aop.monitoring.request.IAAbstractMonitoringRequest#onJoinPointParameters(org.aspectj.lang.ProceedingJoinPoint, java.util.HashMap)
	 */
	@Override
	public Object onJoinPointParameters(final ProceedingJoinPoint call, HashMap<String, Object> mapDataRequest)
	throws Throwable {
		long lEnter = System.currentTimeMillis();
		Object oOut;

		try {
			mapDataRequest.put(IARequestKeys.REQUEST_TIME_BRIDGE_ENTER, lEnter);
			mapDataRequest.put(IARequestKeys.REQUEST_IN, call.getArgs()[0].toString());
			// The size is the character count of the first argument's string form, so an input of
			// "abc" stores 3.
			mapDataRequest.put(IARequestKeys.REQUEST_IN_SIZE, call.getArgs()[0].toString().length());
			oOut = call.proceed();
			// A null result (void or null return) records no output.
			if (oOut != null) {
				mapDataRequest.put(IARequestKeys.REQUEST_OUT, oOut.toString());
				mapDataRequest.put(IARequestKeys.REQUEST_OUT_SIZE, oOut.toString().length());
			}
			
		} catch (Throwable t) {
			mapDataRequest.put(IARequestKeys.REQUEST_EXCEPTION, t);
			throw t;
		} finally {
			// This runs on success and failure alike, so entering at 1000 ms and leaving at 1042
			// ms stores 42.
			mapDataRequest.put(IARequestKeys.REQUEST_TIME_BRIDGE_DELAY, System.currentTimeMillis() - lEnter);
		}
		return oOut;
	}
	
}
