/*
 * Encodes byte[] as a quoted JSON string of lowercase hex digits, two per byte, and decodes such
 * strings back. For example, {0x0A, -1} becomes "0aff". Decoding requires the data to be exactly a
 * String. It reads character pairs, rejects any non-hex digit with IAUnmarshalException, and
 * ignores a trailing odd character.
 */
package org.zenvavo.remoting.serializer.json;

import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for <code>byte[]</code>.
 * <p>
 * Since JSON does not support a format for binary data
 * the class uses a hex encoded JSON string. 
 * 
 *
 */
public class IAJsonSerializerBinary extends IAAbstractSerializer {

    /**
     * Constructor
     */
    public IAJsonSerializerBinary() {
        this.arrayClasses = new Class[]{byte[].class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#marshalObject(java.lang.Object)
     */
    @Override
    public String marshalObject(Object oData) {
        byte[] arrayData;
        StringBuilder strBuffer;

        arrayData = (byte[]) oData;
        // Two hex characters per byte fit exactly, so this builder never needs to grow.
        strBuffer = new StringBuilder(arrayData.length * 2);
        for (byte b : arrayData) {
            // The mask after the shift drops sign extension. For b = -1 (0xFF), (b >> 4) & 0xF is
            // 15, giving 'f', and the low nibble is also 'f'. Character.forDigit returns lowercase
            // letters.
            strBuffer.append(Character.forDigit((b >> 4) & 0xF, 16));
            strBuffer.append(Character.forDigit(b & 0xF, 16));
        }
        // An empty array yields "" (an empty JSON string).
        return JSONObject.quote(strBuffer.toString());
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        byte[] arrayReturn;

        // Only an exact String is accepted. A null oData throws NullPointerException from
        // getClass, since this method has no try block.
        if (!(oData.getClass() == String.class)) {
            throw new IAUnmarshalException("Invalid data. (class=" + oData.getClass().getName() + ")");
        }
        String strData = (String) oData;
        // One output byte is produced per two input characters.
        arrayReturn = new byte[strData.length() / 2];
        // With an odd length the last character is never read. For example, "abc" gives the single
        // byte 0xAB.
        for (int i = 0; i < arrayReturn.length; i++) {
            int nHigh = Character.digit(strData.charAt(2 * i), 16);
            int nLow = Character.digit(strData.charAt(2 * i + 1), 16);
            // Character.digit returns -1 for a non-hex character. For example, "4g" gives nLow =
            // -1, so nByte becomes -1 and the check below throws.
            int nByte = ((nHigh < 0) || (nLow < 0)) ? -1 : ((nHigh << 4) | nLow);

            if ((nByte < 0) || (nByte > 255)) {
                throw new IAUnmarshalException("Invalid data. (byte=" + nByte + ")");
            }
            // Values from 128 to 255 wrap to negative bytes; "ff" gives 255, stored as -1.
            arrayReturn[i] = (byte) nByte;
        }
        return arrayReturn;
    }
}
