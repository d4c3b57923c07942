package org.zenvavo.remoting.server.aop.monitoring.request;

import java.util.HashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.zenvavo.remoting.server.aop.IAJoinPointInterface;
import org.zenvavo.remoting.server.aop.processing.IAProcessingInterface;
import org.zenvavo.remoting.utils.IAThreadLocalDataFactory;

/**
 * Base for the request monitoring stages. Each stage writes into the map handed out by the request
 * data factory, so stages that get the same map build one record per request.
 */
public abstract class IAAbstractMonitoringRequest implements IAJoinPointInterface {

	protected IAProcessingInterface iaProcessing = null;
	protected IAThreadLocalDataFactory iaDataFactoryRequest = null;
	
	public void setProcessing(IAProcessingInterface iaProcessing) {
		this.iaProcessing = iaProcessing;
	}
	
	public void setDataFactoryRequest(IAThreadLocalDataFactory iaFactory) {
		this.iaDataFactoryRequest = iaFactory;
	}
	
	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.aop.IAJoinPointInterface#onJoinPoint(org.aspectj.lang.ProceedingJoinPoint)
	 */
	public Object onJoinPoint(final ProceedingJoinPoint call) throws Throwable {
		
		// The data factory must be set before the first join point; otherwise this line throws
		// NullPointerException before the call proceeds.
		HashMap<String, Object> mapDataRequest = iaDataFactoryRequest.getData();

		return onJoinPointParameters(call, mapDataRequest);
	}

	/**
	 * This method depends of the monitoring joinpoint and can be overriden.
	 * @param call Remoting Joinpoint
	 * @param mapDataRequest Request Data Map
	 * @return Return value of Method
	 * @throws Throwable
	 */
	public abstract Object onJoinPointParameters(final ProceedingJoinPoint call, HashMap<String, Object> mapDataRequest)
	throws Throwable;

}
