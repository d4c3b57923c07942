/*
 * Maps long[] to a JSON array whose elements are quoted decimal strings, and maps such arrays
 * back. Marshalling builds the text by hand, so {5, -3} becomes ["5","-3"]. Unmarshalling accepts
 * JSON text or a parsed JSONArray. Each element may be a quoted number or a bare Integer or Long.
 * Parse and cast failures are reported as IAUnmarshalException.
 */
package org.zenvavo.remoting.serializer.json;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for <code>long[]</code>. All <code>long</code> values will be converted
 * to <code>String</code> values in the JSON array. 
 * 
 *
 */
public class IAJsonSerializerArrayPrimitiveLongAsString extends IAAbstractSerializer {

    /**
     * Constructor
     */
    public IAJsonSerializerArrayPrimitiveLongAsString() {
        this.arrayClasses = new Class[]{long[].class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#marshalObject(java.lang.Object)
     */
    @Override
    public String marshalObject(Object oData) {
        long[] arrayData;
        int nLength;
        StringBuilder strBuffer;

        arrayData = (long[]) oData;
        // For a long[] this equals arrayData.length.
        nLength = Array.getLength(oData);
        if (nLength != 0) {
            // Sets an initial capacity of 20 characters per element. Long.MIN_VALUE alone takes 20
            // characters, so the quotes and commas can still make the builder grow.
            strBuffer = new StringBuilder(nLength * 20);
            strBuffer.append('[');
            // There is no loop condition. The element is written first, and then a comma is added
            // unless this was the last index. This relies on the non-empty check above, since an
            // empty array would fail at arrayData[0].
            for (int i = 0; ; i++) {
                strBuffer.append('"');
                strBuffer.append(arrayData[i]);
                strBuffer.append('"');
                if (i < nLength - 1) {
                    strBuffer.append(',');
                } else {
                    break;
                }
            }
            strBuffer.append(']');
            return strBuffer.toString();
        }
        // An empty array gives the literal text [] instead of going through the builder.
        return "[]";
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
                // The string is parsed as a whole JSON array. Invalid JSON throws, and the catch
                // rewraps it.
                jsonArray = new JSONArray((String) oData);
            } else {
                jsonArray = (JSONArray) oData;
            }
            // The result has one slot per JSON element. There is no skipping, so a JSON null
            // element fails the Long cast.
            arrayReturn = new long[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                Object oValue = jsonArray.get(i);

                // Quoted elements are parsed with Long.valueOf. Unquoted elements must already be
                // Integer or Long objects, or the cast throws and is reported as IAUnmarshalException.
                if (oValue instanceof String) {
                    // For example, "12" becomes 12, while "1.5" or "abc" throws
                    // NumberFormatException, which is rewrapped below.
                    oValue = Long.valueOf(oValue.toString());
                } else if (oValue instanceof Integer) {
                    oValue = Long.valueOf(((Integer) oValue).longValue());
                } else {
                    oValue = (Long) oValue;
                }
                arrayReturn[i] = ((Long) oValue).longValue();
            }
            return arrayReturn;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
