/*
 * Turns JSON arrays back into boolean[]. Marshalling comes from the primitive-array superclass,
 * which writes each element's toString as true or false.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONArray;
import org.zenvavo.remoting.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * A class for de-/serializing primitive boolean arrays to JSON.
*/
public class IAJsonSerializerArrayPrimitiveBoolean extends IAAbstractJsonSerializerArrayPrimitive
{

    /**
     * Constructor to create this de-/serializer.
     */
    public IAJsonSerializerArrayPrimitiveBoolean() {
        // Registering boolean[] makes IAJsonSerializer choose this class for that type.
        arrayClasses = new Class<?>[]{ boolean[].class };
    }

    @Override
    public Object unmarshalObject( Class<?> classReturnType, Object oData ) throws IAUnmarshalException {
        try {
            JSONArray jsonArray;
            // Takes JSON text or an already parsed JSONArray, and any other type fails the cast
            // and ends as IAUnmarshalException.
            if( oData instanceof String ) jsonArray = new JSONArray( (String)oData ); else jsonArray = (JSONArray)oData;
            boolean[] arrayReturn = new boolean[ jsonArray.length() ];

            for( int i = 0; i < jsonArray.length(); i++ ) {
                // getBoolean also takes the strings "true" and "false" in any case, and other
                // values throw JSONException.
                arrayReturn[i] = jsonArray.getBoolean( i );
            }

            return arrayReturn;
        } catch ( Exception e ) {
            throw new IAUnmarshalException( IAErrorCode.JSON_UNMARSHAL_INVALID_DATA, e );
        }
    }

}
