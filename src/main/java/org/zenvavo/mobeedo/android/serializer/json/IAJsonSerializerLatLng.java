/*
 * Converts a LatLng to and from a JSON object holding "long" and "lat" fields. Marshalling formats
 * each coordinate with the inherited getDoubleValue. Unmarshalling accepts a JSON string or a
 * JSONObject and sets a missing coordinate to 0, so {"lat":48.1} gives LatLng(48.1, 0).
 */
package org.zenvavo.mobeedo.android.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAAbstractWGS86Serializer;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Class: IAJsonSerializerLatLng<br/>
 * <br/>
 * Description:<br/>
 * JSON serializer for LatLng<br/>
 */
public class IAJsonSerializerLatLng extends IAAbstractWGS86Serializer {

	public static final String KEY_LONGITUDE = "long";
	public static final String KEY_LATITUDE = "lat";

	/**
	 * Constructor
	 */
	public IAJsonSerializerLatLng () {
		super();
		
		arrayClasses = new Class[] { LatLng.class }; 
	}

	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		LatLng point = (LatLng) oData;
		StringBuilder strBuffer = new StringBuilder(nBufferSize);
		
		strBuffer.append('{');
		
		strBuffer.append('"');
		strBuffer.append(KEY_LONGITUDE);
		strBuffer.append('"');		
		strBuffer.append(':');
		// Longitude comes first in the output, read through lng().
		strBuffer.append(getDoubleValue(point.lng()));
		
		strBuffer.append(',');

		strBuffer.append('"');
		strBuffer.append(KEY_LATITUDE);
		strBuffer.append('"');		
		strBuffer.append(':');
		strBuffer.append(getDoubleValue(point.lat()));
		
		strBuffer.append('}');

		return strBuffer.toString();
	}

	@Override
	public Object unmarshalObject (Class<?> classReturnType, Object oData) throws IAUnmarshalException {
		try {
			JSONObject jsonObject = oData instanceof String ? new JSONObject((String) oData) : (JSONObject)oData;
			double lng = 0;
			double lat = 0;

			if (jsonObject.has(KEY_LONGITUDE)) {
				lng = jsonObject.getDouble(KEY_LONGITUDE);
			}
			if (jsonObject.has(KEY_LATITUDE)) {
				lat = jsonObject.getDouble(KEY_LATITUDE);
			}
			
			// The constructor takes latitude first, even though the JSON lists longitude first.
			LatLng point = new LatLng(lat, lng);

			return point; 
		} catch (Exception e) {
			// A non-numeric coordinate or unparsable input is rethrown here as
			// IAUnmarshalException.
			throw new IAUnmarshalException("Invalid data.", e);
		}
	}
}
