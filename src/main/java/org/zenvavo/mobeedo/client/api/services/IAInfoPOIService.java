/*
 * Proxies info-POI calls to the remote endpoint at the base address plus "/infopoi" through the
 * inherited JSON client. Every method forwards its own name and arguments and names the type to
 * read the reply as. It covers lookup by IDs, filter or owner, add, change and remove, and a
 * similar-position search that takes a 3D position and returns IAIDPositionInterface entries.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAInfoPOIServiceInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3dInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAInfoPOIService extends IAAbstractCategoryAndLocaleService implements IAInfoPOIServiceInterface<Map<String, Object>[], IAIDPositionInterface[]> {

	public IAInfoPOIService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		// The caller supplies the shared base address; "/infopoi" is added here.
		super(strAddress + "/infopoi", strUserAgent, nTimeOut, nRetry);
	}

	@Override
	public Map<String, Object>[] getInfoPOIByIDs(String strTicket, long[] arrayIDs, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoPOIByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getInfoPOIByFilter(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		// The filter map and transfer filter go to the server unchanged, so which filter keys
		// apply is settled remotely.
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoPOIByFilter", strTicket, mapDataFilter, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getInfoPOIByOwner(String strTicket, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoPOIByOwner", strTicket, arrayTransferFilter);
	}

	@Override
	public long addInfoPOI(String strTicket, Map<String, Object> mapData) throws IARpcException {
		// Unboxing the Long reply means a null reply raises NullPointerException.
		return jsonRemotingClient.invokeSync(Long.class, "addInfoPOI", strTicket, mapData);
	}

	@Override
	public int changeInfoPOI(String strTicket, long lID, Map<String, Object> mapData) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "changeInfoPOI", strTicket, lID, mapData);
	}


	@Override
	public int removeInfoPOI(String strTicket, long lID) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "removeInfoPOI", strTicket, lID);
	}

	@Override
	public IAIDPositionInterface[] getSimilarPosition(String strTicket, IAPosition3dInterface iaPos) throws IARpcException {
		// The position argument is sent as is, and the reply array is read as
		// IAIDPositionInterface entries, not maps.
		return jsonRemotingClient.invokeSync(IAIDPositionInterface[].class, "getSimilarPosition", strTicket, iaPos);
	}
}
