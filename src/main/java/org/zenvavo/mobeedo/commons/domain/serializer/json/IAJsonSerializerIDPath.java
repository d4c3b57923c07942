/*
 * Converts ID paths to and from JSON objects with an optional id and an optional vertices array.
 * The id is written as a quoted string but read back as either a string or a number. Each vertex
 * is passed to the inherited jsonSerializer in both directions. A path with neither an id nor
 * vertices becomes "{}".
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPath;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPathInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerIDPath extends IAAbstractWGS86Serializer {
	
	public static final String KEY_ID = "id";
	public static final String KEY_VERTICES = "vertices";

	public IAJsonSerializerIDPath() {
		
		arrayClasses = new Class<?>[] { IAIDPathInterface.class, IAIDPath.class };
	}
	
	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		
		IAIDPathInterface iaIDPath = (IAIDPathInterface) oData;
		
		StringBuilder strBuffer = new StringBuilder(nBufferSize);
		strBuffer.append('{');
		
		if (iaIDPath.hasID()) {
			
			strBuffer.append("\"");
			strBuffer.append(KEY_ID);
			strBuffer.append("\":\"");
			strBuffer.append(iaIDPath.getID());
			// The comma after the id is written only when vertices follow: id 7 with two vertices
			// gives {"id":"7","vertices":[...]}, while id 7 alone gives {"id":"7"}.
			strBuffer.append(iaIDPath.getVertexSize() > 0 ? "\"," : "\"");
		}
		
		// The loop below calls next() before it calls hasNext(), so it relies on this check to
		// guarantee at least one vertex.
		if (iaIDPath.getVertexSize() > 0) {
			
			strBuffer.append("\"");
			strBuffer.append(KEY_VERTICES);
			strBuffer.append("\":");
			strBuffer.append('[');
			
			IAPosition2dInterface iaPos;
			for (Iterator<IAPosition2dInterface> iter = iaIDPath.iterateVertices();;) {
				
				iaPos = iter.next();
				strBuffer.append(jsonSerializer.marshalObject(iaPos));
				if (iter.hasNext()) strBuffer.append(',');
				else break;
			}

			strBuffer.append(']');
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

			IAIDPath iaPath = new IAIDPath();

			// the id may come as string or as number
			if (jsonObject.has(KEY_ID)) {
				
				Object oValue = jsonObject.get(KEY_ID);
				// A numeric string such as "7" goes through Long.valueOf and a JSON number through
				// longValue(); a non-numeric string or any other type throws and ends up in the
				// wrapped exception below.
				if (oValue.getClass() == String.class)
					iaPath.setID(Long.valueOf((String) oValue));
				else iaPath.setID(((Number) oValue).longValue());
			}
			
			if (jsonObject.has(KEY_VERTICES)) {
				
				JSONArray jsonArray = jsonObject.getJSONArray(KEY_VERTICES);
				
				for (int i = 0; i < jsonArray.length(); i++)
					iaPath.addVertex((IAPosition2dInterface) jsonSerializer.unmarshalObject(IAPosition2dInterface.class, jsonArray.get(i)));
			}
			
			return iaPath;
		}

		catch (Exception exc) {

			throw new IAUnmarshalException("Invalid data.", exc);
		}
	}

}
