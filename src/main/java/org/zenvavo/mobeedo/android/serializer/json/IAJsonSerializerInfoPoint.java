/*
 * Converts an InfoPoint to and from a JSON object with "id", "long" and "lat" fields. The id is
 * written quoted, and the coordinates are formatted with the inherited getDoubleValue.
 * Unmarshalling accepts a string or a JSONObject and defaults each missing field to 0. It builds
 * the point from the id and a LatLng made of latitude and longitude. Any failure is rethrown as
 * IAUnmarshalException.
 */
package org.zenvavo.mobeedo.android.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAAbstractWGS86Serializer;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Class: IAJsonSerializerInfoPoint<br/>
 * <br/>
 * Description:<br/>
 * JSON serializer for InfoPoint<br/>
 */
public class IAJsonSerializerInfoPoint extends IAAbstractWGS86Serializer {

	public static final String KEY_ID = "id";
	public static final String KEY_LONGITUDE = "long";
	public static final String KEY_LATITUDE = "lat";
	/**
	 * Altitude is never written, and when reading it is only checked for, never read.
	 */
	public static final String KEY_ALTITUDE = "alt";

	/**
	 * Constructor
	 */
	public IAJsonSerializerInfoPoint () {
		super();
		
		arrayClasses = new Class[] { InfoPoint.class }; 
	}

	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		InfoPoint point = (InfoPoint) oData;
		StringBuilder strBuffer = new StringBuilder(nBufferSize);
		
		strBuffer.append('{');
		strBuffer.append('"');
		strBuffer.append(KEY_ID);
		strBuffer.append('"');
		strBuffer.append(':');
		strBuffer.append('"');
		strBuffer.append(point.getId());
		strBuffer.append('"');
		strBuffer.append(',');
		
		strBuffer.append('"');
		strBuffer.append(KEY_LONGITUDE);
		strBuffer.append('"');		
		strBuffer.append(':');
		// Longitude is written before latitude, the reverse of the LatLng constructor order used
		// when reading.
		strBuffer.append(getDoubleValue(point.getLongitude()));

		strBuffer.append(',');

		strBuffer.append('"');
		strBuffer.append(KEY_LATITUDE);
		strBuffer.append('"');		
		strBuffer.append(':');
		strBuffer.append(getDoubleValue(point.getLatitude()));
		
		strBuffer.append('}');

		return strBuffer.toString();
	}

	@Override
	public Object unmarshalObject (Class<?> classReturnType, Object oData) throws IAUnmarshalException {
		try {
			JSONObject jsonObject = oData instanceof String ? new JSONObject((String) oData) : (JSONObject)oData;
			double lng = 0;
			double lat = 0;
			long id = 0;
			Object oValue = null;

			if (jsonObject.has(KEY_LONGITUDE)) {
				lng = jsonObject.getDouble(KEY_LONGITUDE);
			}
			if (jsonObject.has(KEY_LATITUDE)) {
				lat = jsonObject.getDouble(KEY_LATITUDE);
			}
			// the altitude is not used
			jsonObject.has(KEY_ALTITUDE);
			if (jsonObject.has(KEY_ID)) {
				oValue = jsonObject.get(KEY_ID);
				
				if (oValue.getClass() == String.class) {
					// A string id such as "42" becomes 42. Any other value must be a Number.
					id = Long.valueOf((String)oValue);
				} else {
					id = ((Number)oValue).longValue();
				}
			}
			
			// LatLng takes latitude first. For example, {"long":11.5,"lat":48.1} gives
			// LatLng(48.1, 11.5).
			InfoPoint point = new InfoPoint(id, new LatLng(lat, lng));

			return point; 
		} catch (Exception e) {
			throw new IAUnmarshalException("Invalid data.", e);
		}
	}
}
