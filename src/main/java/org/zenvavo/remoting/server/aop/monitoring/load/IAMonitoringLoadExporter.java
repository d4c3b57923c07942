package org.zenvavo.remoting.server.aop.monitoring.load;

import java.util.HashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.zenvavo.remoting.server.aop.monitoring.request.IAAbstractMonitoringRequest;

/**
 * Aspect realising current Connection Monitoring Aspect down to exporter line 
 */
public class IAMonitoringLoadExporter extends IAAbstractMonitoringRequest {

	/**
	 * Base job class for statistic job handling
	 */
	protected IALoadData iaLoadData;

	/**
	 * Setting base statistic job handling
	 * 
	 * @param loadData	Base statistic job handling
	 */
	public void setLoadData(IALoadData loadData) {
		this.iaLoadData = loadData;
	}

	/**
	 * JoinPoint only implementing handling for statistic job 
	 */
	@Override
	public Object onJoinPointParameters(ProceedingJoinPoint call, HashMap<String, Object> mapDataRequest) throws Throwable {
		iaLoadData.onEnter();
		try {
			return call.proceed();
		} finally {
			HashMap<String, Object> mapDataLoad = iaLoadData.onLeave(mapDataRequest);
			if (null != mapDataLoad)
				if (null != iaProcessing)
					iaProcessing.onProcessing(mapDataRequest, mapDataLoad);
		}
	}

}
