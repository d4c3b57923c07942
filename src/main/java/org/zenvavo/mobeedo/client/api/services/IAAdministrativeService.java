/*
 * Client for the "/admin" endpoint that groups three remote facilities: logger levels and
 * request-logging filters, call-blocking patterns, and switching and flushing cache DAOs. Every
 * call passes strTicket first and uses its own method name as the remote name. Setters and actions
 * request void.class and return nothing, while getters request Integer, Boolean or String[].
 */
package org.zenvavo.mobeedo.client.api.services;

import org.zenvavo.mobeedo.commons.api.IAAdministrativeServiceInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAAdministrativeService extends IAAbstractService implements IAAdministrativeServiceInterface {
	public IAAdministrativeService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		// The suffix is joined by plain concatenation, so an address "X" becomes "X/admin".
		super(strAddress + "/admin", strUserAgent, nTimeOut, nRetry);
	}

	/*
	 * Logging facility
	 */
	public int getLoggingLevel(String strTicket, String strLogger) throws IARpcException {
		// The Integer result is unboxed to the int level.
		return this.jsonRemotingClient.invokeSync(Integer.class, "getLoggingLevel", strTicket, strLogger);
	}
	
	public void setLoggingLevel(String strTicket, String strLogger, int nLevel) throws IARpcException {
		// The call requests void.class and uses no return value.
		this.jsonRemotingClient.invokeSync(void.class, "setLoggingLevel", strTicket, strLogger, nLevel);
	}
	
	public void testLogging(String strTicket, String strLogger, int nLevel, String strMessage) throws IARpcException {
		this.jsonRemotingClient.invokeSync(void.class, "testLogging", strTicket, strLogger, nLevel, strMessage);
	}
	
	public String[] getRequestLoggingFilter(String strTicket) throws IARpcException {
		return this.jsonRemotingClient.invokeSync(String[].class, "getRequestLoggingFilter", strTicket);
	}
	
	public void setRequestLoggingFilter(String strTicket, String[] arrayFilter) throws IARpcException {
		// The whole String[] goes across as one argument after strTicket.
		this.jsonRemotingClient.invokeSync(void.class, "setRequestLoggingFilter", strTicket, arrayFilter);
	}
	
	
	/*
	 * Call blocking facility
	 */
	public String[] getBlockingFunctions(String strTicket) throws IARpcException {
		return this.jsonRemotingClient.invokeSync(String[].class, "getBlockingFunctions", strTicket);
	}
	
	public void setBlockingFunctions(String strTicket, String[] arrayRegExp) throws IARpcException {
		// arrayRegExp is passed as is, and this client neither compiles nor checks the patterns.
		this.jsonRemotingClient.invokeSync(void.class, "setBlockingFunctions", strTicket, arrayRegExp);
	}
	

	/*
	 * Cache administration
	 */
	public String[] getCacheDaoIDs(String strTicket) throws IARpcException {
		// The cache IDs come back as a String[].
		return this.jsonRemotingClient.invokeSync(String[].class, "getCacheDaoIDs", strTicket);
	}
	
	public boolean isCacheDaoEnabled(String strTicket, String strID) throws IARpcException {
		// The Boolean result is unboxed to boolean.
		return this.jsonRemotingClient.invokeSync(Boolean.class, "isCacheDaoEnabled", strTicket, strID);
	}
	
	public void setCacheDaoEnable(String strTicket, String strID, boolean bEnable) throws IARpcException {
		this.jsonRemotingClient.invokeSync(void.class, "setCacheDaoEnable", strTicket, strID, bEnable);
	}
	
	public void flushCacheDaoByID(String strTicket, String strID) throws IARpcException {
		// Like the other actions in this class, the flush requests void.class.
		this.jsonRemotingClient.invokeSync(void.class, "flushCacheDaoByID", strTicket, strID);
	}
	
}
