/*
 * Unchecked exception that carries an int code, read back through getCode. The no-argument and
 * code-only constructors leave the message null, and the no-argument constructor leaves the code
 * at 0.
 */
package org.zenvavo.remoting.exception;

public class IARpcException extends RuntimeException implements IARpcExceptionInterface {

    private static final long serialVersionUID = 1L;

    protected int nCode;

    public IARpcException() {
    }
    
    public IARpcException(int nCode) {
        this.nCode = nCode;
    }
    
    public IARpcException(int nCode, String strMessage) {
        super(strMessage);
        this.nCode = nCode;
    }
    
    public IARpcException(int nCode, Throwable cause) {
        super(cause);
        
        this.nCode = nCode;
    }
    
    @Override
    public int getCode() {
        return nCode;
    }
}
