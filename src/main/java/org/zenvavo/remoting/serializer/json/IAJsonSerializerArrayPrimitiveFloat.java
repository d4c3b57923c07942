/*
 * Turns JSON arrays into float[] by reading each entry as a double and narrowing it. Marshalling
 * writes each element through the superclass.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONArray;
import org.zenvavo.remoting.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * A class for de-/serializing primitive float arrays to JSON.
*/
public class IAJsonSerializerArrayPrimitiveFloat extends IAAbstractJsonSerializerArrayPrimitive {

    /**
     * Constructor to create this de-/serializer.
     */
    public IAJsonSerializerArrayPrimitiveFloat() {
        arrayClasses = new Class<?>[]{ float[].class };
    }

    @Override
    public Object unmarshalObject( Class<?> classReturnType, Object oData ) throws IAUnmarshalException {
        try {
            JSONArray jsonArray;
            // Takes JSON text or a parsed JSONArray, and any other input fails the cast and is
            // wrapped below.
            if( oData instanceof String ) jsonArray = new JSONArray( (String)oData ); else jsonArray = (JSONArray)oData;
            float[] arrayReturn = new float[ jsonArray.length() ];

            for( int i = 0; i < jsonArray.length(); i++ ) {
                // Narrowing rounds to the nearest float, so 0.1 is stored as 0.1f, and values
                // beyond about 3.4e38 become Infinity.
                arrayReturn[i] = (float)jsonArray.getDouble( i );
            }

            return arrayReturn;
        } catch ( Exception e ) {
            throw new IAUnmarshalException( IAErrorCode.JSON_UNMARSHAL_INVALID_DATA, e );
        }
    }

}
