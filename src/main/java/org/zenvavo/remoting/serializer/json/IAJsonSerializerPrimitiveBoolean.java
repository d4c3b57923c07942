/*
 * Unmarshals boolean values. It parses a String with Boolean.valueOf, returns Boolean data as is,
 * and rejects anything else with IAUnmarshalException.
 */
package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Serializer for <code>Boolean.class/boolean.class</code> objects.
 *
 */
public class IAJsonSerializerPrimitiveBoolean extends IAAbstractJsonSerializerPrimitive {

    /**
     * Constructor
     */
    public IAJsonSerializerPrimitiveBoolean() {
        this.arrayClasses = new Class[]{Boolean.class, boolean.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        if (oData.getClass() == String.class) {
            // Only "true", in any letter case, gives true. Any other string, such as "yes" or "1",
            // gives false.
            return Boolean.valueOf((String) oData);
        }
        if (oData instanceof Boolean) {
            return oData;
        }
        // For example, a Number such as Integer 1 ends up here; a null oData fails earlier, with
        // NullPointerException at getClass.
        throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getSimpleName() + ")");
    }
}
