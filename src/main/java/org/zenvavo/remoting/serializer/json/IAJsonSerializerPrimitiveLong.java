/*
 * Converts JSON-decoded data to a Long. Strings are parsed as decimal text, any Number is narrowed
 * with longValue, and any other type raises an unmarshal exception naming its class.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerPrimitiveLong extends IAAbstractJsonSerializerPrimitive {
    public IAJsonSerializerPrimitiveLong() {
        arrayClasses = new Class<?>[] { Long.class, Long.TYPE };
    }

    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        Long l;
        if (oData.getClass() == String.class) {
            l = Long.valueOf((String) oData);
        } else if (oData instanceof Number) {
            // A Double is truncated toward zero, so 2.9 becomes 2.
            l = ((Number) oData).longValue();
        } else {
            throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
        }
        return l;
    }
}
