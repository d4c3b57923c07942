package org.zenvavo.remoting.serializer.json;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * A class to de-/serialize object arrays to JSON.
*/
public class IAJsonSerializerArrayObject extends IAAbstractSerializer {

    /**
     * Registered for Object[], which by assignability also covers every non-primitive array type
     * that has no serializer of its own.
     */
    public IAJsonSerializerArrayObject() {
        arrayClasses = new Class<?>[]{ Object[].class };
    }

    @Override
    public String marshalObject( Object oData ) {
        // Each entry goes through the recursive serializer, which must be set; null entries become
        // "null". The buffer starts at nBufferSize, 2048 by default.
        Object[] arrayData = (Object[])oData;
        if( arrayData.length != 0 ) {
            StringBuilder strBuffer = new StringBuilder( nBufferSize );
            strBuffer.append( IAJsonSerializer.STRUCTURAL_ARRAY_OPEN );
            for( int i =  0; i < arrayData.length; i++ ) {
                strBuffer.append( jsonSerializer.marshalObject( arrayData[i] ) );
                if( i < arrayData.length - 1 ) strBuffer.append( IAJsonSerializer.STRUCTURAL_VALUE_SEPARATOR );
            }
            strBuffer.append( IAJsonSerializer.STRUCTURAL_ARRAY_CLOSE );

            return strBuffer.toString();
        } else {
            return IAJsonSerializer.STRUCTURAL_EMPTY_ARRAY;
        }
    }

    /**
     * JSON tömb visszaalakítása Java tömbbé.
     * @param classReturnType A visszatérési érték Java osztális típus. Az eredmény ezen belül létrehozása és visszatérése a függvény.
     * @param oData JSON reprezentációja a visszatérési értéknak.
     * @return A JSON paraméter adattagjaival feltöltött Java példány, ami a <var>classReturnType</var> példánya.
     * @throws IAUnmarshalException A szerializálás során fellépő hiba, mert mondjuk nem jó adat lett megadva.
     */
    @Override
    public Object unmarshalObject( Class<?> classReturnType, Object oData ) throws IAUnmarshalException {
        try {
            JSONArray jsonArray;
            if( oData instanceof String ) jsonArray = new JSONArray( (String)oData ); else jsonArray = (JSONArray)oData;
            // classReturnType must be an array type; otherwise getComponentType() is null and the
            // failure is wrapped below.
            Object arrayReturn = Array.newInstance( classReturnType.getComponentType(), jsonArray.length() );

            for( int i = 0; i < jsonArray.length(); i++ ) {
                Object oEntry = jsonArray.get( i );
                // A JSON null leaves the slot at its default null.
                if( oEntry != JSONObject.NULL ) {
					// Entries that already fit are stored as they are. Others are converted by the
					// component type, for example JSONObject entries into beans.
					if( classReturnType.getComponentType().isAssignableFrom( oEntry.getClass() ) ) {
						Array.set( arrayReturn, i, oEntry );
					} else {
						Array.set( arrayReturn, i, jsonSerializer.unmarshalObject( classReturnType.getComponentType(), oEntry ) );
					}
                }
            }

            return arrayReturn;
        } catch ( Exception e ) {
            throw new IAUnmarshalException( IAErrorCode.JSON_UNMARSHAL_INVALID_DATA, e );
        }
    }

}
