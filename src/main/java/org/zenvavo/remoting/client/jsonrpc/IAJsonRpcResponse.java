package org.zenvavo.remoting.client.jsonrpc;

/**
 * Upon the invocation of a procedure a response object is returned according
 * to JSON-RPC.
 * A procedure which must return something return a result object. This member is
 * set to null if an error occured in the execution of the procedure. If
 * necessary, a string with additional information can be used in the case of an
 * error. Another always required member is id which must contain the id we used
 * in our request object for the procedure. Following response object returned
 * when the procedure execution was successfull:<br>
 * {"result",;"id"}
 * The procedure execution failed:<br>
 * {"result"": null, "error"", "id"}
 *
 * Version for JSON-RPC 1.0
 *
 * If the result is null, an error was occur.
 * The error is handled through the error object.
 *
 */
public class IAJsonRpcResponse {

    public static final String VERSION = "1.0";
    public static final String ID = "0";

    /** Define the json-rpc version. */
    protected String strVersion = VERSION;

    /**
     * Result is the corresponding id from the request send from the client.
     * This is used to dispatch the appropriate result for multiple call.
     */
    protected String strID = null;

    /** Result can be null if an error occurs. */
    protected Object oResult = null;

    /** Error can be null if no error occurs. */
    protected IAJsonRpcError iaError = null;

    public IAJsonRpcResponse() {
 
    }

    /**
     * Create error response with the default id.
     *
     * @param nErrorCode error code.
     */
    public IAJsonRpcResponse(int nErrorCode) {

        this.strID = ID;
        this.iaError = new IAJsonRpcError(nErrorCode);
    }

    /**
     * Create result response.
     *
     * @param strID id.
     * @param oResult result.
     */
    public IAJsonRpcResponse(String strID, Object oResult) {

        this.strID = strID;
        this.oResult = oResult;
    }

    /**
     * Create error response.
     *
     * @param strID id.
     * @param iaError error.
     */
    public IAJsonRpcResponse(String strID, IAJsonRpcError iaError) {

        this.strID = strID;
        this.iaError = iaError;
    }

    /**
     * Create error response with the default id.
     *
     * @param iaError error id not applicable.
     */
    public IAJsonRpcResponse(IAJsonRpcError iaError) {
        
        this.strID = ID;
        this.iaError = iaError;
    }

    /**
     * Get result.
     *
     * @return result.
     */
    public Object getResult() {

        return oResult;
    }

    /**
     * Set result.
     *
     * @param oResult result.
     */
    public void setResult(Object oResult) {
        
        this.oResult = oResult;
    }

    /**
     * Get id.
     *
     * @return id.
     */
    public String getID() {

        return strID;
    }

    /**
     * Set id.
     *
     * @param strID id.
     */
    public void setID(String strID) {

        this.strID = strID;
    }

    /**
     * Get json-rpc version.
     *
     * @return json-rpc version.
     */
    public String getVersion() {

        return strVersion;
    }

    /**
     * Set json-rpc version.
     *
     * @param strVersion json-rpc version.
     */
    public void setVersion(String strVersion) {

        this.strVersion = strVersion;
    }

    /**
     * Get error.
     *
     * @return error.
     */
    public IAJsonRpcError getError() {

        return iaError;
    }

    /**
     * Set error.
     *
     * @param iaError error.
     */
    public void setError(IAJsonRpcError iaError) {

        this.iaError = iaError;
    }

    /**
     * Test if result exists.
     *
     * @return true or false.
     */
    public boolean hasResult() {

        return (oResult != null);
    }

    /**
     * Test if error exists.
     *
     * @return true or false.
     */
    public boolean hasError() {

        return (iaError != null);
    }

    /**
     * Test validity of response.
     *
     * @return true or false.
     */
    public boolean isValid() {

        return ((strID != null)
             && ((iaError != null) || (oResult != null)));
    }
}
