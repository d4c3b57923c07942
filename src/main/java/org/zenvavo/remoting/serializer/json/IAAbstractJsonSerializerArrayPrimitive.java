package org.zenvavo.remoting.serializer.json;

import java.lang.reflect.Array;

import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * A class for serializing primitive arrays to JSON.
<p>
The IAAbstractJsonSerializerArrayPrimitive inherits from the {@link org.zenvavo.remoting.serializer.IAAbstractSerializer IAAbstractSerializer} and implements the serialization algorithm used for all arrays of primitive types such as {@code int, double or boolean}.
*/
public abstract class IAAbstractJsonSerializerArrayPrimitive extends IAAbstractSerializer
{

    @Override
    public String marshalObject( Object oData ) {
        // Throws IllegalArgumentException if oData is not an array.
        int nLength = Array.getLength( oData );

        if( nLength != 0 ) {
            // Reserves about 20 characters per element, so 50 elements reserve 1000. nBufferSize
            // is not consulted here.
            StringBuilder strBuffer = new StringBuilder( nLength * 20 );
            strBuffer.append( IAJsonSerializer.STRUCTURAL_ARRAY_OPEN );
            for( int i =  0; i < nLength; i++ ) {
                // Array.get boxes each element, so it is never null. The boxed toString() gives
                // the text, for example true or 3.5.
                strBuffer.append( Array.get( oData, i ).toString() );
                if( i < nLength - 1 ) strBuffer.append( IAJsonSerializer.STRUCTURAL_VALUE_SEPARATOR );
            }
            strBuffer.append( IAJsonSerializer.STRUCTURAL_ARRAY_CLOSE );

            return strBuffer.toString();
        } else {
            return IAJsonSerializer.STRUCTURAL_EMPTY_ARRAY;
        }
    }

}
