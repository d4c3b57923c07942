/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): its
 * authentication service. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.mobeedo.commons.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IARpcException;

/**
 * Tickets for the accounts of the data file; the password comes as its SHA-256 in hex.
 */
public class StandInAuthenticationService implements IAAuthenticationServiceInterface {

	private StandInData data;

	public void setData(StandInData data) {
		this.data = data;
	}

	public String getTicketByCredentials(char[] aUsername, char[] someCredentials) {
		String strTicket = data.login(new String(aUsername), new String(someCredentials));
		if (strTicket == null) {
			throw new IARpcException(IAErrorCode.ERROR_AUTHENTICATION);
		}
		return strTicket;
	}

	public boolean validateTicket(String aTicket) {
		return data.isValid(aTicket);
	}

	public void revokeTicket(String aTicket) {
		data.revoke(aTicket);
	}

	public int changeCredentials(String aTicket, char[] anOriginCredentials, char[] aNewCredentials) {
		throw new UnsupportedOperationException("changeCredentials");
	}
}
