/*
 * Proxies info-way calls to the remote endpoint at the base address plus "/infoway" through the
 * inherited JSON client. Each method forwards its own name and arguments and names the reply type.
 * Lookups by IDs, filter or owner return arrays of string-keyed maps, add returns the new ID,
 * change and remove return an int, and a similar-path search takes an IAPathInterface.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAInfoWayServiceInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPathInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPathInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAInfoWayService extends IAAbstractCategoryAndLocaleService implements IAInfoWayServiceInterface<Map<String, Object>[], IAIDPathInterface[]> {

	public IAInfoWayService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		// As in the sibling services, the suffix is appended to the given base address, so "base"
		// becomes "base/infoway".
		super(strAddress + "/infoway", strUserAgent, nTimeOut, nRetry);
	}

	@Override
	public Map<String, Object>[] getInfoWayByIDs(String strTicket, long[] arrayIDs, String[] arrayTransferFilter) throws IARpcException {
		// The argument order here is the order sent to the remote method: ticket, IDs, then
		// transfer filter.
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoWayByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getInfoWayByFilter(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoWayByFilter", strTicket, mapDataFilter, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getInfoWayByOwner(String strTicket, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoWayByOwner", strTicket, arrayTransferFilter);
	}

	@Override
	public long addInfoWay(String strTicket, Map<String, Object> mapData) throws IARpcException {
		// The Long reply is unboxed to long, so a null reply would throw.
		return jsonRemotingClient.invokeSync(Long.class, "addInfoWay", strTicket, mapData);
	}

	@Override
	public int changeInfoWay(String strTicket, long lID, Map<String, Object> mapData) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "changeInfoWay", strTicket, lID, mapData);
	}


	@Override
	public int removeInfoWay(String strTicket, long lID) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "removeInfoWay", strTicket, lID);
	}

	@Override
	public IAIDPathInterface[] getSimilarPath(String strTicket, IAPathInterface iaPath) throws IARpcException {
		// Returns IAIDPathInterface entries rather than maps.
		return jsonRemotingClient.invokeSync(IAIDPathInterface[].class, "getSimilarPath", strTicket, iaPath);
	}
}
