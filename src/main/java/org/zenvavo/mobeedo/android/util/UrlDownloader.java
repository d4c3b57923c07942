package org.zenvavo.mobeedo.android.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UrlDownloader {
	
	static final int BUFFER_SIZE = 1024;
	
	/**
	 * Download a file from a URL.
	 * @param url The URL
	 * @param destinationFilename The filename (only) under which the file should be stored
	 * @param destinationPath The path were to download the file to (has to be a directory denoted by a File object)
	 */
	public static void getFile(URL url, String destinationFilename, File destinationPath) {
		// Does nothing unless every argument is non-null and the path is a writable directory. Any
		// failure after this is only logged, and nothing is returned or thrown.
		if (null != url && null != destinationFilename && null != destinationPath && destinationPath.isDirectory() && destinationPath.canWrite()) {
			InputStream in = null;
			OutputStream out = null;
			try {

				// open the destination file
				File destinationFile = new File(destinationPath, destinationFilename);
				// The destination file is opened before the connection, so a failed connection can
				// leave an empty file behind.
				out = new BufferedOutputStream(
    					  new FileOutputStream(destinationFile.getAbsoluteFile()));

				// open the input stream
				in = url.openConnection().getInputStream();
				
				// copy the file
				byte[] buffer = new byte[BUFFER_SIZE];
				int totalByteCount = 0;
				int byteCount = 0;
				// read returns -1 at end of stream. Only the first byteCount bytes of the buffer
				// are valid on each pass.
				while ((byteCount = in.read(buffer)) != -1) {
					out.write(buffer, 0, byteCount);
					totalByteCount += byteCount;
				}
			} catch (Exception ex) {
				Log.d("Debug", ex.getMessage());
			} finally {
				try {
					if (null != in)
						in.close();
					
					// Closing out flushes the buffered bytes into the file.
					if (null != out)
						out.close();
				} catch (IOException ex1) {
					Log.d("Debug", ex1.getMessage());					
				}
			}
		}
	}
}
