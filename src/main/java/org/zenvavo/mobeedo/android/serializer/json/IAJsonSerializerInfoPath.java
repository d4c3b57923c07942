/*
 * Converts an InfoPath to a JSON object with an "id" field and a "vertices" array, and back again.
 * The JSON for each vertex comes from the inherited jsonSerializer, called with the LatLng type.
 * Unmarshalling accepts a JSON string or a JSONObject. A missing key yields id 0 or an empty point
 * list. Any failure is rethrown as IAUnmarshalException.
 */
package org.zenvavo.mobeedo.android.serializer.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAAbstractWGS86Serializer;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Class: IAJsonSerializerInfoPath<br/>
 * <br/>
 * Description:<br/>
 * JSON serializer for InfoPath<br/>
 */
public class IAJsonSerializerInfoPath extends IAAbstractWGS86Serializer {
	public static final String KEY_ID = "id";
	public static final String KEY_VERTICES = "vertices";
	
	/**
	 * Constructor
	 */
	public IAJsonSerializerInfoPath () {
		super();

		arrayClasses = new Class[] { InfoPath.class }; 
	}

	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		InfoPath path = (InfoPath) oData;
		StringBuilder strBuffer = new StringBuilder(nBufferSize);
		
		strBuffer.append('{');
		strBuffer.append('"');
		strBuffer.append(KEY_ID);
		strBuffer.append('"');		
		strBuffer.append(':');
		strBuffer.append('"');
		// The id is written inside quotes, so it leaves as a JSON string. Unmarshalling accepts it
		// either as a string or as a number.
		strBuffer.append(path.getId());
		strBuffer.append('"');
		strBuffer.append(',');
		
		List<LatLng> points = path.getPoints();
		Iterator<LatLng> iter = points.iterator();
		// With no points, the "vertices" key is left out entirely.
		if (points.size() > 0) {
			strBuffer.append('"');
			strBuffer.append(KEY_VERTICES);
			strBuffer.append('"');		
			strBuffer.append(':');
			
			strBuffer.append('[');
			while (iter.hasNext()) {
				strBuffer.append(jsonSerializer.marshalObject(iter.next()));
				// still points left?
				if (iter.hasNext()) {
					strBuffer.append(',');
				}
			}
			strBuffer.append(']');
		}
		
		strBuffer.append('}');
		
		return strBuffer.toString();
	}

	@Override
	public Object unmarshalObject (Class<?> classReturnType, Object oData) throws IAUnmarshalException {
		try {
			// Any input other than a String or a JSONObject fails the cast, and the catch below
			// turns that into IAUnmarshalException.
			JSONObject jsonObject = oData instanceof String ? new JSONObject((String) oData) : (JSONObject)oData;
			long id = 0;
			Object oValue = null;
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			
			if (jsonObject.has(KEY_ID)) {
				oValue = jsonObject.get(KEY_ID);
				
				// A string id such as "42" is parsed to 42. Any other value must be a Number, or
				// the cast fails.
				if (oValue.getClass() == String.class) {
					id = Long.valueOf((String)oValue);
				} else {
					id = ((Number)oValue).longValue();
				}
			}
			if (jsonObject.has(KEY_VERTICES)) {
				JSONArray jsonArray = jsonObject.getJSONArray(KEY_VERTICES);
				for (int i=0; i < jsonArray.length(); i++) {
					// Each array element is passed on unchanged, and the result is cast to LatLng.
					LatLng point = (LatLng) jsonSerializer.unmarshalObject(LatLng.class, jsonArray.get(i));
					points.add(point);
				}
			}
			
			InfoPath infoPath = new InfoPath(id, points);

			return infoPath;
		} catch (Exception e) {
			throw new IAUnmarshalException("Invalid data.", e);
		}
	}
}
