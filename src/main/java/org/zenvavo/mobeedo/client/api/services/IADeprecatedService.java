/*
 * Sends the one remote call kept under the "/deprecated" path, passing a ticket, a filter map and
 * a transfer filter, and reads the reply as an array of string-keyed maps.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IADeprecatedServiceInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IADeprecatedService extends IAAbstractService implements IADeprecatedServiceInterface<Map<String, Object>[]> {

	public IADeprecatedService(String strAddress, String strUserAgent, int nTimeOut, int nRetry) {
		super(strAddress + "/deprecated", strUserAgent, nTimeOut, nRetry);
	}

	@Override
	public Map<String, Object>[] getInfoPOIByFilter_1_2(String strTicket, Map<String, Object> mapDataFilter, String[] arrayTransferFilter) throws IARpcException {
		// The versioned name is sent verbatim as the remote method name.
		return jsonRemotingClient.invokeSync(Map[].class, "getInfoPOIByFilter_1_2", strTicket, mapDataFilter, arrayTransferFilter);
	}
}
