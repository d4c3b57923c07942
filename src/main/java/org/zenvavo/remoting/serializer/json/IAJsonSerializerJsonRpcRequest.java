/*
 * Converts request objects to and from JSON objects. Marshalling always writes id and method as
 * quoted strings, and writes params only when there is at least one parameter. Params text is
 * produced by the inherited jsonSerializer from the Object[]. Unmarshalling requires id and
 * method, and reads version and params when present. Parameter values are kept as the raw org.json
 * values.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcRequest;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for <code>IAJsonRpcRequest</code> classes.
 * 
 *
 */
public class IAJsonSerializerJsonRpcRequest extends IAAbstractSerializer {

    /**
     * JSON member names shared by the marshal and unmarshal paths.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_METHOD = "method";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_VERSION = "version";

    /**
     * Constructor
     */
    public IAJsonSerializerJsonRpcRequest() {
        this.arrayClasses = new Class[]{IAJsonRpcRequest.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#marshalObject(java.lang.Object)
     */
    @Override
    public String marshalObject(Object oData) {
        IAJsonRpcRequest iaRequest;
        StringBuilder strBuffer;

        iaRequest = (IAJsonRpcRequest) oData;
        strBuffer = new StringBuilder(nBufferSize);
        // For example, id "1", method "add" and params {2, 3} give
        // {"id":"1","method":"add","params":...}. The params text comes from jsonSerializer. The
        // version key is not written here.
        strBuffer.append("{\"" + KEY_ID + "\":");
        strBuffer.append(JSONObject.quote(iaRequest.getID()));
        strBuffer.append(",\"" + KEY_METHOD + "\":");
        strBuffer.append(JSONObject.quote(iaRequest.getMethod()));
        // A null or zero-length params array leaves the params member out entirely.
        if ((iaRequest.getParams() != null) && (iaRequest.getParams().length > 0)) {
            strBuffer.append(",\"" + KEY_PARAMS + "\":");
            strBuffer.append(jsonSerializer.marshalObject(iaRequest.getParams()));
        }
        strBuffer.append('}');
        return strBuffer.toString();
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public IAJsonRpcRequest unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException  {
        try {
            IAJsonRpcRequest iaRequest;
            JSONArray jsonParameter;
            JSONObject jsonRequest;

            if (oData instanceof String) {
                jsonRequest = new JSONObject((String) oData);
            } else {
                jsonRequest = (JSONObject) oData;
            }
            iaRequest = new IAJsonRpcRequest();
            // getString throws when id or method is missing, and the catch rewraps it as
            // IAUnmarshalException.
            iaRequest.setID(jsonRequest.getString(KEY_ID));
            iaRequest.setMethod(jsonRequest.getString(KEY_METHOD));
            if (jsonRequest.has(KEY_VERSION)) {
                iaRequest.setVersion(jsonRequest.getString(KEY_VERSION));
            }
            if (jsonRequest.has(KEY_PARAMS)) {
                // getJSONArray throws if params is present but is not a JSON array.
                jsonParameter = jsonRequest.getJSONArray(KEY_PARAMS);
                {
                    Object[] arrayParameter = new Object[jsonParameter.length()];

                    for (int i = 0; i < arrayParameter.length; i++) {
                        // Values are copied as returned by JSONArray.get, for example Integer,
                        // String, JSONObject, JSONArray or JSONObject.NULL. No conversion to
                        // declared method parameter types happens here.
                        arrayParameter[i] = jsonParameter.get(i);
                    }
                    iaRequest.setParams(arrayParameter);
                }
            }
            return iaRequest;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
