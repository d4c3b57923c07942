/*
 * Counts set bits in a byte array and tests one bit by position, numbering bits upward from the
 * low bit of byte 0.
 */
package org.zenvavo.mobeedo.commons.utils;

public class IAByteBitfieldUtils
{
	public static int countBits ( byte[] arrayBitfield ) throws NullPointerException
	{
		byte bBitfield;
		int nResult = 0;
		
		for ( int i = 0; i < arrayBitfield.length; i++ )
		{
			bBitfield = arrayBitfield[i];
			
			// Running exactly eight steps per byte keeps the sign-extended shifts of negative
			// bytes from adding counts, so 0x80 gives 1.
			for ( int j = 0; j < 8; j ++ )
			{
				nResult += bBitfield & 1;
				bBitfield >>= 1;
			}
		}
		
		return nResult;
	}
	
	public static boolean testBit ( byte[] arrayBitfields, int nPos ) throws NullPointerException
	{
		if ( nPos / 8 >= arrayBitfields.length )
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		
		return ( arrayBitfields[nPos / 8] & 1 << ( nPos % 8 ) ) > 0;
	}
}
