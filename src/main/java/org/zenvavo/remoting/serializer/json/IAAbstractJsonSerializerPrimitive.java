package org.zenvavo.remoting.serializer.json;

import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * A class for serializing primitive types to JSON.
<p>
The IAAbstractJsonSerializerPrimitive inherits from the {@link org.zenvavo.remoting.serializer.IAAbstractSerializer IAAbstractSerializer} and implements the serialization algorithm used for all primitive types such as {@code Integer, Double or Long}.
*/
public abstract class IAAbstractJsonSerializerPrimitive extends IAAbstractSerializer
{

    @Override
    public String marshalObject( Object oData ) {
        // A null value throws NullPointerException here; the manager's marshalObject handles null
        // before delegating.
        return oData.toString();
    }

}
