/*
 * Lists the direct child packages of a root package name among those Package.getPackages()
 * reports. It returns null rather than an empty set when none match.
 */
package org.zenvavo.mobeedo.commons.utils;

import java.util.LinkedHashSet;
import java.util.Set;

public class IAPackageUtils
{
	public static Set<String> getSubPackages ( String strRoot )
	{
		Package[] arrayPackages = Package.getPackages();
		int nLength = strRoot.length();
		
		LinkedHashSet<String> setSubPackages = new LinkedHashSet<String>();
		String strPackage;
		for ( Package p : arrayPackages )
		{
			strPackage = p.getName();
			// For root "org.a", "org.a.b" passes but "org.a.b.c" and "org.ab" do not. An empty
			// root keeps only names without a dot.
			if (    strPackage.startsWith( strRoot )
				    && strPackage.length() > nLength
				    && ( nLength == 0 || strPackage.charAt( nLength ) == '.' )
				    && strPackage.indexOf( '.', nLength + 1 ) == -1 )
			{
				setSubPackages.add( strPackage );
			}
		}
		
		return setSubPackages.size() == 0 ? null : setSubPackages;
	}
}
