/*
 * Converts Access objects to and from JSON. Marshalling quotes the object's toString text as a
 * JSON string. Unmarshalling rebuilds an Access from the string value.
 */
package org.zenvavo.mobeedo.android.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Class: IAJsonSerializerAccess<br/>
 * <br/>
 * Description:<br/>
 * JSON serializer for Access<br/>
 */
public class IAJsonSerializerAccess extends IAAbstractSerializer {
	
	/**
	 * Constructor
	 */
	public IAJsonSerializerAccess () {
		super();

		// Declares Access as the one class this serializer is set up for.
		arrayClasses = new Class<?>[] { Access.class }; 
	}
	
	@Override
	public String marshalObject(Object oData) throws NullPointerException {
		return JSONObject.quote(oData.toString());
	}

	@Override
	public Object unmarshalObject (Class<?> classReturnType, Object oData) throws IAUnmarshalException {
		// Only an exact String is accepted. Anything else is rejected, with its class name in the
		// message.
		if (oData.getClass() != String.class) {
			throw new IAUnmarshalException("Invalid data. (class="+oData.getClass().getName()+")");
		}
		Access access = new Access(oData.toString());
		
		return access;
	}
}
