/*
 * Converts ID positions to and from JSON objects with an optional quoted id, longitude and
 * latitude, and an optional altitude. Coordinates pass through the inherited getDoubleValue, so by
 * default they are cut, not rounded, after six fractional digits. unmarshalObject sets each key it
 * finds on a new IAIDPosition and accepts the id as a string or a number.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPosition;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerIDPosition extends IAAbstractWGS86Serializer {
	
	public static final String KEY_ID = "id";
	public static final String KEY_ALTITUDE = "alt";
	public static final String KEY_LATITUDE = "lat";
	public static final String KEY_LONGITUDE = "long";

	public IAJsonSerializerIDPosition() {
		
		arrayClasses = new Class<?>[] { IAIDPositionInterface.class, IAIDPosition.class };
	}
	
	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		
		IAIDPositionInterface iaPosition = (IAIDPositionInterface) oData;
		
		StringBuilder strBuffer = new StringBuilder(nBufferSize);
		strBuffer.append('{');
		
		// The id is written first, so the comma logic below only needs to know whether the id was
		// written.
		if (iaPosition.hasID()) {
			
			strBuffer.append("\"");
			strBuffer.append(KEY_ID);
			strBuffer.append("\":\"");
			strBuffer.append(iaPosition.getID());
			strBuffer.append('"');
		}
		
		// Altitude is nested inside this validity check, so an invalid position also drops its
		// altitude and is written as {"id":"5"} or "{}".
		if (iaPosition.isValid()) {
			
			if (iaPosition.hasID())
				strBuffer.append(',');
			
			strBuffer.append("\"");
			strBuffer.append(KEY_LONGITUDE);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaPosition.getLongitude()));
			strBuffer.append(",\"");
			strBuffer.append(KEY_LATITUDE);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaPosition.getLatitude()));
			
			if (iaPosition.hasAltitude()) {
				
				strBuffer.append(",\"");
				strBuffer.append(KEY_ALTITUDE);
				strBuffer.append("\":");
				strBuffer.append(getDoubleValue(iaPosition.getAltitude()));
			}						
		}
		
		strBuffer.append('}');
		return strBuffer.toString();
	}

	@Override
	public Object unmarshalObject(Class<?> classReturnType, Object oData)
			throws IAUnmarshalException {

		try {

			JSONObject jsonObject;

			if (oData instanceof String)
				jsonObject = new JSONObject((String) oData);

			else
				jsonObject = (JSONObject) oData;

			IAIDPosition iaPosition = new IAIDPosition();

			if (jsonObject.has(KEY_LONGITUDE))
				iaPosition.setLongitude(jsonObject.getDouble(KEY_LONGITUDE));

			if (jsonObject.has(KEY_LATITUDE))
				iaPosition.setLatitude(jsonObject.getDouble(KEY_LATITUDE));

			// Keys are read independently; if one is missing, for example latitude, that field
			// stays at the object's default.
			if (jsonObject.has(KEY_ALTITUDE))
				iaPosition.setAltitude(jsonObject.getDouble(KEY_ALTITUDE));
			
			// the id may come as string or as number
			if (jsonObject.has(KEY_ID)) {
				
				Object oValue = jsonObject.get(KEY_ID);
				// A numeric string like "5" goes through Long.valueOf and a number through
				// longValue(); anything else throws and is wrapped below.
				if (oValue.getClass() == String.class)
					iaPosition.setID(Long.valueOf((String) oValue));
				else iaPosition.setID(((Number) oValue).longValue());
			}
			
			return iaPosition;
		}

		catch (Exception exc) {

			throw new IAUnmarshalException("Invalid data.", exc);
		}
	}

}
