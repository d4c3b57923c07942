package org.zenvavo.remoting.server.bridge;

import java.util.Map;

/**
 * The Bridge is responsible for the raw exchange of RPC messages
 */
public interface IARpcBridgeInterface {

	public String invokeService(final Map<String, String> mapRequest);

	
	/**
	 * Takes a raw request message and returns the raw response message.
	 */
	public String invokeService(final String strRequest);
	
}
