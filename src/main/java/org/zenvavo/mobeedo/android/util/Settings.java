/*
 * Wraps one private SharedPreferences file with typed getters and setters for login data, category
 * filter and obtrusiveness, locales, map display flags, mime choices, date of birth, web service
 * URL and user agent. A static Context must be set through setContext before instance(), which
 * builds a new object with its own editor on every call. Most setters only stage values in that
 * editor, and they persist when save() commits on the same instance; the mime and date-of-birth
 * setters call save() themselves. Getters read the committed preferences, so staged values are not
 * visible to them until saved.
 */
package org.zenvavo.mobeedo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.commons.utils.IACharacterBitfield;
import org.zenvavo.mobeedo.commons.utils.IASHA256;

public class Settings {
	/**
	 * The value -1 marks an unspecified part of the birth date; clearDateOfBirth writes all three,
	 * after which hasDateOfBirth returns false.
	 */
	public static final int DEF_MONTH_OF_BIRTH_UNSPECIFIED= -1;
	public static final int DEF_DAY_OF_BIRTH_UNSPECIFIED= -1;
	public static final int DEF_YEAR_OF_BIRTH_UNSPECIFIED= -1;
	public static final String DEF_MIME="XXX";

	private static final String KEY_USERDATA_USER = "Username";
	private static final String KEY_USERDATA_PWD  = "Password";
	private static final String KEY_USERDATA_TICKET  = "Ticket";
    
	private static final String KEY_CATEGORY_FILTER  = "categoryFilter";
	private static final String KEY_CATEGORY_LANGUAGE  = "categoryLanguage";
	private static final String KEY_LOCALES = "Locales";
	private static final String KEY_PRIVATE_ON_TOP  = "privateOnTop";

	private static final String KEY_SHOW_POIS = "ShowPois";
	private static final String KEY_SHOW_WAYS = "ShowWays";
	private static final String KEY_SHOW_ORIENTATION = "ShowOrientation";
	private static final String KEY_WEBSERVICE_URL = "Webservice";
	private static final String KEY_MIME = "Mime";

	private static final String KEY_YEAR_OF_BIRTH="YearOfBirth";
	private static final String KEY_MONTH_OF_BIRTH="MonthOfBirth";
	private static final String KEY_DAY_OF_BIRTH="DayOfBirth";
	private static final String KEY_OBTRUSIVENESS ="Obtrusiveness";
	private static final String KEY_USER_AGENT = "UserAgent";

	private static final String KEY_FIRST_RUN = "firstRun";

	private static final String VALUE_ALL_LANGUAGES= "ALL";

    /**
     * Default returned by getWebServiceURL while no URL is stored; setDefaultWebServiceUrlBase
     * replaces it for all instances.
     */
    private static String webServiceUrlBase = "http://services.example/ws/1.3";

    
	/**
	 * Static and shared by every instance; instance() refuses to build an object while it is null.
	 */
	private static Context context = null;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor;


	private Settings() {
		prefs = context.getSharedPreferences("mobeedo_settings", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * Each call returns a fresh object with its own editor, so edits staged on one instance are
	 * not written by save() on another.
	 */
	public static Settings instance() {
		if (context == null) {
			throw new IllegalStateException("You have to call setContext() to initialize the Settings object.");
		}
		return new Settings();
	}
	public static boolean isInitialized() {
		return context != null;
	}
	
	/**
	 * Set context before call instance() !!
	 * @param context
	 */
	public static void setContext(Context context) {
		Settings.context = context;
	}

	/*
	 * Setzt die Basis URL fuer den Webserver bei noch nicht gesetzter URL.
	 * 
	 */
	public static void setDefaultWebServiceUrlBase(String urlBase) {
		Settings.webServiceUrlBase = urlBase;
	}
	
	/**
	 * Writes all edits staged on this instance's editor synchronously.
	 */
	public void save() {
		this.prefsEditor.commit();
	}

	public void setCategoryObtrusiveness(Category category, int obtrusiveness) { 
		String key = getObtrusivenessKey(category);
		this.prefsEditor.putInt(key, obtrusiveness);
	}

	/**
	 * Builds the per-category key by appending the category id, e.g. id 7 gives "Obtrusiveness7".
	 */
	private String getObtrusivenessKey(Category category) {
		return KEY_OBTRUSIVENESS + category.getId();
	}

	public void clearCategoryObtrusiveness(Category category) {
		String key = getObtrusivenessKey(category);
		this.prefsEditor.remove(key);
		
	}
	
	/**
	 * The value -1 means absent for both the stored value and the fallback. With nothing stored
	 * and fallback 3, the result is 3; with fallback -1, the category's original obtrusiveness is
	 * used. A stored -1 is treated as absent as well.
	 */
	public int getCategoryObtrusiveness(Category category, int fallbackObtrusiveness) {
		String key = getObtrusivenessKey(category);
		int obtrusiveness = this.prefs.getInt(key, -1);
		if (obtrusiveness == -1) {
			if (fallbackObtrusiveness == -1) {
				obtrusiveness = category.getOriginalObtrusiveness();
			}
			else {
				obtrusiveness = fallbackObtrusiveness;
			}
		}
		return obtrusiveness;
		
	}
	
	public int getCategoryObtrusiveness(Category category) {
		return getCategoryObtrusiveness(category, -1);
	}

	
	/**
	 * Returns null when no filter was ever stored; the stored text is the Arrays.toString form
	 * that Tools.toStringArray parses back.
	 */
	public String[] getCategoryFilter() {
		String filterString = this.prefs.getString(KEY_CATEGORY_FILTER, null);
		return filterString == null ? null : Tools.toStringArray(filterString);
	}
	
	/**
	 * A null filter leaves the stored value unchanged rather than removing it.
	 */
	public void setCategoryFilter(String[] filter) {
		if (filter != null) {
			prefsEditor.putString(KEY_CATEGORY_FILTER, Tools.arrayToString(filter));
		}
	}
	
	public String getMimeString() {
		return this.prefs.getString(KEY_MIME, DEF_MIME);
	}
	
	public boolean getMimeText() {
		IACharacterBitfield bitfield=new IACharacterBitfield(getMimeString());
		return (bitfield.getBitAt(0)!='0'); 
	}
	public boolean getMimeAudio() {
		IACharacterBitfield bitfield=new IACharacterBitfield(getMimeString());
		return (bitfield.getBitAt(1)!='0'); 
	}
	public boolean getMimeVideo() {
		IACharacterBitfield bitfield=new IACharacterBitfield(getMimeString());
		return (bitfield.getBitAt(2)!='0'); 
	}
	/**
	 * Index 0 is text, 1 audio and 2 video, matching the getters; off writes '0' and on writes
	 * 'X', and the change is committed immediately.
	 */
	public void setMime(int bit, boolean value) {
		IACharacterBitfield bitfield=new IACharacterBitfield(getMimeString());
		if (!value)
			bitfield.setBitAt(bit,'0');
		else
			bitfield.setBitAt(bit,'X');
		prefsEditor.putString(KEY_MIME, bitfield.toString());
		save();
	}
	public void setMimeText(boolean value) {
		setMime(0, value);
	}
	public void setMimeAudio(boolean value) {
		setMime(1, value);
	}
	public void setMimeVideo(boolean value) {
		setMime(2, value);
	}
	
	/**
	 * When any part is unspecified the calendar keeps the current time; otherwise only year, month
	 * and day are replaced, so the time of day stays current.
	 */
	public Calendar getDateOfBirthCalendar() {
		int year=this.prefs.getInt(KEY_YEAR_OF_BIRTH, DEF_YEAR_OF_BIRTH_UNSPECIFIED);
		int month=this.prefs.getInt(KEY_MONTH_OF_BIRTH, DEF_MONTH_OF_BIRTH_UNSPECIFIED);
		int day=this.prefs.getInt(KEY_DAY_OF_BIRTH, DEF_DAY_OF_BIRTH_UNSPECIFIED);
		Calendar c = Calendar.getInstance();
		if ((year!=DEF_YEAR_OF_BIRTH_UNSPECIFIED)
				&&(month!=DEF_MONTH_OF_BIRTH_UNSPECIFIED)
				&&(day!=DEF_DAY_OF_BIRTH_UNSPECIFIED))
			c.set(year, month, day);
		return c;
	}
	
	/**
	 * Returns -1 when no birth date is set. The year difference drops by one if this year's
	 * birthday has not come yet: birth month 5 day 10, today month 5 day 9, 24 years later, gives
	 * 23. Birth dates in the future clamp to 0.
	 */
	public int getAge() {
		int age=-1;
		int year=this.prefs.getInt(KEY_YEAR_OF_BIRTH, DEF_YEAR_OF_BIRTH_UNSPECIFIED);
		int month=this.prefs.getInt(KEY_MONTH_OF_BIRTH, DEF_MONTH_OF_BIRTH_UNSPECIFIED);
		int day=this.prefs.getInt(KEY_DAY_OF_BIRTH, DEF_DAY_OF_BIRTH_UNSPECIFIED);
		if ((year!=DEF_YEAR_OF_BIRTH_UNSPECIFIED)
				&&(month!=DEF_MONTH_OF_BIRTH_UNSPECIFIED)
				&&(day!=DEF_DAY_OF_BIRTH_UNSPECIFIED)) {
			Calendar c = Calendar.getInstance();
			int cYear=c.get(Calendar.YEAR);
			int cMonth=c.get(Calendar.MONTH);
			int cDay=c.get(Calendar.DAY_OF_MONTH);
			
			age=cYear-year;
			if ((cMonth<month)||((cMonth==month)&&(cDay<day)))
					age--;
			age=Math.max(0,age);
		}
		return age;
	}
	
	/**
	 * The month is stored zero-based, as Calendar uses it; getDateOfBirth adds one for display.
	 */
	public void setDateOfBirth(int year, int monthOfYear, int dayOfMonth) {
		prefsEditor.putInt(KEY_YEAR_OF_BIRTH, year);
		prefsEditor.putInt(KEY_MONTH_OF_BIRTH, monthOfYear);
		prefsEditor.putInt(KEY_DAY_OF_BIRTH, dayOfMonth);
		save();
	}

	public void clearDateOfBirth() {
		setDateOfBirth(DEF_YEAR_OF_BIRTH_UNSPECIFIED,DEF_MONTH_OF_BIRTH_UNSPECIFIED,DEF_DAY_OF_BIRTH_UNSPECIFIED);
	}
	
	/**
	 * Formats as day-month-year with a one-based month, so stored day 10 and month 0 give "10-1-"
	 * followed by the year; returns an empty string when no date is set.
	 */
	public String getDateOfBirth() {
		String s="";
		if (hasDateOfBirth()) {
			int year=this.prefs.getInt(KEY_YEAR_OF_BIRTH, DEF_YEAR_OF_BIRTH_UNSPECIFIED);
			int month=this.prefs.getInt(KEY_MONTH_OF_BIRTH, DEF_MONTH_OF_BIRTH_UNSPECIFIED)+1;
			int day=this.prefs.getInt(KEY_DAY_OF_BIRTH, DEF_DAY_OF_BIRTH_UNSPECIFIED);
			s=day+"-"+month+"-"+year;
		}
		return s;
	}
	
	public boolean hasDateOfBirth() {
		int year=this.prefs.getInt(KEY_YEAR_OF_BIRTH, DEF_YEAR_OF_BIRTH_UNSPECIFIED);
		int month=this.prefs.getInt(KEY_MONTH_OF_BIRTH, DEF_MONTH_OF_BIRTH_UNSPECIFIED);
		int day=this.prefs.getInt(KEY_DAY_OF_BIRTH, DEF_DAY_OF_BIRTH_UNSPECIFIED);
		return (year!=DEF_YEAR_OF_BIRTH_UNSPECIFIED)
				&&(month!=DEF_MONTH_OF_BIRTH_UNSPECIFIED)
				&&(day!=DEF_DAY_OF_BIRTH_UNSPECIFIED);
	}
	
	public void setUsername(String user) {
		this.prefsEditor.putString(KEY_USERDATA_USER, user);
	}

	/**
	 * Stores the IASHA256 encoding of the input, while setPasswordPlain stores the string
	 * unchanged under the same key.
	 */
	public void setPassword(String pwd) {
		IASHA256 coder = new IASHA256();
		this.prefsEditor.putString(KEY_USERDATA_PWD, coder.getEncoding(pwd));
	}
	
	public void setPasswordPlain(String pwd) {
		this.prefsEditor.putString(KEY_USERDATA_PWD, pwd);
	}
	
	public void setTicket(String ticket) {
		this.prefsEditor.putString(KEY_USERDATA_TICKET, ticket);
	}

	public String getUsername() {
		return this.prefs.getString(KEY_USERDATA_USER, "");
	}

	public String getPassword() {
		return this.prefs.getString(KEY_USERDATA_PWD, "");
	}

	/**
	 * True when either the username or the password is non-empty.
	 */
	public boolean hasUserData() {
		return !getUsername().equals("") || !getPassword().equals("");
	}
	
	public String getTicket() {
		return this.prefs.getString(KEY_USERDATA_TICKET, null);
	}

	public boolean getPrivateOnTop() {
		return this.prefs.getBoolean(KEY_PRIVATE_ON_TOP, true);
	}

	public void setPrivateOnTop(boolean value) {
		this.prefsEditor.putBoolean(KEY_PRIVATE_ON_TOP, value);
	}

	/**
	 * Null stores the ALL marker, which getLocales turns into an empty array.
	 */
	public void setLocales(String[] locales) {
		if (locales != null)
			this.prefsEditor.putString(KEY_LOCALES, Tools.arrayToString(locales));
		else 
			this.prefsEditor.putString(KEY_LOCALES, VALUE_ALL_LANGUAGES);
	}

	/**
	 * Liefert die gesetzten Locales.
	 * @return
	 * - Leeres Array, falls alles erlaubt ist oder keine Auswahl getroffen wurde
	 * - Array mit den zur Auswahl stehenden Locales
	 */
	public String[] getLocales() {
		// When nothing is stored, the default is the system language in array form, e.g. "[de]",
		// which parses into a one-element array.
		String prefLocs = this.prefs.getString(KEY_LOCALES, getSystemLanguage());
		if (prefLocs == null || prefLocs.equals(VALUE_ALL_LANGUAGES))
			return new String[0];
		else
			return Tools.toStringArray(prefLocs);

	}

	public void setCategoryLanguage(String l) {
		this.prefsEditor.putString(KEY_CATEGORY_LANGUAGE, l);
	}

	public String getCategoryLanguage() {
		return this.prefs.getString(KEY_CATEGORY_LANGUAGE, null);
	}

	
	/**
	 * Wraps the language in Arrays.toString form so it parses like a stored locale list.
	 */
	private String getSystemLanguage() {
		String l = languageOnly(Locale.getDefault().getLanguage());
		return Arrays.toString(new String[] {l});
	}

	/**
	 * Cuts at the first underscore, e.g. "en_US" becomes "en"; strings without one are returned
	 * unchanged.
	 */
	private String languageOnly(String loc) {
		int p = loc.indexOf('_');
		return (p == -1) ? loc : loc.substring(0, p);
	}
	

	
	public boolean getShowPoi() {
		return this.prefs.getBoolean(KEY_SHOW_POIS, true);
	}

	public boolean getShowWay() {
		return this.prefs.getBoolean(KEY_SHOW_WAYS, true);
	}

	public boolean getShowOrientation() {
		return this.prefs.getBoolean(KEY_SHOW_ORIENTATION, true);
	}

	public void setShowPoi(boolean value) {
		this.prefsEditor.putBoolean(KEY_SHOW_POIS, value);
	}

	public void setShowWay(boolean value) {
		this.prefsEditor.putBoolean(KEY_SHOW_WAYS, value);
	}

	public void setShowOrientation(boolean value) {
		this.prefsEditor.putBoolean(KEY_SHOW_ORIENTATION, value);
	}

	public String getWebServiceURL() {
		// A stored URL takes precedence over the static default.
		return this.prefs.getString(KEY_WEBSERVICE_URL, Settings.webServiceUrlBase);
	}

	public void setWebServiceURL(String url) {
		this.prefsEditor.putString(KEY_WEBSERVICE_URL, url);
	}
	
	public String getUserAgent() {
		// The default string is rebuilt from the context on every call while no agent is stored.
		return this.prefs.getString(KEY_USER_AGENT, Tools.getUserAgentString(context, "Mobeedo Client Android"));
	}
	
	public void setUserAgent(String agent) {
		this.prefsEditor.putString(KEY_USER_AGENT, agent);
	}
	
	public void setFirstRun(boolean value) {
		this.prefsEditor.putBoolean(KEY_FIRST_RUN, value);
	}

	public boolean isFirstRun() {
		// Reads true until setFirstRun(false) has been saved.
		return this.prefs.getBoolean(KEY_FIRST_RUN, true);
	}
}
