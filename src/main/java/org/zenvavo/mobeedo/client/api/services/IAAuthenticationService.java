/*
 * Exchanges a username and password for a String via getTicketByCredentials. revokeTicket,
 * validateTicket and changeCredentials take a string of that kind as strTicket, all on the
 * "/authentication" endpoint under the given address.
 */
package org.zenvavo.mobeedo.client.api.services;

import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAAuthenticationService extends IAAbstractService implements IAAuthenticationServiceInterface {
	public IAAuthenticationService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		super(strAddress + "/authentication", strUserAgent, nTimeOut, nRetry);
	}

	public String getTicketByCredentials(char[] arrayUsername, char[] arrayPassword) throws IARpcException {
		// The credentials are char arrays handed to invokeSync as they are, and this method does
		// not clear them afterward.
		return this.jsonRemotingClient.invokeSync(String.class, "getTicketByCredentials", arrayUsername, arrayPassword);
	}

	public void revokeTicket(String strTicket) throws IARpcException {
		this.jsonRemotingClient.invokeSync(void.class, "revokeTicket", strTicket);
	}

	public boolean validateTicket(String strTicket) throws IARpcException {
		// The Boolean result is unboxed to boolean.
		return this.jsonRemotingClient.invokeSync(Boolean.class, "validateTicket", strTicket);
	}
	
	public int changeCredentials(String strTicket, char[] arrayUsername, char[] arrayPassword) throws IARpcException {
		// The Integer result is unboxed to int.
		return this.jsonRemotingClient.invokeSync(Integer.class, "changeCredentials", strTicket, arrayUsername, arrayPassword);
	}
}
