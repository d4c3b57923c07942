package org.zenvavo.remoting.server.aop;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Interface that allows processing of named JoinPoints
 */
public interface IAJoinPointInterface {

	/**
	 * Handler for JoinPoints annotated by name
	 * 
	 * @param	call	ProceedingJoinPoint context containing information about the current call
	 * @return	Returns the return value of the call or any value an advice decides to return
	 */
	public Object onJoinPoint(ProceedingJoinPoint call) throws Throwable;

}
