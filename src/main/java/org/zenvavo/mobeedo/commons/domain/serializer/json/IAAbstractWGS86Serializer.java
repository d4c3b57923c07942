package org.zenvavo.mobeedo.commons.domain.serializer.json;

import java.math.BigDecimal;

import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Base for serializers that write WGS84 coordinate values as decimal strings cut to a fixed number
 * of fractional digits.
 */
abstract public class IAAbstractWGS86Serializer extends IAAbstractSerializer {

	public static final int DIGITS = 6;

	// constants
	public static final char POINT = '.';

	protected int m_nDigits = DIGITS + 1;

	public void setDigits(int nDigits) {
		// Stored plus one so that the cut length also counts the decimal point itself.
		m_nDigits = nDigits + 1;
	}

	// string parsing
	/**
	 * Cuts the decimal representation of the value after m_nDigits - 1
	 * fractional digits.
	 * 
	 * @param dValue
	 * @return the shortened value as string
	 */
	public String getDoubleValue(double dValue) {

		String strValue = String.valueOf(dValue);
		if (strValue.indexOf('E') >= 0) {
			strValue = BigDecimal.valueOf(dValue).toPlainString();
		}
		char[] arrayValue = strValue.toCharArray();

		for (int i = 0; i < arrayValue.length; i++) {

			if (arrayValue[i] == POINT) {
				
				// Truncates without rounding: with 6 digits, "12.3456789" (point at index 2)
				// becomes substring(0, 9) = "12.345678". Strings with fewer digits or no point
				// stay unchanged.
				strValue = (m_nDigits + i) < arrayValue.length ? strValue.substring(0, m_nDigits + i) : strValue;
				break;
			}

		}

		return strValue;

	}

}
