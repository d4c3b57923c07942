/*
 * Handles strings and string-like types for JSON. Marshalling quotes and escapes the text.
 * Unmarshalling takes only a JSON string and rebuilds the requested type: a single char,
 * StringBuffer, StringBuilder, char[] or plain String.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

public class IAJsonSerializerString extends IAAbstractSerializer {
    public IAJsonSerializerString() {
        arrayClasses = new Class<?>[] { String.class, Character.class, Character.TYPE, StringBuilder.class,
                StringBuffer.class, char[].class };
    }

    @Override
    public String marshalObject(Object oData) {
        // A char[] is wrapped in a String first, because its own toString gives an identity text,
        // not its characters.
        return (oData instanceof char[]) ? JSONObject.quote(new String((char[]) oData)) : JSONObject.quote(oData
                .toString());
    }

    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        // The exact class check rejects numbers and booleans, so JSON 5 is never turned into the
        // string "5".
        if (oData.getClass() != String.class) {
            throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getName() + ")");
        }
        String strData = (String) oData;

        Object oReturn;

        if ((classReturnType == Character.TYPE) || (classReturnType == Character.class)) {
            // A char target needs exactly one character, so "" or "ab" is rejected.
            if (strData.length() != 1) {
                throw new IAUnmarshalException("Invalid data. (size=" + strData.length() + ")");
            }
            oReturn = strData.charAt(0);
        } else {
            if (classReturnType == StringBuffer.class) {
                oReturn = new StringBuffer(strData);
            } else if (classReturnType == StringBuilder.class) {
                oReturn = new StringBuilder(strData);
            } else if (classReturnType == char[].class) {
                oReturn = strData.toCharArray();
            } else {
                // Any other requested type gets the String itself.
                oReturn = strData;
            }
        }
        return oReturn;
    }
}
