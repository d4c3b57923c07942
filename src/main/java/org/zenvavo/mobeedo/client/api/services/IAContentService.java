/*
 * Forwards content lookups and edits to a remote endpoint through the inherited JSON client. Each
 * method passes its own name as the remote method name, along with its arguments unchanged and the
 * class the reply is read as. Lookups yield arrays of string-keyed maps, add yields the new ID as
 * a long, and change and remove yield an int.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAContentServiceInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAContentService extends IAAbstractService implements IAContentServiceInterface<Map<String, Object>[]> {

	/**
	 * The base address gets "/content" appended, so "base" becomes "base/content".
	 */
	public IAContentService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		super(strAddress + "/content", strUserAgent, nTimeOut, nRetry);
	}

	@Override
	public Map<String, Object>[] getContentByIDs(String strTicket, long[] arrayIDs, String[] arrayTransferFilter)
			throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getContentByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getContentByOwner(String strTicket, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getContentByOwner", strTicket, arrayTransferFilter);
	}
	
	@Override
	public long addContent(String strTicket, Map<String, Object> mapData) throws IARpcException {
		// The Long reply is unboxed to long, so a null reply would throw NullPointerException.
		return jsonRemotingClient.invokeSync(Long.class, "addContent", strTicket, mapData);
	}

	@Override
	public int changeContent(String strTicket, long lID, Map<String, Object> mapData) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "changeContent", strTicket, lID, mapData);
	}


	@Override
	public int removeContent(String strTicket, long lID) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "removeContent", strTicket, lID);
	}
}
