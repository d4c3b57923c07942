package org.zenvavo.cli.parser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.zenvavo.cli.parser.exception.IACLIException;

/**
 * Minimal command line parser. An option is given as "--name=value" or "--name value" (a flag
 * as "--name"), or as the system property "name" (-Dname=value); the command line wins.
 * The help text is collected line by line with addHelpOption and addHelpSeparator.
 */
public class IACLIParser {
	public static final String OPTION_PREFIX = "--";

	private static final List<String> listHelp = new ArrayList<String>();

	/**
	 * @return true if the option is given on the command line or as system property
	 */
	public static boolean hasValue(String[] arrayArgs, String strOption) {
		return indexOf(arrayArgs, strOption) >= 0 || System.getProperty(strOption) != null;
	}

	/**
	 * Reads an option's value and converts it to the given type (String, or a type with a
	 * static valueOf(String) such as Integer).
	 *
	 * @param strPattern regular expression the value has to match, or null for any value
	 * @return the value, or the default if the option is absent
	 * @throws IACLIException if the value is missing, doesn't match or can't be converted
	 */
	public static <T> T getValue(String[] arrayArgs, String strOption, Class<T> classType, T defaultValue, String strPattern) {
		String strValue = null;
		int nIndex = indexOf(arrayArgs, strOption);
		if (nIndex >= 0) {
			String strArg = arrayArgs[nIndex];
			int nEquals = strArg.indexOf('=');
			if (nEquals >= 0) {
				strValue = strArg.substring(nEquals + 1);
			} else if (nIndex + 1 < arrayArgs.length && !arrayArgs[nIndex + 1].startsWith(OPTION_PREFIX)) {
				strValue = arrayArgs[nIndex + 1];
			} else {
				throw new IACLIException("Missing Value: " + strOption);
			}
		} else {
			strValue = System.getProperty(strOption);
		}
		if (strValue == null) {
			return defaultValue;
		}
		if (strPattern != null && !strValue.matches(strPattern)) {
			throw new IACLIException("Illegal Value: " + strOption);
		}
		if (classType == String.class) {
			return classType.cast(strValue);
		}
		try {
			Method methodValueOf = classType.getMethod("valueOf", String.class);
			return classType.cast(methodValueOf.invoke(null, strValue));
		} catch (Exception e) {
			throw new IACLIException("Illegal Value: " + strOption + "=" + strValue);
		}
	}

	/**
	 * Adds a help line for an option.
	 *
	 * @param strTypeLabel label of the value's type, or null for a flag
	 */
	public static void addHelpOption(String strPrefix, String strOption, String strTypeLabel, String strDescription) {
		String strUsage = OPTION_PREFIX + strOption + (strTypeLabel != null ? "=<" + strTypeLabel + ">" : "");
		listHelp.add(String.format("%s%-24s %s", strPrefix, strUsage, strDescription));
	}

	/**
	 * Adds an empty line between groups of options.
	 */
	public static void addHelpSeparator() {
		listHelp.add("");
	}

	/**
	 * @return the header followed by the collected help lines
	 */
	public static String getHelp(String strHeader) {
		StringBuilder strBuilder = new StringBuilder(strHeader);
		for (String strLine : listHelp) {
			strBuilder.append('\n').append(strLine);
		}
		return strBuilder.toString();
	}

	private static int indexOf(String[] arrayArgs, String strOption) {
		if (arrayArgs != null) {
			for (int i = 0; i < arrayArgs.length; i++) {
				String strArg = arrayArgs[i];
				if (strArg.equals(OPTION_PREFIX + strOption) || strArg.startsWith(OPTION_PREFIX + strOption + "=")) {
					return i;
				}
			}
		}
		return -1;
	}
}
