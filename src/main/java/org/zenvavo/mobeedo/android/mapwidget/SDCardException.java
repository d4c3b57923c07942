/*
 * Checked exception whose message names a storage directory that cannot be used.
 */
package org.zenvavo.mobeedo.android.mapwidget;

public class SDCardException extends Exception {
	private static final long serialVersionUID = -7466321743328080428L;
	
	public SDCardException(String msg) {
		super(msg);
	}
}
