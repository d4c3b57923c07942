/*
 * Converts cells to and from JSON objects holding a vertex list, a data payload and a time value.
 * It extends IAAbstractSerializer directly and does no number formatting itself. Vertices and data
 * are handed one by one to the inherited jsonSerializer, so their text depends on the serializers
 * that handle them. Unmarshalling always builds an IACell whose data is an array of maps,
 * regardless of T.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.cell.IACell;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

public class IAJsonSerializerCellMap<T> extends IAAbstractSerializer {

	public static final String KEY_DATA = "data";
	public static final String KEY_TIME = "time";
	public static final String KEY_VERTICES = "vertices";

	public IAJsonSerializerCellMap() {

		arrayClasses = new Class<?>[] { IACell.class, IACellInterface.class };
	}

	@SuppressWarnings("unchecked")
	@Override
	public String marshalObject(Object oData) throws NullPointerException {

		IACellInterface<T> iaCell = (IACellInterface<T>) oData;

		// An invalid cell is written as "{}" and nothing else on it is read.
		if (iaCell.isValid()) {

			StringBuilder strBuffer = new StringBuilder(nBufferSize);

			strBuffer.append("{\"");
			strBuffer.append(KEY_VERTICES);
			strBuffer.append("\":[");

			IAPosition2dInterface iaPos;
			// A comma is appended only while hasNext() reports another vertex, so the list never
			// ends with a trailing comma.
			for (Iterator<IAPosition2dInterface> iter = iaCell
					.iterateVertices();; ) {

				iaPos = iter.next();
				strBuffer.append(jsonSerializer.marshalObject(iaPos));
				if (iter.hasNext())
					strBuffer.append(',');
				else
					break;
			}

			strBuffer.append(']');
			strBuffer.append(",\"");
			strBuffer.append(KEY_DATA);
			strBuffer.append("\":");
			strBuffer.append(jsonSerializer.marshalObject(iaCell.getData()));

			strBuffer.append(",\"");
			strBuffer.append(KEY_TIME);
			strBuffer.append("\":");
			// The time is appended without quotes, matching the getLong read in unmarshalObject.
			strBuffer.append(iaCell.getTime());

			strBuffer.append('}');
			return strBuffer.toString();

		} else
			return "{}";
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object unmarshalObject(Class<?> classReturnType, Object oData)
			throws IAUnmarshalException {

		try {

			JSONObject jsonObject;

			if (oData instanceof String)
				jsonObject = new JSONObject((String) oData);

			else
				jsonObject = (JSONObject) oData;

			Object jsonData;
			IACell<Map<String, Object>[]> iaCell = new IACell<Map<String, Object>[]>();

			if (jsonObject.has(KEY_DATA)) {

				jsonData = jsonObject.get(KEY_DATA);
				// A JSON null under "data" is skipped, so the cell's data stays unset instead of
				// the null marker being passed to jsonSerializer.
				if (jsonData != JSONObject.NULL)
					iaCell.setData((Map<String, Object>[]) jsonSerializer
							.unmarshalObject(Map[].class, jsonData));
			}

			if (jsonObject.has(KEY_TIME)) {

				iaCell.setTime(jsonObject.getLong(KEY_TIME));
			}

			if (jsonObject.has(KEY_VERTICES)) {

				JSONArray jsonArray = jsonObject.getJSONArray(KEY_VERTICES);

				// Vertices are added in array order, each decoded as a 2D position.
				for (int i = 0; i < jsonArray.length(); i++)
					iaCell.addVertex((IAPosition2dInterface) jsonSerializer
							.unmarshalObject(IAPosition2dInterface.class,
									jsonArray.get(i)));
			}

			return iaCell;

		}

		catch (Exception exc) {

			throw new IAUnmarshalException("Invalid data.", exc);
		}
	}
}
