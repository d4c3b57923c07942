/*
 * Proxies predefined-area calls to the remote endpoint at the base address plus "/predefinedarea"
 * through the inherited JSON client. Each method forwards its own name and arguments and names the
 * reply type. It builds on the plain abstract service and offers lookup by IDs, filter or owner
 * plus add, change and remove, with no similarity search.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAPredefinedAreaServiceInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAPredefinedAreaService extends IAAbstractService implements IAPredefinedAreaServiceInterface<Map<String, Object>[]> {

	public IAPredefinedAreaService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		// With a base of "base", the endpoint becomes "base/predefinedarea".
		super(strAddress + "/predefinedarea", strUserAgent, nTimeOut, nRetry);
	}

	@Override
	public Map<String, Object>[] getPredefinedAreaByIDs(String strTicket, long[] arrayIDs, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getPredefinedAreaByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getPredefinedAreaByFilter(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getPredefinedAreaByFilter", strTicket, mapDataFilter, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getPredefinedAreaByOwner(String strTicket, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getPredefinedAreaByOwner", strTicket, arrayTransferFilter);
	}

	@Override
	public long addPredefinedArea(String strTicket, Map<String, Object> mapData) throws IARpcException {
		// The Long reply is unboxed to long, so a null reply throws.
		return jsonRemotingClient.invokeSync(Long.class, "addPredefinedArea", strTicket, mapData);
	}

	@Override
	public int changePredefinedArea(String strTicket, long lID, Map<String, Object> mapData) throws IARpcException {
		// Change and remove return the server's int reply as is, so its meaning is set remotely.
		return jsonRemotingClient.invokeSync(Integer.class, "changePredefinedArea", strTicket, lID, mapData);
	}


	@Override
	public int removePredefinedArea(String strTicket, long lID) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "removePredefinedArea", strTicket, lID);
	}
}
