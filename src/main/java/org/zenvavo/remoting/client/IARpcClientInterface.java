/*
 * Contract for calling a remote method by name with positional parameters, either blocking for a
 * typed result or reporting later through a callback.
 */
package org.zenvavo.remoting.client;

import org.zenvavo.remoting.exception.IARpcException;

public interface IARpcClientInterface {

    public <T> T invokeSync(Class<T> classReturnType, String strMethod,
                        Object... arrayParameter) throws IARpcException;

    public void invokeAsync(final IARpcCallbackInterface iaCallback,
                        final Class<?> classReturnType,
                        final String strMethod,
                        final Object... arrayParameter);
}
