/*
 * Hashes the UTF-8 bytes of a text with SHA-256 and writes the 32-byte digest as 64 lower-case hex
 * digits; a null text throws NullPointerException.
 */
package org.zenvavo.mobeedo.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest of a text (UTF-8) as 64 lower-case hex characters.
 */
public class IASHA256
{
	public String getEncoding ( String strText )
	{
		try
		{
			byte[] arrayDigest = MessageDigest.getInstance( "SHA-256" ).digest( strText.getBytes( StandardCharsets.UTF_8 ) );
			StringBuilder strBuilder = new StringBuilder( 64 );
			for ( byte b : arrayDigest )
			{
				// Masking with 0xff makes the byte unsigned, so -1 prints as ff; %02x pads 10 to
				// 0a.
				strBuilder.append( String.format( "%02x", b & 0xff ) );
			}
			return strBuilder.toString();
		}
		catch ( NoSuchAlgorithmException e )
		{
			// Java platforms are required to provide SHA-256, so this case is treated as
			// impossible.
			throw new IllegalStateException( e );
		}
	}
}
