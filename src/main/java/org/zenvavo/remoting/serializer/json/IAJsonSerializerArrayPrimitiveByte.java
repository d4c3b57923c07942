/*
 * Turns JSON arrays into byte[] by reading each entry as an int and narrowing it. Marshalling
 * writes each element through the superclass.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONArray;
import org.zenvavo.remoting.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerArrayPrimitiveByte extends IAAbstractJsonSerializerArrayPrimitive {

    /**
     * Constructor to create this de-/serializer.
     */
    public IAJsonSerializerArrayPrimitiveByte() {
        arrayClasses = new Class<?>[]{ byte[].class };
    }

    @Override
    public Object unmarshalObject( Class<?> classReturnType, Object oData ) throws IAUnmarshalException {
        try {
            JSONArray jsonArray;
            // Takes JSON text or a parsed JSONArray, and any other input fails the cast and is
            // wrapped below.
            if( oData instanceof String ) jsonArray = new JSONArray( (String)oData ); else jsonArray = (JSONArray)oData;
            byte[] arrayReturn = new byte[ jsonArray.length() ];

            for( int i = 0; i < jsonArray.length(); i++ ) {
                // The cast keeps only the low 8 bits, so 200 becomes -56 and 256 becomes 0, with
                // no range error.
                arrayReturn[i] = (byte)( jsonArray.getInt( i ) );
            }

            return arrayReturn;
        } catch ( Exception e ) {
            throw new IAUnmarshalException( IAErrorCode.JSON_UNMARSHAL_INVALID_DATA, e );
        }
    }

}
