package org.zenvavo.remoting.client.jsonrpc;

import java.util.Random;

/**
 * Upon a request for a procedure or to execute a method, a request object is
 * sent to the server according to JSON-RPC. A request object has a member named
 * method which contains a string with the name of the procedure or method to be
 * invoked. Another named member is params which is an Array object with
 * positional parameter values to be used during the invocation of the procedure
 * or method. A last member with the name id is used for tracking the messages
 * between the client and the server:<br>
 * {"method","params":["param1","param2"],"id":"jsonrpc"}
 *
 */
public class IAJsonRpcRequest {

    /** Define the json-rpc version. */
    protected String strVersion = null;

    /** Define the id value. The value must match in request and response. */
    protected String strID = null;

    /** Define method to invoke. */
    protected String strMethod = null;

    /** Define parameters to be used in procedure or method. */
    protected Object[] arrayParameter = null;

    /**
     * Get method.
     *
     * @return method.
     */
    public String getMethod() {

        return strMethod;
    }

    /**
     * Set method.
     *
     * @param strMethod method.
     */
    public void setMethod(String strMethod) {

        this.strMethod = strMethod;
    }

    /**
     * Get parameters.
     *
     * @return parameters.
     */
    public Object[] getParams() {

        return arrayParameter;
    }

    /**
     * Set parameters.
     *
     * @param arrayParameter parameters.
     */
    public void setParams(Object... arrayParameter) {

        this.arrayParameter = arrayParameter;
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
     * Set id with a random number.
     */
    public void setRandomizeID() {

        this.strID = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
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
     * Test validity of request.
     *
     * @return true or false.
     */
    public boolean isValid() {

        return ((strMethod != null)
             && (strID != null));
    }
}
