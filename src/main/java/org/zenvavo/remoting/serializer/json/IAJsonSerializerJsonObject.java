/*
 * Passes org.json JSONObject values straight through the serializer. Marshalling returns the
 * object's own JSON text. Unmarshalling parses a String or returns the given JSONObject itself,
 * without copying it.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for the <code>JSONObject</code> class.
 *
 */
public class IAJsonSerializerJsonObject extends IAAbstractSerializer {

    /**
     * Constructor
     */
    public IAJsonSerializerJsonObject() {
        this.arrayClasses = new Class[]{JSONObject.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#marshalObject(java.lang.Object)
     */
    @Override
    public String marshalObject(Object oData) {
        // JSONObject.toString produces the compact JSON text of the object.
        return oData.toString();
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            JSONObject jsonObject;

            if (oData instanceof String) {
                jsonObject = new JSONObject((String) oData);
            } else {
                // A null oData casts to null and is returned as null without an exception. Any
                // other non-JSONObject type fails the cast and is rewrapped.
                jsonObject = (JSONObject) oData;
            }
            return jsonObject;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
