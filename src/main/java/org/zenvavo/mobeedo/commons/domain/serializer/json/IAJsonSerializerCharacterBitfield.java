/*
 * Writes a character bitfield as a quoted JSON string of its toString() text and rebuilds it from
 * a string.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.utils.IACharacterBitfield;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

public class IAJsonSerializerCharacterBitfield extends IAAbstractSerializer {

	public IAJsonSerializerCharacterBitfield() {

		arrayClasses = new Class<?>[] { IACharacterBitfield.class };
	}

	@Override
	public String marshalObject(Object oData) throws NullPointerException {

		// quote adds the surrounding quotes and escapes the characters JSON forbids inside a
		// string.
		return JSONObject.quote(oData.toString());
	}

	@Override
	public Object unmarshalObject(Class<?> classReturnType, Object oData)
			throws IAUnmarshalException {

		// Only an exact String is accepted; a JSONObject or any other class is rejected with its
		// class name in the message.
		if (oData.getClass() != String.class)
			throw new IAUnmarshalException("Invalid data. (class="
					+ oData.getClass().getName() + ")");
		else
			return new IACharacterBitfield(oData.toString());
	}
}
