package org.zenvavo.remoting.server.aop.processing;

/**
 * Receives one monitoring record. The monitoring stages pass the request data map as the only
 * argument.
 */
public interface IAProcessingInterface {

	/**
	 * This method depends of the monitoring processing and can be overriden.
	 * @param arrayParameter Array of Processing Parameters
	 */
	public void onProcessing(Object... arrayParameter);

}
