/*
 * Holds a growable array of three-valued flags ('1', '0' and 'X' for don't care) and combines them
 * with three-valued AND, OR and match tests. Instance methods change the held array in place and
 * grow it in steps of 32 slots filled with 'X'. The static helpers work on plain char arrays and
 * truncate to the shorter input. The valueOf pair converts between such arrays and long bit
 * patterns, with index i standing for bit i.
 */
package org.zenvavo.mobeedo.commons.utils;

import java.util.Arrays;

import org.zenvavo.mobeedo.commons.domain.validation.IAValidableInterface;

public class IACharacterBitfield implements IAValidableInterface
{
	public static final char DONTCARE = 'X';
	public static final char FALSE = '0';
	public static final int INITIAL_CAPACITY = 32;
	public static final int SIZE_STEP = 32;
	public static final char TRUE = '1';
	
	/**
	 * This is the live array: the char[] constructor and toCharArray share it with callers until a
	 * resize swaps in a new array.
	 */
	protected char[] m_charBitfield;
	
	public IACharacterBitfield ( char chInitial )
	{
		this( INITIAL_CAPACITY, chInitial );
	}
	
	public IACharacterBitfield ( int nCapacity, char chInitial )
	{
		m_charBitfield = new char[nCapacity];
		Arrays.fill( m_charBitfield, chInitial );
	}
	
	public IACharacterBitfield ( char[] charBitfield )
	{
		m_charBitfield = charBitfield;
	}
	
	public IACharacterBitfield ( String strBitfield )
	{
		m_charBitfield = strBitfield.toCharArray();
	}
	
	protected void resizeBitfield ( int nSize )
	{
		int nCurrentSize = m_charBitfield.length;
		// Rounds up to the next multiple of 32 strictly above nSize: 1 gives 32, 32 gives 64 and
		// 33 gives 64.
		int nNewSize = ( nSize / SIZE_STEP ) * SIZE_STEP + SIZE_STEP;
		char[] charNewBuffer = new char[nNewSize];
		
		System.arraycopy( m_charBitfield, 0, charNewBuffer, 0, Math.min( nCurrentSize, nNewSize ) );
		// Only slots past the old length are filled, and they get 'X', so growth adds unknown
		// flags rather than definite ones.
		for ( int i = nCurrentSize; i < nNewSize; i++ )
		{
			charNewBuffer[i] = DONTCARE;
		}
		
		m_charBitfield = charNewBuffer;
	}
	
	public int getSize ()
	{
		return m_charBitfield.length;
	}
	
	public char getBitAt ( int nIndex )
		throws ArrayIndexOutOfBoundsException
	{
		if ( nIndex < 0 || nIndex >= m_charBitfield.length )
		{
			throw new ArrayIndexOutOfBoundsException
			(
				"Index " + nIndex + " is not between 0 and " + ( m_charBitfield.length - 1 )
			);
		}
		
		return m_charBitfield[nIndex];
	}
	
	public void setBitAt ( int nIndex, char chBit )
	{
		if ( nIndex < 0 )
		{
			throw new ArrayIndexOutOfBoundsException( "Index < 0" );
		}
		if ( nIndex >= m_charBitfield.length )
		{
			// Setting past the end grows the array instead of throwing, unlike getBitAt and
			// isTrue. Index 40 on a 32-slot field grows it to 64.
			resizeBitfield( nIndex + 1 );
		}
		
		m_charBitfield[nIndex] = chBit;
	}
	
	public boolean isTrue ( int nIndex )
	{
		if ( nIndex < 0 || nIndex >= m_charBitfield.length )
		{
			throw new ArrayIndexOutOfBoundsException
			(
				"Index " + nIndex + " is not between 0 and " + ( m_charBitfield.length - 1 )
			);
		}
		
		return m_charBitfield[nIndex] == TRUE;
	}
	
	public void andBit ( char[] arrayBits )
		throws NullPointerException
	{
		if ( m_charBitfield.length < arrayBits.length )
		{
			resizeBitfield( arrayBits.length );
		}
		
		// After the resize the held array is at least as long as arrayBits, so this equals
		// arrayBits.length. Positions past it stay unchanged.
		int nSize = Math.min( m_charBitfield.length, arrayBits.length );
		for ( int i = 0; i < nSize; i++ )
		{
			m_charBitfield[i] = andCharacters( m_charBitfield[i], arrayBits[i] );
		}
	}
	
	public void orBit ( char[] arrayBits )
		throws NullPointerException
	{
		if ( m_charBitfield.length < arrayBits.length )
		{
			resizeBitfield( arrayBits.length );
		}
		
		int nSize = Math.min( m_charBitfield.length, arrayBits.length );
		for ( int i = 0; i < nSize; i++ )
		{
			m_charBitfield[i] = orCharacters( m_charBitfield[i], arrayBits[i] );
		}
	}
	
	public boolean testBit ( char[] arrayBits )
		throws NullPointerException
	{
		return IACharacterBitfield.testBit( m_charBitfield, arrayBits );
	}
	
	@Override
	public String toString ()
	{
		return new String( m_charBitfield );
	}
	
	public char[] toCharArray ()
	{
		return m_charBitfield;
	}
	
	@Override
	public boolean isValid ()
	{
		boolean bValid = true;
		
		for ( char ch : m_charBitfield )
		{
			if ( ch != TRUE && ch != FALSE && ch != DONTCARE )
			{
				bValid = false;
				break;
			}
		}
		
		return bValid;
	}
	
	@Override
	public boolean equals ( Object oOther )
	{
		boolean bResult = false;
		
		if ( oOther instanceof IACharacterBitfield )
		{
			// Compares contents with another bitfield or a raw char array, so lengths must match
			// exactly. A grown field with trailing 'X' differs from its shorter source.
			bResult = Arrays.equals( m_charBitfield, ( ( IACharacterBitfield )oOther ).toCharArray() );
		}
		else if ( oOther instanceof char[] )
		{
			bResult = Arrays.equals( m_charBitfield, ( char[] )oOther );
		}
		
		return bResult;
	}
	
	public static char andCharacters ( char ch1, char ch2 )
	{
		// Any '0' wins, then any 'X' gives 'X', else the result is '1'. So '1' and 'X' give 'X',
		// and '0' and 'X' give '0'. Characters other than these three count as '1'.
		return ( ch1 == FALSE || ch2 == FALSE ) ? FALSE : ( ( ch1 != DONTCARE && ch2 != DONTCARE ) ? TRUE : DONTCARE );
	}
	
	public static char orCharacters ( char ch1, char ch2 )
	{
		// Mirrors andCharacters with '1' winning: '0' and 'X' give 'X', and '1' and 'X' give '1'.
		return ( ch1 == TRUE || ch2 == TRUE ) ? TRUE : ( ( ch1 != DONTCARE && ch2 != DONTCARE ) ? FALSE : DONTCARE );
	}
	
	public static char[] valueOf ( long nBits, long nMask, int nSize )
	{
		char[] charReturn = new char[nSize];
		for ( int i = 0; i < nSize; i++ )
		{
			if ( ( nMask & 1 ) > 0 )
			{
				// Bit i of nMask decides whether slot i is definite. With nBits 5, nMask 3 and
				// nSize 3, the result is "10X".
				charReturn[i] = ( nBits & 1 ) > 0 ? TRUE : FALSE;
			}
			else
			{
				charReturn[i] = DONTCARE;
			}
			
			nBits >>= 1;
			nMask >>= 1;
		}
		return charReturn;
	}
	
	public static long valueOf ( char[] arraySource, boolean bDontCareIsTrue )
		throws 	NullPointerException, IndexOutOfBoundsException
	{
		if ( arraySource.length > 64 )
		{
			throw new IndexOutOfBoundsException( "Source array > 64" );
		}
		
		long lReturn = 0;
		long lPow = 1;
		
		for ( char ch : arraySource )
		{
			if ( ch == TRUE || (bDontCareIsTrue && ch == DONTCARE ) )
			{
				lReturn |= lPow;
			}
			// Index i maps to bit i: "10X" gives 1, or 5 when bDontCareIsTrue is set. A '1' at
			// index 63 makes the result negative.
			lPow <<= 1;
		}
		
		return lReturn;
	}
	
	public static char[] andBit ( char[] arrayBits1, char[] arrayBits2 )
		throws NullPointerException
	{
		char[] arrayResult = new char[Math.min( arrayBits1.length, arrayBits2.length )];
		
		for ( int i = 0; i < arrayResult.length; i++ )
		{
			arrayResult[i] = IACharacterBitfield.andCharacters( arrayBits1[i], arrayBits2[i] );
		}
		
		return arrayResult;
	}
	
	public static char[] orBit ( char[] arrayBits1, char[] arrayBits2 )
		throws NullPointerException
	{
		char[] arrayResult = new char[Math.min( arrayBits1.length, arrayBits2.length )];
		
		for ( int i = 0; i < arrayResult.length; i++ )
		{
			arrayResult[i] = IACharacterBitfield.orCharacters( arrayBits1[i], arrayBits2[i] );
		}
		
		return arrayResult;
	}
	
	public static boolean testBit ( char[] arrayBits1, char[] arrayBits2 )
		throws NullPointerException
	{
		int nSize = Math.min( arrayBits1.length, arrayBits2.length );
		boolean bResult = true;
		
		for ( int i = 0; i < nSize; i++ )
		{
			// 'X' on either side matches anything, and only the overlapping length is checked:
			// "1X0" matches "110" but not "0".
			if ( arrayBits1[i] != DONTCARE && arrayBits2[i] != DONTCARE && arrayBits1[i] != arrayBits2[i] )
			{
				bResult = false;
				break;
			}
		}
		
		return bResult;
	}
}
