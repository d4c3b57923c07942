/*
 * Unmarshals float values. It parses a String with Float.valueOf, converts any Number with
 * floatValue, and rejects other types with IAUnmarshalException.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Serializer for <code>Float.class/float.class</code> objects.
 *
 */
public class IAJsonSerializerPrimitiveFloat extends IAAbstractJsonSerializerPrimitive {

    /**
     * Constructor
     */
    public IAJsonSerializerPrimitiveFloat() {
        this.arrayClasses = new Class[]{Float.class, float.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        if (oData.getClass() == String.class) {
            // Malformed text throws NumberFormatException, which is not wrapped.
            return Float.valueOf((String) oData);
        }
        if (oData instanceof Number) {
            // The value is rounded to the nearest float. A Double of 1e40 exceeds the float range
            // and becomes Infinity.
            return ((Number) oData).floatValue();
        }
        throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
    }
}
