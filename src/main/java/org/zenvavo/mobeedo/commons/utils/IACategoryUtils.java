/*
 * Ranks dotted category codes such as "100.200" through a fixed static table, where each
 * dot-separated segment is a subcategory of the part before it. A lookup that misses climbs to the
 * parent code via getRoot, so an unlisted subcategory inherits its nearest listed ancestor's rank.
 * getHighestRanked uses that climb to pick the best of several codes, and compareTo reports
 * ancestry before falling back to string order.
 */
package org.zenvavo.mobeedo.commons.utils;

import java.util.HashMap;

public class IACategoryUtils
{
	public static final int IS_BIGGER = 1;
	public static final int IS_EQUAL = 0;
	public static final int IS_ROOT = 3;
	public static final int IS_SMALLER = -1;
	public static final int IS_SUB = 2;
	public static final String SEPARATOR = ".";
	
	/**
	 * Public and mutable, so a put here changes the ranks every caller sees. The static block
	 * below fills it.
	 */
	public static HashMap<String, Integer> s_mapRanking = new HashMap<String, Integer>();
	static
	{
		s_mapRanking = new HashMap<String, Integer>();
		s_mapRanking.put( "100", 1300 );
		s_mapRanking.put( "100.100", 13700 );
		s_mapRanking.put( "100.200", 13600 );
		s_mapRanking.put( "100.300", 13500 );
		s_mapRanking.put( "100.400", 13400 );
		s_mapRanking.put( "100.500", 13300 );
		s_mapRanking.put( "100.600", 13200 );
		s_mapRanking.put( "100.700", 13100 );
		
		s_mapRanking.put( "200", 1100 );
		s_mapRanking.put( "200.100", 11500 );
		s_mapRanking.put( "200.200", 11800 );
		s_mapRanking.put( "200.300", 11700 );
		s_mapRanking.put( "200.400", 11600 );
		s_mapRanking.put( "200.500", 11900 );
		s_mapRanking.put( "200.600", 11400 );
		s_mapRanking.put( "200.700", 11300 );
		s_mapRanking.put( "200.800", 11200 );
		s_mapRanking.put( "200.900", 11100 );
		
		s_mapRanking.put( "300", 1000 );
		s_mapRanking.put( "300.100", 10100 );
		s_mapRanking.put( "300.200", 10300 );
		s_mapRanking.put( "300.300", 10400 );
		s_mapRanking.put( "300.400", 10200 );
		
		s_mapRanking.put( "400", 900 );
		s_mapRanking.put( "400.100", 9200 );
		s_mapRanking.put( "400.200", 9300 );
		s_mapRanking.put( "400.300", 9100 );
		
		s_mapRanking.put( "500", 500 );
		s_mapRanking.put( "600", 15000 );
		s_mapRanking.put( "700", 1400 );
		s_mapRanking.put( "800", 700 );
		s_mapRanking.put( "900", 800 );
		s_mapRanking.put( "1000", 600 );
		s_mapRanking.put( "1100", 400 );
		s_mapRanking.put( "1200", 300 );
		s_mapRanking.put( "1250", 100 );
	}
	
	public static boolean hasCategory ( String strCategory )
	{
		return s_mapRanking.containsKey( strCategory );
	}
	
	public static String getRoot ( String strCategory )
	{
		int nIndex = strCategory.lastIndexOf( IACategoryUtils.SEPARATOR );
		// Strips the last segment, so "100.200.5" gives "100.200". A code with no dot gives null,
		// which ends the climb in getRecursiveRanking.
		return nIndex < 0 ? null : strCategory.substring( 0, nIndex );
	}
	
	public static int getRanking( String strCategory )
	{
		Integer nReturn = s_mapRanking.get( strCategory );
		// Exact lookup only, so an unlisted code such as "100.200.5" ranks 0.
		return nReturn == null ? 0 : nReturn.intValue();
	}
	
	public static int getRecursiveRanking ( String strCategory )
	{
		Integer nReturn;
		
		do
		{
			nReturn = s_mapRanking.get( strCategory );
			if ( nReturn != null )
			{
				return nReturn;
			}
			// For example, "200.100.7" misses, then "200.100" hits and returns 11500. "999" misses
			// and its root is null, so the result is 0.
			strCategory = getRoot( strCategory );
		}
		while (strCategory != null);
		
		return 0;
	}
	
	public static String getHighestRanked ( String[] arrayCategories )
		throws NullPointerException
	{
		String strHighestCategory = null;
		int nRankingCurrent;
		int nRankingMax = 0;
				
		for ( String strCategory : arrayCategories )
		{
			nRankingCurrent = IACategoryUtils.getRecursiveRanking( strCategory );
			// Strict comparison keeps the first of tied codes, and a code ranked 0 is never
			// picked. An empty array or all-unknown codes therefore return null.
			if ( nRankingCurrent > nRankingMax )
			{
				nRankingMax = nRankingCurrent;
				strHighestCategory = strCategory;
			}
		}
				
		return strHighestCategory;
	}
	
	public static int compareTo ( String strCategory1, String strCategory2 )
		throws NullPointerException
	{
		int nResult;
		
		// The separator is appended before the prefix test, so "100" is the root of "100.200" but
		// not of "1000".
		if ( strCategory2.startsWith( strCategory1 + IACategoryUtils.SEPARATOR ) )
		{
			nResult = IACategoryUtils.IS_ROOT;
		}
		else if ( strCategory1.startsWith( strCategory2 + IACategoryUtils.SEPARATOR ) )
		{
			nResult = IACategoryUtils.IS_SUB;
		}
		else
		{
			nResult = strCategory1.compareTo( strCategory2 );
			// This is plain String order, not numeric: "200" against "1000" is IS_BIGGER because
			// '2' > '1'.
			nResult = nResult < 0 ? IS_SMALLER : ( nResult > 0 ? IS_BIGGER : IS_EQUAL );
		}
		
		return nResult;
	}
}
