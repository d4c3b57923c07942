/*
 * Adds service registration and dispatch of already parsed requests to the string-level bridge
 * contract.
 */
package org.zenvavo.remoting.server.bridge.jsonrpc;

import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcRequest;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcResponse;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.server.bridge.IARpcBridgeInterface;

public interface IAJsonRpcBridgeInterface extends IARpcBridgeInterface  {
	/**
	 * IAJsonRpcBridge accepts only interfaces and maps each method to "namespace.name", rejecting
	 * duplicates.
	 */
	public void registerService(final Object oImplementation, final Class<?> classInterface, final String strNamespace);
	public IAJsonRpcResponse invokeService(final IAJsonRpcRequest iaRequest) throws IARpcException;
}
