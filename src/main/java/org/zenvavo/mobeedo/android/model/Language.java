package org.zenvavo.mobeedo.android.model;

import java.util.Locale;

/**
 * A content language that can be chosen in the settings: a bare language code such as "de"
 * and its name in the device's language.
 */
public class Language {

	/**
	 * Codes of the content languages offered.
	 */
	private static final String[] LOCALES = { "de", "en", "fr", "it", "es" };

	private final String locale;

	public Language(String locale) {
		this.locale = locale;
	}

	public static Language[] loadLanguages() {
		Language[] languages = new Language[LOCALES.length];
		for (int i = 0; i < LOCALES.length; i++) {
			languages[i] = new Language(LOCALES[i]);
		}
		return languages;
	}

	public String getLocale() {
		return locale;
	}

	@Override
	public String toString() {
		return new Locale(locale).getDisplayLanguage();
	}
}
