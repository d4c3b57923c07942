/*
 * Converts ID prisms to and from JSON objects holding an optional id, a vertex array and optional
 * bottom and top heights. Vertices are written and read one at a time through the inherited
 * jsonSerializer. Heights go through getDoubleValue, which by default cuts them after six
 * fractional digits. On reading, every key is optional and is applied to a new IAIDPrism, and the
 * id may be a string or a number.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerIDPrism extends IAAbstractWGS86Serializer {
	
	public static final String KEY_ID = "id";
	public static final String KEY_BOTTOM = "bottom";
	public static final String KEY_TOP = "top";
	public static final String KEY_VERTICES = "vertices";

	public IAJsonSerializerIDPrism() {
		
		arrayClasses = new Class<?>[] { IAIDPrismInterface.class, IAIDPrism.class };
	}
	
	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		
		IAIDPrismInterface iaIDPrism = (IAIDPrismInterface) oData;
		
		StringBuilder strBuffer = new StringBuilder(nBufferSize);
		strBuffer.append('{');
		
		if (iaIDPrism.hasID()) {
			
			strBuffer.append("\"");
			strBuffer.append(KEY_ID);
			strBuffer.append("\":\"");
			strBuffer.append(iaIDPrism.getID());
			strBuffer.append("\"");
		}
		
		// Heights are written only inside this branch, so a prism with no vertices is written
		// without bottom or top even when it has them, for example {"id":"3"}.
		if (iaIDPrism.getVertexSize() > 0) {
							
			// Whether a leading comma is needed depends on whether the id was written above.
			strBuffer.append(iaIDPrism.hasID() ? ",\"" : "\"");
			strBuffer.append(KEY_VERTICES);
			strBuffer.append("\":");
			strBuffer.append('[');

			IAPosition2dInterface iaPos;
			// The loop calls next() before hasNext(), so it depends on the size check above to
			// supply a first vertex; commas go only between entries.
			for (Iterator<IAPosition2dInterface> iter = iaIDPrism.iterateVertices();;) {

				iaPos = iter.next();
				strBuffer.append(jsonSerializer.marshalObject(iaPos));
				if (iter.hasNext()) strBuffer.append(',');
				else break;
			}

			strBuffer.append(']');
			
			if (iaIDPrism.hasBottom()) {
				
				strBuffer.append(",\"");
				strBuffer.append(KEY_BOTTOM);
				strBuffer.append("\":");
				strBuffer.append(getDoubleValue(iaIDPrism.getBottom()));
			}

			if (iaIDPrism.hasTop()) {

				strBuffer.append(",\"");
				strBuffer.append(KEY_TOP);
				strBuffer.append("\":");
				strBuffer.append(getDoubleValue(iaIDPrism.getTop()));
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

			IAIDPrism iaPrism = new IAIDPrism();

			if (jsonObject.has(KEY_BOTTOM))
				iaPrism.setBottom(jsonObject.getDouble(KEY_BOTTOM));

			if (jsonObject.has(KEY_TOP))
				iaPrism.setTop(jsonObject.getDouble(KEY_TOP));
			
			// the id may come as string or as number
			if (jsonObject.has(KEY_ID)) {
				
				Object oValue = jsonObject.get(KEY_ID);
				// A numeric string goes through Long.valueOf and a JSON number through
				// longValue(); anything else throws and is wrapped below.
				if (oValue.getClass() == String.class)
					iaPrism.setID(Long.valueOf((String) oValue));
				else iaPrism.setID(((Number) oValue).longValue());
			}
			
			if (jsonObject.has(KEY_VERTICES)) {
				
				JSONArray jsonArray = jsonObject.getJSONArray(KEY_VERTICES);
				
				// Vertices are appended in array order, each decoded as a 2D position.
				for (int i = 0; i < jsonArray.length(); i++)
					iaPrism.addVertex((IAPosition2dInterface) jsonSerializer.unmarshalObject(IAPosition2dInterface.class, jsonArray.get(i)));
			}
			
			return iaPrism;
		}

		catch (Exception exc) {

			throw new IAUnmarshalException("Invalid data.", exc);
		}
	}
}
