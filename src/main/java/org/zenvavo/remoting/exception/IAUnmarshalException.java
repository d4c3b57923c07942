/*
 * Checked exception that the unmarshal methods throw, mostly wrapping the underlying parsing or
 * reflection failure as its cause.
 */
package org.zenvavo.remoting.exception;

public class IAUnmarshalException extends Exception {

    public IAUnmarshalException(String strMessage) {
        super(strMessage);
    }
    
    public IAUnmarshalException(Throwable cause) {
        super(cause);
    }
    
    public IAUnmarshalException(String strMessage, Throwable cause) {
        super(strMessage, cause);
    }
}
