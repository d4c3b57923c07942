/*
 * Sends monitoring calls to the remote endpoint at the base address plus "/monitoring" through the
 * inherited JSON client, each method forwarding its own name and arguments. Version, signature and
 * uptime take no ticket; the count methods take a ticket and a filter map and return an int for
 * each entity kind. Load and limit data form parallel groups: a setter stores a map under a string
 * ID, a list call returns the known IDs, and a lookup by IDs returns one map rather than an array.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAMonitoringServiceInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAMonitoringService extends IAAbstractService implements IAMonitoringServiceInterface<Map<String, Object>> {

	public IAMonitoringService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		super(strAddress + "/monitoring", strUserAgent, nTimeOut, nRetry);
	}

	@Override
	public String getVersion() throws IARpcException {
		// These three calls are the only ones here without a ticket; the remote method receives no
		// parameters.
		return jsonRemotingClient.invokeSync(String.class, "getVersion");
	}

	@Override
	public long getSignature() throws IARpcException {
		// Both long-returning calls unbox a Long reply, so a null reply throws
		// NullPointerException.
		return jsonRemotingClient.invokeSync(Long.class, "getSignature");
	}

	@Override
	public long getUptime() throws IARpcException {
		return jsonRemotingClient.invokeSync(Long.class, "getUptime");
	}

	@Override
	public int countAccountByFilter(String strTicket, Map<String, Object> mapDataFilter) throws IARpcException {
		// Each count call differs only in the remote method name; the filter map is sent
		// unchanged.
		return jsonRemotingClient.invokeSync(Integer.class, "countAccountByFilter", strTicket, mapDataFilter);
	}

	@Override
	public int countGroupByFilter(String strTicket, Map<String, Object> mapDataFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "countGroupByFilter", strTicket, mapDataFilter);
	}

	@Override
	public int countInfoAreaByFilter(String strTicket, Map<String, Object> mapDataFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "countInfoAreaByFilter", strTicket, mapDataFilter);
	}

	@Override
	public int countInfoPOIByFilter(String strTicket, Map<String, Object> mapDataFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "countInfoPOIByFilter", strTicket, mapDataFilter);
	}

	@Override
	public int countInfoWayByFilter(String strTicket, Map<String, Object> mapDataFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "countInfoWayByFilter", strTicket, mapDataFilter);
	}

	@Override
	public int countContentByFilter(String strTicket, Map<String, Object> mapDataFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "countContentByFilter", strTicket, mapDataFilter);
	}

	@Override
	public int countTicketByFilter(String strTicket, Map<String, Object> mapDataFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "countTicketByFilter", strTicket, mapDataFilter);
	}

	@Override
	public void setLoadtDataByID(String strTicket, String strID, Map<String, Object> mapData) throws IARpcException {
		// Passing void.class asks for no result, so nothing is returned to the caller.
		jsonRemotingClient.invokeSync(void.class, "setLoadtDataByID", strTicket, strID, mapData);
	}

	@Override
	public String[] getLoadDataIDs(String strTicket) throws IARpcException {
		return jsonRemotingClient.invokeSync(String[].class, "getLoadDataIDs", strTicket);
	}

	@Override
	public Map<String, Object> getLoadDataByIDs(String strTicket, String[] arrayIDs, String[] arrayTransferFilter) throws IARpcException {
		// The reply is read as a single Map rather than an array, unlike the ID list returned by
		// getLoadDataIDs.
		return jsonRemotingClient.invokeSync(Map.class, "getLoadDataByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}

	@Override
	public void setLimitDataByID(String strTicket, String strID, Map<String, Object> mapData) throws IARpcException {
		// Mirrors setLoadtDataByID for limit data and likewise returns nothing.
		jsonRemotingClient.invokeSync(void.class, "setLimitDataByID", strTicket, strID, mapData);
	}

	@Override
	public String[] getLimitDataIDs(String strTicket) throws IARpcException {
		return jsonRemotingClient.invokeSync(String[].class, "getLimitDataIDs", strTicket);
	}

	@Override
	public Map<String, Object> getLimitDataByIDs(String strTicket, String[] arrayIDs, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map.class, "getLimitDataByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}
}
