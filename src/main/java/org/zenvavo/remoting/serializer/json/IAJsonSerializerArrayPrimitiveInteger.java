/*
 * Turns JSON arrays into int[]. Marshalling goes through the superclass, which joins each
 * element's toString with commas inside brackets.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONArray;
import org.zenvavo.remoting.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * A class for de-/serializing primitive int arrays to JSON.
*/
public class IAJsonSerializerArrayPrimitiveInteger extends IAAbstractJsonSerializerArrayPrimitive
{

    /**
     * Constructor to create this de-/serializer.
     */
    public IAJsonSerializerArrayPrimitiveInteger() {
        arrayClasses = new Class<?>[]{ int[].class };
    }

    @Override
    public Object unmarshalObject( Class<?> classReturnType, Object oData ) throws IAUnmarshalException {
        try {
            JSONArray jsonArray;
            // Takes JSON text or a parsed JSONArray, and any other input fails the cast and ends
            // as IAUnmarshalException.
            if( oData instanceof String ) jsonArray = new JSONArray( (String)oData ); else jsonArray = (JSONArray)oData;
            int[] arrayReturn = new int[ jsonArray.length() ];

            for( int i = 0; i < jsonArray.length(); i++ ) {
                // getInt takes a number's int value, so 2.9 becomes 2, and it also parses numeric
                // strings. Non-numeric entries throw JSONException.
                arrayReturn[i] = jsonArray.getInt( i );
            }

            // An empty JSON array gives a zero-length int[], not null.
            return arrayReturn;
        } catch ( Exception e ) {
            throw new IAUnmarshalException( IAErrorCode.JSON_UNMARSHAL_INVALID_DATA, e );
        }

    }

}
