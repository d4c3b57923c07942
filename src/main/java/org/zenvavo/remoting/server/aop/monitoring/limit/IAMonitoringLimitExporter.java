package org.zenvavo.remoting.server.aop.monitoring.limit;

import java.util.HashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.zenvavo.remoting.server.aop.monitoring.request.IAAbstractMonitoringRequest;

/**
 * Aspect realising current Connection Limit Aspect down to exporter line 
 */
public class IAMonitoringLimitExporter extends IAAbstractMonitoringRequest {

	/**
	 * Base job class for limit job handling
	 */
	protected IALimitData iaLimitData;

	/**
	 * Setting base limit job handling
	 * 
	 * @param limitData	Base limit job handling
	 */
	public void setLimitData(IALimitData limitData) {
		this.iaLimitData = limitData;
	}

	/**
	 * JoinPoint only implementing handling for limit job 
	 */
	@Override
	public Object onJoinPointParameters(ProceedingJoinPoint call, HashMap<String, Object> mapDataRequest) throws Throwable {
		iaLimitData.onEnter();
		try {
			return call.proceed();
		} finally {
			HashMap<String, Object> mapDataLimit = iaLimitData.onLeave(mapDataRequest);
			if (null != mapDataLimit)
				if (null != iaProcessing)
					iaProcessing.onProcessing(mapDataRequest, mapDataLimit);
		}
	}

}
