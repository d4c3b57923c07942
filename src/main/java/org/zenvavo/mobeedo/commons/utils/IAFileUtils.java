/*
 * Opens input streams from a name that may carry a "classpath:" or "file:" prefix, builds regex
 * filename filters, and loads Properties files through that stream lookup with a chosen character
 * encoding.
 */
package org.zenvavo.mobeedo.commons.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Pattern;

public class IAFileUtils
{
	public static final String PREFIX_CLASSPATH = "classpath:";
	public static final String PREFIX_FILE = "file:";
	
	public static InputStream getInputStreamFromFilename ( String strFilename )
	    throws FileNotFoundException {
		// A "classpath:" name goes to Class.getResourceAsStream, which gives null when the
		// resource is absent, while file names throw FileNotFoundException. Without a prefix, the
		// whole string is a file path.
		return strFilename == null ? null
			   : strFilename.startsWith( PREFIX_CLASSPATH )
				 ? IAFileUtils.class.getResourceAsStream( strFilename.substring( PREFIX_CLASSPATH.length() ) )
				 : ( strFilename.startsWith( PREFIX_FILE )
					 ? new BufferedInputStream
					   (
						   new FileInputStream
						   ( strFilename.substring( PREFIX_FILE.length() ) )
					   )
					 : new BufferedInputStream( new FileInputStream( strFilename ) )
				 );
	}
	
	public static FilenameFilter getFilenameFilter ( final String strRegEx )
	{
		return new FilenameFilter()
		{
			protected Pattern p = Pattern.compile( strRegEx );
			
			@Override
			public boolean accept( File dir, String name ) {
				// matches() needs the whole name to fit the pattern, and the directory argument is
				// ignored.
				return p.matcher( name ).matches();
			}
		};
	}
	
	public static Properties getProperties ( String strFilename )
	{
		return getProperties( strFilename, "UTF-8" );
	}
	
	public static Properties getProperties ( String strFilename, String strEncoding )
	{
		Properties properties;
		InputStream is = null;
		try
		{
			is = getInputStreamFromFilename( strFilename );
			if ( is == null )
			{
				return null;
			}
			properties = new Properties();
			properties.load
			(
				new InputStreamReader( is, strEncoding )
			);
		}
		catch (IOException e)
		{
			// Missing files and unsupported encodings both raise IOException subtypes, so they end
			// here. The caller then gets null, the same as for a null name or an absent resource.
			properties = null;
		}
		finally
		{
			if ( is != null )
			{
				try { is.close(); } catch (IOException e) { }
			}
		}
		
		return properties;
	}
}
