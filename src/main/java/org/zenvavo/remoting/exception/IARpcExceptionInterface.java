/*
 * Lets callers read a code and a message from any implementing exception.
 */
package org.zenvavo.remoting.exception;

public interface IARpcExceptionInterface {

    public int getCode();
    public String getMessage();
}
