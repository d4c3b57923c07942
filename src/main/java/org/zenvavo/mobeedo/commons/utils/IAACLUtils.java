/*
 * Builds maps from a numeric ID to four-character permission arrays, and checks that a flag array
 * is exactly four '0' or '1' characters.
 */
package org.zenvavo.mobeedo.commons.utils;

import java.util.HashMap;
import java.util.Map;

import org.zenvavo.mobeedo.commons.domain.IAConstant;

public class IAACLUtils
{
	public boolean validateFlag ( char[] arrayFlag )
	{
		boolean bReturn = true;
		
		if ( arrayFlag == null || arrayFlag.length != 4 )
		{
			bReturn = false;
		}
		else
		{
			for ( char ch : arrayFlag )
			{
				if ( ch != '1' && ch != '0' )
				{
					bReturn = false;
					break;
				}
			}
		}
		
		return bReturn;
	}
	
	public static Map<Long, char[]> getPrivateACL ( long lID )
	{
		HashMap<Long, char[]> mapACL = new HashMap<Long, char[]>();

		mapACL.put( lID, IAConstant.ACL_PERMIT_RDWA );
		
		return mapACL;
	}
	
	public static Map<Long, char[]> getReadOnlyACL ( long lID )
	{
		Map<Long, char[]> mapACL = getPrivateACL( lID );
		
		// Adds a second entry under key 1 with the read-only flags. When lID is itself 1, this put
		// replaces the entry that getPrivateACL made.
		mapACL.put( 1L, IAConstant.ACL_PERMIT_R___ );
		
		return mapACL;
	}
}
