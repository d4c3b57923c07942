package org.zenvavo.remoting.server.aop.blocking;

import java.util.regex.Pattern;

import org.aspectj.lang.ProceedingJoinPoint;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.server.aop.IAJoinPointInterface;

/**
 * Aspect realising conditional blocking of functions
 * 
 */
public class IABlockingService implements IAJoinPointInterface {

	/**
	 * List of Patterns that leads to blocking of function is matched
	 */
	protected Pattern[] arrayPattern = null;

	/**
	 * Errorcode that will be returned if function is blocked
	 */
	protected int nErrorCode = 1140;
	
	/**
	 * Sets the error code that will be returned to the client if a method is blocked
	 * @param nCode Code to be return for a blocked function
	 */
	public void setErrorCode(int nCode) {
		nErrorCode = nCode;
	}
	
	/**
	 * Sets the blocking patterns that are used to determin if a method should be blocked or not
	 * @param arrayPattern List of patterns
	 */
	public synchronized void setFunctions(Pattern[] arrayPattern) {
		this.arrayPattern = arrayPattern;
	}

	/**
	 * Gets the blocking patterns that are used to determin if a method should be blocked or not
	 * @return List of patterns
	 */
	public Pattern[] getFunctions() {
		return arrayPattern;
	}

	/**
	 * Implements blocking if call shall be blocked or immediatly calls {@link ProceedingJoinPoint#proceed()}
	 * 
	 * @param	call	Call that is intercepted by the JoinPoint
	 * @return	Returns the return value of the original call 
	 */
	@Override
	public Object onJoinPoint(ProceedingJoinPoint call) throws Throwable {
		Pattern[] arrayPattern;
		synchronized (this) {
			arrayPattern = this.arrayPattern;
		}
		if (null != arrayPattern) {
			String strFunction = call.getSignature().toShortString();
			for (Pattern pattern : arrayPattern)
				if (pattern.matcher(strFunction).matches())
					throw new IARpcException(nErrorCode);
		}
		return call.proceed();
	}

}
