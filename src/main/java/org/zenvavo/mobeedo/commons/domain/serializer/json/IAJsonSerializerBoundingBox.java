/*
 * Converts bounding squares and boxes to and from flat JSON objects of edge coordinates.
 * marshalObject writes west, east, north and south through the inherited getDoubleValue, which by
 * default cuts each number after six fractional digits instead of rounding it. It adds bottom and
 * top only for box instances that have them. unmarshalObject reads the same keys from a string or
 * an already parsed JSONObject and sets each one it finds on a new IABoundingBox.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBoxInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquare;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquareInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;

public class IAJsonSerializerBoundingBox extends IAAbstractWGS86Serializer {

	public static final String KEY_EAST = "east";
	public static final String KEY_WEST = "west";
	public static final String KEY_NORTH = "north";
	public static final String KEY_SOUTH = "south";
	public static final String KEY_BOTTOM = "bottom";
	public static final String KEY_TOP = "top";

	public IAJsonSerializerBoundingBox() {

		// Registers both square and box types, since marshalObject handles either one through the
		// square interface.
		arrayClasses = new Class<?>[] { IABoundingBox.class,
				IABoundingBoxInterface.class, IABoundingSquare.class,
				IABoundingSquareInterface.class };
	}

	@Override
	public String marshalObject(Object oData) throws NullPointerException {

		IABoundingSquareInterface iaSquare = (IABoundingSquareInterface) oData;
		String strSerialized;

		// An invalid square yields "{}" and none of its coordinates are read.
		if (!iaSquare.isValid())
			strSerialized = "{}";

		else {

			StringBuilder strBuffer = new StringBuilder(nBufferSize);
			strBuffer.append("{\"");
			strBuffer.append(KEY_WEST);
			strBuffer.append("\":");
			// getDoubleValue truncates rather than rounds: with the default setting, a west of
			// 8.123456789 is written as 8.123456.
			strBuffer.append(getDoubleValue(iaSquare.getWest()));
			strBuffer.append(",\"");
			strBuffer.append(KEY_EAST);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaSquare.getEast()));
			strBuffer.append(",\"");
			strBuffer.append(KEY_NORTH);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaSquare.getNorth()));
			strBuffer.append(",\"");
			strBuffer.append(KEY_SOUTH);
			strBuffer.append("\":");
			strBuffer.append(getDoubleValue(iaSquare.getSouth()));

			// add heights for bounding box
			if (oData instanceof IABoundingBoxInterface) {

				IABoundingBoxInterface iaBox = (IABoundingBoxInterface) oData;

				// Each height is written only when it is present, so a box with only a top ends in
				// ...,"south":s,"top":t}.
				if (iaBox.hasBottom()) {
					
					strBuffer.append(",\"");
					strBuffer.append(KEY_BOTTOM);
					strBuffer.append("\":");
					strBuffer.append(getDoubleValue(iaBox.getBottom()));
				}

				if (iaBox.hasTop()) {

					strBuffer.append(",\"");
					strBuffer.append(KEY_TOP);
					strBuffer.append("\":");
					strBuffer.append(getDoubleValue(iaBox.getTop()));
				}
			}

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

			// The result is always an IABoundingBox, whatever classReturnType asks for, and any
			// key absent from the input leaves that edge at the box's own default.
			IABoundingBox iaBox = new IABoundingBox();

			if (jsonObject.has(KEY_EAST))
				iaBox.setEast(jsonObject.getDouble(KEY_EAST));

			if (jsonObject.has(KEY_WEST))
				iaBox.setWest(jsonObject.getDouble(KEY_WEST));

			if (jsonObject.has(KEY_NORTH))
				iaBox.setNorth(jsonObject.getDouble(KEY_NORTH));

			if (jsonObject.has(KEY_SOUTH))
				iaBox.setSouth(jsonObject.getDouble(KEY_SOUTH));

			if (jsonObject.has(KEY_BOTTOM))
				iaBox.setBottom(jsonObject.getDouble(KEY_BOTTOM));

			if (jsonObject.has(KEY_TOP))
				iaBox.setTop(jsonObject.getDouble(KEY_TOP));
			
			return iaBox;
		}

		catch (Exception exc) {

			// Any failure is wrapped here with the original as cause, for example a non-numeric
			// coordinate, a null input, or input that is neither a String nor a JSONObject.
			throw new IAUnmarshalException("Invalid data.", exc);
		}
	}
}
