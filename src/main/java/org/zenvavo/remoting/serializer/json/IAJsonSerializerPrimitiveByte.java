/*
 * Unmarshals byte values. It parses a String with Byte.valueOf, narrows any Number with byteValue,
 * and rejects other types with IAUnmarshalException.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Serializer for <code>Byte.class/byte.class</code> objects.
 *
 */
public class IAJsonSerializerPrimitiveByte extends IAAbstractJsonSerializerPrimitive {

    /**
     * Constructor
     */
    public IAJsonSerializerPrimitiveByte() {
        this.arrayClasses = new Class[]{Byte.class, byte.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        if (oData.getClass() == String.class) {
            // Only -128 to 127 parses. "200" throws NumberFormatException, which is not wrapped.
            return Byte.valueOf((String) oData);
        }
        if (oData instanceof Number) {
            // A Number is truncated to its low 8 bits. For example, Integer 200 gives -56.
            return ((Number) oData).byteValue();
        }
        throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
    }
}
