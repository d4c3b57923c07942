/*
 * Converts 2D positions to and from JSON objects with "long" and "lat" keys. marshalObject writes
 * "{}" for an invalid position. Otherwise it writes both coordinates, each cut after six
 * fractional digits by default through the inherited getDoubleValue. unmarshalObject reads
 * whichever keys are present into a new IAPosition2d.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2d;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerPosition2d extends IAAbstractWGS86Serializer {

	public static final String KEY_LATITUDE = "lat";

	public static final String KEY_LONGITUDE = "long";

	public IAJsonSerializerPosition2d() {

		arrayClasses = new Class<?>[] { IAPosition2dInterface.class,
				IAPosition2d.class };
	}

	@Override
	public String marshalObject(Object oData) throws NullPointerException {

		IAPosition2dInterface iaPosition2d = (IAPosition2dInterface) oData;
		String strSerialized;

		if (!iaPosition2d.isValid())
			strSerialized = "{}";

		else {

			StringBuilder strBuffer = new StringBuilder(nBufferSize);

			strBuffer.append("{\"");
			strBuffer.append(KEY_LONGITUDE);
			strBuffer.append("\":");
			// Longitude comes before latitude; for example, 13.4049999 and 52.52 are written as
			// {"long":13.404999,"lat":52.52}.
			strBuffer.append(getDoubleValue(iaPosition2d.getLongitude()));
			strBuffer.append(",\"");
			strBuffer.append(KEY_LATITUDE);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaPosition2d.getLatitude()));

			strBuffer.append('}');
			strSerialized = strBuffer.toString();
		}

		return strSerialized;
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

			IAPosition2d iaPosition = new IAPosition2d();

			if (jsonObject.has(KEY_LONGITUDE))
				iaPosition.setLongitude(jsonObject.getDouble(KEY_LONGITUDE));

			// A missing key leaves that coordinate at the object's default, so {"lat":1} still
			// returns a position.
			if (jsonObject.has(KEY_LATITUDE))
				iaPosition.setLatitude(jsonObject.getDouble(KEY_LATITUDE));
			
			return iaPosition;
		}

		catch (Exception exc) {

			// Malformed text, a non-numeric coordinate, or input that is neither a String nor a
			// JSONObject all end up here.
			throw new IAUnmarshalException("Invalid data.", exc);
		}
	}
}
