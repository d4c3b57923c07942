/*
 * Serializes String[] to a JSON array of quoted strings and reads such arrays back. On the way
 * out, every element passes through JSONObject.quote, which adds the surrounding quotes and
 * escapes special characters. On the way in, the data is either JSON text or a parsed JSONArray,
 * and each element is read with getString. Errors are rewrapped as IAUnmarshalException.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Handles String[] only, as listed in the constructor.
 */
public class IAJsonSerializerArrayString extends IAAbstractJsonSerializerArrayPrimitive {

    /**
     * Constructor
     */
    public IAJsonSerializerArrayString() {
        this.arrayClasses = new Class[]{String[].class};
    }

    @Override
    public String marshalObject(Object oData) {
        String[] arrayData;
        StringBuilder strBuffer;

        arrayData = (String[]) oData;
        if (arrayData.length != 0) {
            // The starting capacity comes from the inherited nBufferSize; the builder grows past
            // it as needed.
            strBuffer = new StringBuilder(nBufferSize);
            strBuffer.append('[');
            // nSeparator is the last index, so a comma follows every element except the last. For
            // example, {"a", "b\"c"} becomes ["a","b\"c"] with the inner quote escaped.
            for (int i = 0, nSeparator = arrayData.length - 1; ; i++) {
                strBuffer.append(JSONObject.quote(arrayData[i]));
                if (i < nSeparator) {
                    strBuffer.append(',');
                } else {
                    break;
                }
            }
            strBuffer.append(']');
            return strBuffer.toString();
        }
        // An empty array gives [].
        return "[]";
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            String[] arrayReturn;
            JSONArray jsonArray;

            if (oData instanceof String) {
                jsonArray = new JSONArray((String) oData);
            } else {
                jsonArray = (JSONArray) oData;
            }
            arrayReturn = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString throws for an element it will not return as a string, and the catch
                // below turns that into IAUnmarshalException.
                arrayReturn[i] = jsonArray.getString(i);
            }
            return arrayReturn;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
