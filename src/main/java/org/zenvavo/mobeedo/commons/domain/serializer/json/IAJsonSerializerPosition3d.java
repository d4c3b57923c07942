/*
 * Converts 3D positions to and from JSON objects with longitude, latitude and an optional
 * altitude. Unlike the 2D serializer, this one writes the altitude even when the position is
 * invalid. The output can therefore be "{}", {"alt":a}, the two coordinates alone, or all three.
 * unmarshalObject fills a new IAPosition3d from whichever keys are present and casts it to the
 * requested return type.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3d;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3dInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerPosition3d extends IAAbstractWGS86Serializer {
	
	public static final String KEY_ID = "id";
	public static final String KEY_ALTITUDE = "alt";
	public static final String KEY_LATITUDE = "lat";
	public static final String KEY_LONGITUDE = "long";

	public IAJsonSerializerPosition3d() {
		
		arrayClasses = new Class<?>[] { IAPosition3dInterface.class, IAPosition3d.class };
	}
	
	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		
		IAPosition3dInterface iaPosition3d = (IAPosition3dInterface) oData;
		
		StringBuilder strBuffer = new StringBuilder(nBufferSize);
		strBuffer.append('{');
		
		if (iaPosition3d.isValid()) {
						
			strBuffer.append("\"");
			strBuffer.append(KEY_LONGITUDE);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaPosition3d.getLongitude()));
			strBuffer.append(",\"");
			strBuffer.append(KEY_LATITUDE);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaPosition3d.getLatitude()));			
		}
		
		if (iaPosition3d.hasAltitude()) {
			
			// The comma is needed only when longitude and latitude were written before it.
			if (iaPosition3d.isValid())
				strBuffer.append(',');
			
			strBuffer.append("\"");
			strBuffer.append(KEY_ALTITUDE);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaPosition3d.getAltitude()));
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

			IAPosition3d iaPosition = new IAPosition3d();

			if (jsonObject.has(KEY_LONGITUDE))
				iaPosition.setLongitude(jsonObject.getDouble(KEY_LONGITUDE));

			if (jsonObject.has(KEY_LATITUDE))
				iaPosition.setLatitude(jsonObject.getDouble(KEY_LATITUDE));
			
			if (jsonObject.has(KEY_ALTITUDE))
				iaPosition.setAltitude(jsonObject.getDouble(KEY_ALTITUDE));
			
			// If classReturnType cannot hold an IAPosition3d, the cast throws ClassCastException,
			// which the catch below turns into an IAUnmarshalException.
			return classReturnType.cast(iaPosition);
		}

		catch (Exception exc) {

			throw new IAUnmarshalException("Invalid data.", exc);
		}
	}

}
