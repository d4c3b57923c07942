/*
 * Writes a long as a quoted JSON string, so "42" rather than 42. Strings and numbers both read
 * back into a Long, and bad input raises an unmarshal exception.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * De/serializes long values as JSON strings. Unmarshalling accepts both
 * strings and numbers.
 */
public class IAJsonSerializerPrimitiveLongAsString extends IAAbstractSerializer {
    /**
     * The longest long text, -9223372036854775808, is 20 characters; with two quotes that is 22,
     * within this capacity.
     */
    public static final int LONG_BUFFER = 25;

    public IAJsonSerializerPrimitiveLongAsString() {
        arrayClasses = new Class<?>[] { Long.class, Long.TYPE };
    }

    @Override
    public String marshalObject(Object oData) {
        StringBuilder strBuffer = new StringBuilder(LONG_BUFFER);
        strBuffer.append('"');
        // No escaping is needed, because a number's text holds only digits and a minus sign.
        strBuffer.append(oData.toString());
        strBuffer.append('"');
        return strBuffer.toString();
    }

    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        // Wraps the NumberFormatException from a non-numeric string in an unmarshal exception.
        try {
            if (oData.getClass() == String.class) {
                return Long.valueOf((String) oData);
            } else if (oData instanceof Number) {
                return ((Number) oData).longValue();
            }
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
        // Reached only when the data is neither a String nor a Number.
        throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
    }
}
