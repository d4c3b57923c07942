/*
 * Converts JSON-decoded data to an Integer. Strings are parsed as decimal text, any Number is
 * narrowed with intValue, and any other type raises an unmarshal exception naming its class.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerPrimitiveInteger extends IAAbstractJsonSerializerPrimitive {
    public IAJsonSerializerPrimitiveInteger() {
        arrayClasses = new Class<?>[] { Integer.class, Integer.TYPE };
    }

    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        Integer integer;
        if (oData.getClass() == String.class) {
            integer = Integer.valueOf((String) oData);
        } else if (oData instanceof Number) {
            // Narrowing truncates and wraps: 2.9 becomes 2, and 3000000000L becomes -1294967296.
            integer = ((Number) oData).intValue();
        } else {
            throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
        }
        return integer;
    }
}
