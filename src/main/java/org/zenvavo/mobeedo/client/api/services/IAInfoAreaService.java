/*
 * Proxies info-area calls to the remote endpoint at the base address plus "/infoarea" via the
 * inherited JSON client. Each method passes invokeSync its own name, its arguments and the class
 * the reply should be read as. Besides lookup by IDs, filter or owner and add, change and remove,
 * it offers a similar-prism search and cell and tile queries by filter. The class builds on the
 * category-and-locale base service rather than the plain one.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAInfoAreaServiceInterface;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPrismInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAInfoAreaService extends IAAbstractCategoryAndLocaleService implements IAInfoAreaServiceInterface<Map<String, Object>[], IAIDPrismInterface[]> {

	public IAInfoAreaService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		// Because "/infoarea" is appended here, the caller passes the shared base address, not the
		// full endpoint.
		super(strAddress + "/infoarea", strUserAgent, nTimeOut, nRetry);
	}

	@Override
	public Map<String, Object>[] getInfoAreaByIDs(String strTicket, long[] arrayIDs, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoAreaByIDs", strTicket, arrayIDs, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getInfoAreaByFilter(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoAreaByFilter", strTicket, mapDataFilter, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getInfoAreaByOwner(String strTicket, String[] arrayTransferFilter) throws IARpcException {
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoAreaByOwner", strTicket, arrayTransferFilter);
	}

	@Override
	public long addInfoArea(String strTicket, Map<String, Object> mapData) throws IARpcException {
		// The Long reply is unboxed, so the server must return a number here or a
		// NullPointerException follows.
		return jsonRemotingClient.invokeSync(Long.class, "addInfoArea", strTicket, mapData);
	}

	@Override
	public int changeInfoArea(String strTicket, long lID, Map<String, Object> mapData) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "changeInfoArea", strTicket, lID, mapData);
	}


	@Override
	public int removeInfoArea(String strTicket, long lID) throws IARpcException {
		return jsonRemotingClient.invokeSync(Integer.class, "removeInfoArea", strTicket, lID);
	}

	@Override
	public IAIDPrismInterface[] getSimilarPrism(String strTicket, IAPrismInterface iaPrism) throws IARpcException {
		// Unlike the map-returning lookups, the reply is read as an IAIDPrismInterface array.
		return jsonRemotingClient.invokeSync(IAIDPrismInterface[].class, "getSimilarPrism", strTicket, iaPrism);
	}

	@Override
	public IACellInterface<Map<String, Object>[]> getCellByFilter(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		// Only the raw IACellInterface class can be passed as the reply type, so the generic
		// Map-array parameter of the return type is not checked at runtime.
		return jsonRemotingClient.invokeSync(IACellInterface.class, "getCellByFilter", strTicket, mapDataFilter, arrayTransferFilter);
	}

	@Override
	public Map<String, Object>[] getTileByFilter(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		// This call takes the same arguments as getInfoAreaByFilter but targets a different remote
		// method, so the server alone determines how the tile result differs.
		return jsonRemotingClient.invokeSync(Map[].class, "getTileByFilter", strTicket, mapDataFilter, arrayTransferFilter);
	}
}
