/*
 * Checks whether the telephony device ID is listed in a string-array resource. A missing or empty
 * array lets every device pass.
 */
package org.zenvavo.mobeedo.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class License {
	
	public static boolean check(Context context, int raIMEIs) {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    String imei = mTelephonyMgr.getDeviceId();
	    String[] imeis = context.getResources().getStringArray(raIMEIs);
	    if (null == imeis || imeis.length == 0)
	    	return true;
	    for (String s : imeis) {
	    	if (imei.equals(s))
	    		return true;
	    }
	    return false;
	}

}
