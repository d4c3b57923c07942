/*
 * Unmarshals double values. It parses a String with Double.valueOf, converts any Number with
 * doubleValue, and rejects other types with IAUnmarshalException.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Serializer for <code>Double.class/double.class</code> objects.
 *
 */
public class IAJsonSerializerPrimitiveDouble extends IAAbstractJsonSerializerPrimitive {

    /**
     * Constructor
     */
    public IAJsonSerializerPrimitiveDouble() {
        this.arrayClasses = new Class[]{Double.class, double.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        if (oData.getClass() == String.class) {
            // Double.valueOf also accepts forms like "1e3" (1000.0) and "NaN". Malformed text
            // throws NumberFormatException unwrapped.
            return Double.valueOf((String) oData);
        }
        if (oData instanceof Number) {
            // For example, Integer 5 gives 5.0. A Long above 2^53 may lose precision.
            return ((Number) oData).doubleValue();
        }
        throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
    }
}
