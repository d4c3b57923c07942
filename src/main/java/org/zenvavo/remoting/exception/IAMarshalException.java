/*
 * Unchecked exception that IAJsonSerializer throws when an object matches no serializer and bean
 * handling is off.
 */
package org.zenvavo.remoting.exception;

public class IAMarshalException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IAMarshalException(String strMessage) {
        super(strMessage);
    }
    
    public IAMarshalException(String strMessage, Throwable cause) {
        super(strMessage, cause);
    }
}
