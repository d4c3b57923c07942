/*
 * Converts JSON array data back into a Java long[] for unmarshalling. The input is either JSON
 * text or an already parsed JSONArray, and it is read one element at a time with getLong. Any
 * failure, including a null or wrongly typed argument, surfaces as IAUnmarshalException.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONArray;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Serializer for <code>long[]</code>.
 *
 */
public class IAJsonSerializerArrayPrimitiveLong extends IAAbstractJsonSerializerArrayPrimitive {

    /**
     * Constructor
     */
    public IAJsonSerializerArrayPrimitiveLong() {
        // arrayClasses holds long[] as the only class listed for this serializer.
        this.arrayClasses = new Class[]{long[].class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            long[] arrayReturn;
            JSONArray jsonArray;

            if (oData instanceof String) {
                jsonArray = new JSONArray((String) oData);
            } else {
                // A null oData passes this cast unchanged and then fails at length(). A type other
                // than String or JSONArray fails right here. Both cases are rewrapped below.
                jsonArray = (JSONArray) oData;
            }
            arrayReturn = new long[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // getLong throws a JSONException for an element it cannot convert to long, and the
                // catch rewraps it.
                arrayReturn[i] = jsonArray.getLong(i);
            }
            return arrayReturn;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
