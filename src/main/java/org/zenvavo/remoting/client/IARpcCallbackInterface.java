/*
 * Receives the outcome of an asynchronous remote call: a result or an error code.
 */
package org.zenvavo.remoting.client;

public interface IARpcCallbackInterface {

    public void onResult(Object oResult);

    public void onError(int nCode);  
}
