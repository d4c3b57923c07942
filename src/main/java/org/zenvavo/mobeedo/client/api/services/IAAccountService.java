/*
 * Sends account reads and edits as JSON-RPC calls to the "/account" endpoint under the given
 * address, with strTicket as the first argument of each call. Every method uses its own name as
 * the remote method name and passes its arguments unchanged. The by-IDs and by-filter lookups
 * return arrays of attribute maps, and the owner lookup returns a single map. addAccount returns a
 * long, and the change and remove methods return an int.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAAccountServiceInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAAccountService extends IAAbstractService implements IAAccountServiceInterface<Map<String, Object>, Map<String, Object>[]> {
	public IAAccountService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		// The suffix is joined by plain concatenation, so an address "X" becomes "X/account".
		super(strAddress + "/account", strUserAgent, nTimeOut, nRetry);
	}

	public Map<String, Object>[] getAccountByIDs(String strTicket, long[] arrayIDs, String[] arrayTransferFilter) throws IARpcException {
		// The raw Map[] result is cast to Map<String, Object>[], an unchecked cast, so key and
		// value types are not verified here.
		return (Map<String, Object>[])this.jsonRemotingClient.invokeSync(Map[].class, "getAccountByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}
	
	public Map<String, Object>[] getAccountByFilter(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		return (Map<String, Object>[])this.jsonRemotingClient.invokeSync(Map[].class, "getAccountByFilter", strTicket, mapDataFilter, arrayTransferFilter);
	}
	
	public Map<String, Object> getAccountByOwner(String strTicket, String[] arrayTransferFilter) throws IARpcException {
		// A single raw Map is requested and cast the same unchecked way, here without an array.
		return (Map<String, Object>)this.jsonRemotingClient.invokeSync(Map.class, "getAccountByOwner", strTicket, arrayTransferFilter);
	}
	
	public long addAccount(String strTicket, Map<String, Object> mapData) throws IARpcException {
		// The Long result is unboxed to the long returned by this method.
		return this.jsonRemotingClient.invokeSync(Long.class, "addAccount", strTicket, mapData);
	}
	
	public int changeAccount(String strTicket, long lID, Map<String, Object> mapData) throws IARpcException {
		return this.jsonRemotingClient.invokeSync(Integer.class, "changeAccount", strTicket, lID, mapData);
	}
	
	public int removeAccount(String strTicket, long lID) throws IARpcException {
		return this.jsonRemotingClient.invokeSync(Integer.class, "removeAccount", strTicket, lID);
	}
}
