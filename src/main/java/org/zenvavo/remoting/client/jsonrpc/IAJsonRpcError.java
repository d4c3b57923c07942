package org.zenvavo.remoting.client.jsonrpc;

/**
 * Error object of a JSON-RPC response.
 */
public class IAJsonRpcError {

    /** Define the error code. */
    protected int nCode;

    /** Define the error message. */
    protected String strMessage = null;

    /**
     * Create error without message.
     *
     * @param nCode error code.
     */
    public IAJsonRpcError(int nCode) {

        this.nCode = nCode;
    }

    /**
     * Create error with message.
     *
     * @param nCode error code.
     * @param strMessage error message.
     */
    public IAJsonRpcError(int nCode, String strMessage) {

        this.nCode = nCode;
        this.strMessage = strMessage;
    }

    /**
     * Get error code.
     * @return error code.
     */
    public int getCode() {

        return nCode;
    }

    /**
     * Set error code.
     * @param nCode code error.
     */
    public void setCode(int nCode) {

        this.nCode = nCode;
    }

    /**
     * Get error message.
     * @return error message.
     */
    public String getMsg() {

        return strMessage;
    }

    /**
     * Set error message.
     * @param strMessage error message.
     */
    public void setMsg(String strMessage) {

        this.strMessage = strMessage;
    }
}
