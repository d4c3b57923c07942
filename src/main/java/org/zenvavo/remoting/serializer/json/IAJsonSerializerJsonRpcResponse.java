/*
 * Converts response objects to and from JSON objects. Marshalling writes the id, then either a
 * result member or an error member, never both. The choice depends on whether getError() is null.
 * The result is serialized through the inherited jsonSerializer. Unmarshalling requires id, and
 * takes error, version and result only when present. It can set both error and result if the input
 * carries both.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONObject;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcError;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcResponse;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for <code>IAJsonRpcResponse</code> classes.
 * 
 *
 */
public class IAJsonSerializerJsonRpcResponse extends IAAbstractSerializer {

    /**
     * JSON member names used for the response and for its nested error object.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_ERROR = "error";
    public static final String KEY_ID = "id";
    public static final String KEY_MSG = "msg";
    public static final String KEY_RESULT = "result";
    public static final String KEY_VERSION = "version";

    /**
     * Constructor
     */
    public IAJsonSerializerJsonRpcResponse() {
        this.arrayClasses = new Class[]{IAJsonRpcResponse.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#marshalObject(java.lang.Object)
     */
    @Override
    public String marshalObject(Object oData) {
        IAJsonRpcError iaError;
        IAJsonRpcResponse iaResponse;
        StringBuilder strBuffer;

        iaResponse = (IAJsonRpcResponse) oData;
        strBuffer = new StringBuilder(nBufferSize);
        strBuffer.append("{\"" + KEY_ID + "\":");
        strBuffer.append(JSONObject.quote(iaResponse.getID()));
        iaError = iaResponse.getError();
        // Without an error, the result is written, and a null result is still passed to
        // jsonSerializer. With an error, the result member is omitted.
        if (iaError == null) {
            // The literal ",\"result\":" spells out the same name as KEY_RESULT.
            strBuffer.append(",\"result\":");
            strBuffer.append(jsonSerializer.marshalObject(iaResponse.getResult()));
        } else {
            strBuffer.append(",\"error\":");
            strBuffer.append("{\"" + KEY_CODE + "\":");
            // The code is appended unquoted. For example, id "7", code 5 and msg "bad" give
            // {"id":"7","error":{"code":5,"msg":"bad"}}.
            strBuffer.append(iaError.getCode());
            {
                String strMessage = iaError.getMsg();

                // A null message leaves the msg member out, giving {"code":5} alone.
                if (strMessage != null) {
                    strBuffer.append(",\"" + KEY_MSG + "\":");
                    strBuffer.append(JSONObject.quote(strMessage));
                }
            }
            // Closes the nested error object. The append after the if/else closes the outer
            // response object.
            strBuffer.append('}');
        }
        strBuffer.append('}');
        return strBuffer.toString();
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public IAJsonRpcResponse unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            IAJsonRpcResponse iaResponse;
            JSONObject jsonResponse;

            if (oData instanceof String) {
                jsonResponse = new JSONObject((String) oData);
            } else {
                jsonResponse = (JSONObject) oData;
            }
            iaResponse = new IAJsonRpcResponse();
            {
                // A missing id throws from getString and is rewrapped below.
                iaResponse.setID(jsonResponse.getString(KEY_ID));
            }
            if (jsonResponse.has(KEY_ERROR)) {
                JSONObject jsonError = jsonResponse.getJSONObject(KEY_ERROR);

                if (jsonError != JSONObject.NULL) {
                    // code must be present and convertible to int. msg is optional and becomes
                    // null when absent.
                    iaResponse.setError(new IAJsonRpcError(jsonError.getInt(KEY_CODE), jsonError.has(KEY_MSG) ? jsonError.getString(KEY_MSG) : null));
                }
            }
            if (jsonResponse.has(KEY_VERSION)) {
                iaResponse.setVersion(jsonResponse.getString(KEY_VERSION));
            }
            if (jsonResponse.has(KEY_RESULT)) {
                // The result stays as the raw org.json value, whatever it is.
                iaResponse.setResult(jsonResponse.get(KEY_RESULT));
            }
            return iaResponse;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
