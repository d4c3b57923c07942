/*
 * Converts range objects to a two-key JSON object and back. marshalObject writes from and to as
 * quoted strings, or {} when the range reports itself invalid. unmarshalObject fills a raw IARange
 * from a JSON string or JSONObject, turning string values into Long and keeping other values as
 * they came.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.utils.IARange;
import org.zenvavo.mobeedo.commons.utils.IARangeInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serialize {@link IARange} objects.
 */
public class IAJsonSerializerRange extends IAAbstractSerializer {

    public final static String KEY_FROM = "from";
	public final static String KEY_TO = "to";

	@SuppressWarnings("unchecked")
	// for serialization type does not matter
	public IAJsonSerializerRange() {

		arrayClasses = new Class[] { IARangeInterface.class };
	}

	/**
	 * Marshal {@link IARange} to JSON.
	 */
	public String marshalObject(Object oData) throws NullPointerException {

		IARangeInterface<?> iaRange = (IARangeInterface<?>) oData;

		// An invalid range writes no keys, so reading {} back yields an IARange with neither bound
		// set.
		if (!iaRange.isValid()) {

			return "{}";
		}
		StringBuilder strBuffer = new StringBuilder(nBufferSize);

		strBuffer.append("{\"");
		strBuffer.append(KEY_FROM);
		strBuffer.append("\":\"");
		// The cast to Object selects the append(Object) overload, which writes the bound's string
		// form inside quotes: a range from 5 to 10 gives {"from":"5","to":"10"}.
		strBuffer.append((Object) iaRange.getFrom());
		strBuffer.append("\",\"");
		strBuffer.append(KEY_TO);
		strBuffer.append("\":\"");
		// Because both bounds are written quoted, they are read back as Long whatever their
		// original type. A range from 1.5 to 2.5 writes "1.5", which Long.valueOf rejects on
		// reading.
		strBuffer.append((Object) iaRange.getTo());
		strBuffer.append("\"}");

		return strBuffer.toString();
	}

	/**
	 * Unmarshal JSON to {@link IARange}.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {

		JSONObject jsonObject;
		IARange iaRange;

		try {

			if (oData instanceof String) {

				jsonObject = new JSONObject((String) oData);

			} else {

                jsonObject = (JSONObject) oData;
			}
			iaRange = new IARange();
			if (jsonObject.has(KEY_FROM)) {

				Comparable<?> oValue = (Comparable<?>) jsonObject.get(KEY_FROM);
				// Quoted values come back as Long, so 5..10 returns as Long 5 and Long 10.
				// Non-string values are stored unchanged. A non-numeric string throws
				// NumberFormatException, which the catch below wraps in IAUnmarshalException.
				if (oValue.getClass() == String.class) {

					iaRange.setFrom(Long.valueOf((String) oValue));

				} else {

					iaRange.setFrom(oValue);
				}
			}
			if (jsonObject.has(KEY_TO)) {

				Comparable<?> oValue = (Comparable<?>) jsonObject.get(KEY_TO);
				if (oValue.getClass() == String.class) {

					iaRange.setTo(Long.valueOf((String) oValue));

				} else {

					iaRange.setTo(oValue);
				}
			}

		} catch (JSONException e) {

			// Only JSON and number-format failures are wrapped. A ClassCastException, for example
			// from oData of another type or from a value that is not Comparable, leaves the method
			// unwrapped.
			throw new IAUnmarshalException("Invalid data.", e);

		} catch (NumberFormatException e) {

			throw new IAUnmarshalException("Invalid data.", e);
		}

		return iaRange;
	}

}
