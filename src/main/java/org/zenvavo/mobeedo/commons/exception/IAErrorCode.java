/*
 * Numeric error codes, grouped by thousands, plus a lookup that turns a code into a localized
 * message from the resource bundle org/zenvavo/mobeedo/commons/exception/messages.
 */
package org.zenvavo.mobeedo.commons.exception;

import java.util.Locale;
import java.util.ResourceBundle;

public class IAErrorCode extends org.zenvavo.remoting.exception.IAErrorCode{

    /**
     * Each category owns a block of a thousand, and its subcodes step by ten, e.g. 3010 and 3020
     * under 3000.
     */
    public final static int ERROR_AUTHENTICATION = 2000;
    public final static int ERROR_AUTHORIZATION = 2010;
    public final static int ERROR_DATA_ACCESS_FAILED = 2030;
    public final static int ERROR_DATA_OUTDATED = 2040;
    public final static int ERROR_DATA_ACCESS_NOT_SUPORTED = 2050;

    public final static int ERROR_ILLEGAL_ARGUMENT = 3000;
    public final static int ERROR_ILLEGAL_ARGUMENT_DATA_MAP = 3010;
    public final static int ERROR_ILLEGAL_ARGUMENT_FILTER_MAP = 3020;
    public final static int ERROR_ILLEGAL_ARGUMENT_TRANSFERE_KEY = 3030;

    public final static int ERROR_MISSING_ARGUMENT = 4000;

    public final static int ERROR_ILLEGAL_KEY = 5000;

    public final static int ERROR_MISSING_KEY = 6000;

    public final static int ERROR_UNIQUE_CONSTRAINT = 7000;

    public static String getCodeMessage(int nCode) {
        return getCodeMessage(nCode, Locale.getDefault());
    }

    public static String getCodeMessage(int nCode, Locale currentLocale){
        ResourceBundle labels = null;
        String strMessage = null;
        try {
            labels = ResourceBundle.getBundle("org/zenvavo/mobeedo/commons/exception/messages", currentLocale);
            // The code's decimal text is the key, so 3010 looks up "3010"; any failure, including
            // a missing bundle or key, is caught and null is returned.
            strMessage = labels.getString(String.valueOf(nCode));
        } catch (Exception e) {
        }
        return strMessage;
    }
}
