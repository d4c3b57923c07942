/*
 * Converts unmarshalled values to one of seven primitive types or their wrappers, selected by
 * classReturnType. Data already assignable to the requested type is returned unchanged. A String
 * is parsed with the wrapper's valueOf, and any other Number is narrowed or widened with the
 * matching xxxValue method. Other cases throw IAUnmarshalException. Parse errors escape as
 * NumberFormatException, because this method has no try block.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Serializer for all primitive object classes, like <code>Integer.class</code> or <code>int.class</code>
 * 
 *
 */
public class IAJsonSerializerPrimitive extends IAAbstractJsonSerializerPrimitive {

    /**
     * Constructor
     */
    public IAJsonSerializerPrimitive() {
        // Covers boolean, byte, int, long, float, double and short together with their wrappers;
        // char and Character are not listed.
        this.arrayClasses = new Class[]{boolean.class, Boolean.class,
            byte.class, Byte.class,
            int.class, Integer.class,
            long.class, Long.class,
            float.class, Float.class,
            double.class, Double.class,
            short.class, Short.class
        };
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        // A null oData throws NullPointerException here.
        Class<?> classData = oData.getClass();

        // This returns early only for wrapper targets. int.class.isAssignableFrom(Integer.class)
        // is false, so primitive targets always reach the branches below.
        if (classReturnType.isAssignableFrom(classData)) {
            return oData;
        }
        if ((classReturnType == boolean.class) || (classReturnType == Boolean.class)) {
            if (classData == String.class) {
                return Boolean.valueOf((String) oData);
            }
            // For boolean targets, any non-String value is returned as is, even a value that is
            // not a Boolean.
            return oData;
        } else if ((classReturnType == int.class) || (classReturnType == Integer.class)) {
            if (classData == String.class) {
                // For example, "12" gives 12, while "12.5" throws NumberFormatException, which
                // propagates unchanged.
                return Integer.valueOf((String) oData);
            }
            if (oData instanceof Number) {
                // Narrowing can wrap silently. For example, a Long of 3000000000 gives
                // -1294967296.
                return ((Number) oData).intValue();
            }
        } else if ((classReturnType == long.class) || (classReturnType == Long.class)) {
            if (classData == String.class) {
                return Long.valueOf((String) oData);
            }
            if (oData instanceof Number) {
                return ((Number) oData).longValue();
            }
        } else if ((classReturnType == double.class) || (classReturnType == Double.class)) {
            if (classData == String.class) {
                return Double.valueOf((String) oData);
            }
            if (oData instanceof Number) {
                return ((Number) oData).doubleValue();
            }
        } else if ((classReturnType == float.class) || (classReturnType == Float.class)) {
            if (classData == String.class) {
                return Float.valueOf((String) oData);
            }
            if (oData instanceof Number) {
                return ((Number) oData).floatValue();
            }
        } else if ((classReturnType == byte.class) || (classReturnType == Byte.class)) {
            if (classData == String.class) {
                return Byte.valueOf((String) oData);
            }
            if (oData instanceof Number) {
                // byteValue keeps only the low 8 bits. For example, 300 gives 44.
                return ((Number) oData).byteValue();
            }
        } else if ((classReturnType == short.class) || (classReturnType == Short.class)) {
            if (classData == String.class) {
                return Short.valueOf((String) oData);
            }
            if (oData instanceof Number) {
                return ((Number) oData).shortValue();
            }
        }
        // Reached when data for a numeric target is neither String nor Number (for example a
        // Boolean for int.class), or when classReturnType matches none of the branches.
        throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
    }
}
