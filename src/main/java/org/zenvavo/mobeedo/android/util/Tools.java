package org.zenvavo.mobeedo.android.util;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.zenvavo.mobeedo.android.deprecated.IAUrl;
import org.zenvavo.mobeedo.android.deprecated.UrlReplacer;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.InfoAreaGroupEntry;
import org.zenvavo.mobeedo.android.model.InfoObject;

public class Tools {
		
	private static final String MYTAG = Tools.class.getSimpleName(); 
	
	
	/**
	 * Ersetzt einem Array von Strings durch dessen Stringrepraesentation.
	 * 
	 * @param array
	 * @return
	 */
	public static String arrayToString(String[] array) {
		return Arrays.toString(array);
	}

	
	/**
	 * Wandelt einen String in ein String-Array um. Dabei gilt der String als Repraesentation von einem String-Array, also etwa "[el1, el2, el3]".
	 *  
	 * @param str
	 * @return String-Array
	 */
	public static String[] toStringArray(String str) {
		String[] result;
		
		// str must not be null. Input without the surrounding brackets, or exactly "[]", gives an
		// empty array.
		if (!str.startsWith("[") || !str.endsWith("]") || str.equals("[]")) {
			result = new String[0];
		} 
		else {
			str = str.substring(1, str.length() - 1);
			// Splits on every comma and trims, so an element that itself contains a comma comes
			// back as several. StringTokenizer skips empty tokens, so "[a,,b]" gives {"a", "b"}.
			StringTokenizer tokens = new StringTokenizer(str, ",");
			result = new String[tokens.countTokens()];
			int i = 0;
			while (tokens.hasMoreTokens()) {
				result[i++] = tokens.nextToken().trim();
			}
		}
		
		return result;
	}
	
	
	/**
	 * Kuerzt einen String auf maximal length Zeichen. Falls der String gekuerzt wurde, werden zwei abschliessende Punkte angehaengt.
	 * @param 	s	String zum Kuerzen.
	 * @param 	length	Maximale Lange des Strings 
	 * @return s	wenn s nicht laenger als length, sonst der um ".." erweiterte auf length gekuerzte Teilstring von s
	 */
	public static String shorten(String s, int length) {
		
		// The result can be length + 2 chars long, e.g. ("abcdef", 4) gives "abcd..". A negative
		// length throws.
		return s.length() <= length ? s : s.substring(0, length).concat("..");
	}
		
	/**
	 * Adds a menu item with the given properties.
	 * 
	 * @param menu
	 * @param itemId
	 * @param textResId
	 * @param drawableResId
	 * @param shortCutNumeric
	 * @param shortCutAlpha
	 * @return
	 */
	public static MenuItem makeMenuItem(Menu menu, int itemId, int textResId, int drawableResId, char shortCutNumeric, char shortCutAlpha) {
		return makeMenuItem(menu, 0, itemId, textResId, drawableResId, shortCutNumeric, shortCutAlpha);
		
	}

	/**
	 * Adds a menu item with the given properties.
	 * 
	 * @param menu
	 * @param groupId
	 * @param itemId
	 * @param textResId
	 * @param drawableResId
	 * @param shortCutNumeric
	 * @param shortCutAlpha
	 * @return
	 */
	public static MenuItem makeMenuItem(Menu menu, int groupId, int itemId, int textResId, int drawableResId, char shortCutNumeric, char shortCutAlpha) {
		// itemId doubles as the sort order, so items appear in id order.
		MenuItem i = menu.add(groupId, itemId, itemId, textResId);
		i.setIcon(drawableResId);
		i.setShortcut(shortCutNumeric, shortCutAlpha);

		return i;
	}

	/**
	 * Gets the version name of the package which contains the supplied context.
	 * 
	 * @param context
	 * @return Version Name
	 * @see Tools#getVersionCode(Context)
	 */
	public static String getVersionName(Context context) {
		// "?" is returned when the package cannot be found.
		String version = "?";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
	    } 
		catch (PackageManager.NameNotFoundException e) {
	        Log.e(MYTAG, "Package name not found", e);
	    }
	
	    return version;
	}


	/**
	 * Gets the version code of the package which contains the supplied context.
	 * 
	 * @param context
	 * @return Version Code
	 * @see Tools#getVersionName(Context)
	 */
	public static int getVersionCode(Context context) {
		// 0 is returned when the package cannot be found.
		int version = 0;

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
	    } 
		catch (PackageManager.NameNotFoundException e) {
	        Log.e(MYTAG, "Package name not found", e);
	    }
	
	    return version;
	}

	
	/**
	 * Generates a user agent string to send with HTTP request.
	 * 
	 * @param context
	 * @param clientName
	 * @return User Agent
	 */
	public static String getUserAgentString(Context context, String clientName) {
		String os = System.getProperty("os.version");
		String vm = System.getProperty("java.vm.version") + ";" + Build.VERSION.RELEASE;
	    String model = Build.MODEL;
	    
	    // Shape is name/version (os;vm;release;model;locale).
	    return clientName + "/" + getVersionName(context) + " (" + os + ";" + vm + ";" + model + ";" + Locale.getDefault().toString() + ")";
	}

	
	/**
	 * Higher zoom gives a smaller value: 16 and up → 10, 12–15 → 20, 7–11 → 30, below 7 → 40.
	 */
	public static int gMapZoomtoRelevance(int z) {
		return z >= 16 ? 10 : 
				z >= 12 ? 20 :
				z >= 7 ? 30 : 40;
	}

	
	/**
	 * Three spaces per '.', e.g. "a.b.c" gives six spaces.
	 */
	public static CharSequence getIndent(String id) {
		char[] cId = id.toCharArray();
		int count = 0;
	    for (int i = 0; i < cId.length; ++i)
	    	if (cId[i] == '.') ++count;
	    
	    StringBuffer strBuf = new StringBuffer();
	    for(int i = 0; i < count; ++i) strBuf.append(' ').append(' ').append(' ');
	    
	    return (CharSequence)strBuf;
	}


	/**
	 * Passes the InfoObject to a Webview activity.
	 * 
	 * @param context
	 *            The context from the calling activity.
	 * @param object
	 * @param resourcesStrings
	 * @param resourcesDrawables
	 * @param rsNoInformation
	 * @param rsNoActivityForContentType
	 */
	public static void viewInfoObjectInWebView(Context context,
			InfoObject object, int[] resourcesStrings,int[] resourcesDrawables, int rsNoInformation,
			int rsNoActivityForContentType) {
		if (context == null) {
			throw new IllegalStateException("Context must not be null.");
		}
		if (object == null) {
			throw new IllegalStateException("InfoObject must not be null.");
		}
		String url = object.getUrl();
		if (!TextUtils.isEmpty(url)) {
			url = IAUrl.replace(url, UrlReplacer.instance());
			Intent intent = new Intent(context, WebViewActivity.class);
			// NO_HISTORY keeps the web view out of the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			intent.putExtra("drawables", resourcesDrawables);
			intent.putExtra("strings", resourcesStrings);
			intent.putExtra("title", object.getDescription());
			intent.putExtra("url", url);

			viewInfoObject(context, intent, rsNoInformation,
					rsNoActivityForContentType);
		} else {
			viewInfoObject(context, null, rsNoInformation,
					rsNoActivityForContentType);
		}
	}

	/**
	 * Passes the InfoObject to a coresponding viewer activity.
	 * 
	 * @param context
	 *            The context from the calling activity.
	 * @param object
	 *            The InfoObject to pass to the Viewer.
	 * @param mimeType
	 *            The mime type of the given InfoObject.
	 * @param rsNoInformation
	 *            Resource String if no information is available.
	 * @param rsNoActivityForContentType
	 *            Resource String if no activity handles the content type.
	 */
	public static void viewInfoObjectByMimeType(Context context, InfoObject object, String mimeType, int rsNoInformation, int rsNoActivityForContentType) {
		if (context == null) {
			throw new IllegalStateException("Context must not be null.");
		}
		if (object == null) {
			throw new IllegalStateException("InfoObject must not be null.");
		}
		String url = object.getUrl();
		// The literal text "null" also counts as no URL.
		if (!(TextUtils.isEmpty(url) || url.equals("null"))) {
			url = IAUrl.replace(url, UrlReplacer.instance());
				
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mimeType);
			// NEW_TASK is needed to start an activity from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			viewInfoObject(context, intent, rsNoInformation, rsNoActivityForContentType);
		} else {
			viewInfoObject(context, null, rsNoInformation, rsNoActivityForContentType);
		}
	}
	

	/**
	 * A null intent shows rsNoInformation. If no activity matches, a toast appears only when the
	 * intent has a MIME type; otherwise the failure is silent.
	 */
	public static void viewInfoObject(Context context, Intent intent,
			int rsNoInformation, int rsNoActivityForContentType) {
		if (intent != null) {
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				if (intent.getType() != null)
					Toast.makeText(
							context,
							context.getResources().getString(
									rsNoActivityForContentType)
									+ "\n" + intent.getType(),
							Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context,
					context.getResources().getString(rsNoInformation),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a HEAD request. Returns the Content-Type only for status 200, and null for other
	 * statuses, a missing header or an IOException.
	 */
	public static String getHttpMimeType(Context context, String url) {

		HttpHead request = new HttpHead(url);
		HttpResponse response;

		HttpEntity entity = null;
		String mime = null;
		try {
			response = HttpManager.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				entity = response.getEntity();
				Header header = response.getFirstHeader("content-type");
				if (header != null) {
					mime = header.getValue();
				}
			}

		} catch (IOException e) {
			Log.e(MYTAG, "Could not retrieve mime type", e);
		} finally {
			if (entity != null) {
				try {
					// Consumes the entity so the response is fully read before returning.
					entity.consumeContent();
				} catch (IOException e) {
					Log.e(MYTAG, "Could not retrieve mime type", e);
				}
			}
		}
		return mime;
	}
	
	public static Location toLocation(LatLng ll) {
		// The provider is always "gps", and only latitude and longitude are set.
		Location l=new Location("gps");
		l.setLatitude(ll.lat());
		l.setLongitude(ll.lng());
		return l;
	}
	
	public static LatLng toLatLng(Location l) {
		return new LatLng(l.getLatitude(), l.getLongitude());
	}
	
	public static boolean containsPoint(final Rect box, final int x, final int y) {
		// All four edges are inclusive, unlike Rect.contains, which excludes right and bottom.
		return (box.left <= x) && (x <= box.right) && (box.top <= y) && (y <= box.bottom);
	}
	
	public static boolean containsPoint(final Rect pixelBox, final Point point) {
		return containsPoint(pixelBox, point.x, point.y);
	}
	
	public static Comparator<InfoAreaGroupEntry> getComparatorSize() {
		return new Comparator<InfoAreaGroupEntry>() {

			@Override
			public int compare(InfoAreaGroupEntry object1, InfoAreaGroupEntry object2) {
				// Smaller areas come first; ties are ordered by description, ignoring case. A null
				// description throws.
				int result = Double.compare(object1.getInfoArea().getSize(), object2.getInfoArea().getSize());
				return (result == 0) ?  object1.getInfoArea().getDescription().compareToIgnoreCase(object2.getInfoArea().getDescription()) : result;
			}
			
		};
	}

	public static Comparator<InfoAreaGroupEntry> getComparatorPrivate() {
		return new Comparator<InfoAreaGroupEntry>() {

			@Override
			public int compare(InfoAreaGroupEntry object1, InfoAreaGroupEntry object2) {
				boolean ip1 = object1.getInfoArea().isPrivate();
				boolean ip2 = object2.getInfoArea().isPrivate();
				// Private areas sort before public ones, then the same size and description order
				// as getComparatorSize.
				int result = ip1 && !ip2 ? -1 : ! ip1 && ip2 ? 1 : 0;
				if (result == 0) {
					result = Double.compare(object1.getInfoArea().getSize(), object2.getInfoArea().getSize());
					result = (result == 0) ?  object1.getInfoArea().getDescription().compareToIgnoreCase(object2.getInfoArea().getDescription()) : result;
				}
				return result;
			}
			
		};
	}	

	public static ContentValues copyContentValues(ContentValues source, String[] keys) {
		ContentValues dest = new ContentValues();
		// Every key is written as a string; keys missing from source are stored as null.
		for (int i = 0, max = keys.length; i < max; ++i)
			dest.put(keys[i], source.getAsString(keys[i]));
		
		return dest;
	}
	
	public static String getLastPart(String url) {
		int p = url.lastIndexOf("/");
		
		// Trailing slashes are skipped: "a/b/" gives "b", "a/" gives "a", and text without a slash
		// is returned unchanged.
		return (p == -1) ? url : ((url.length() == p + 1) ? getLastPart(url.substring(0, p)) : url.substring(p + 1));
	}

	
	public static int intFromBool(boolean b) {
		return b ? 1 : 0;
	}
	
	public static boolean boolFromInt(int i) {
		// Only exactly 1 is true; 2 or -1 give false.
		return i == 1;
	}

	public static String getDetachedString(String word, char separator) {
		int index = word.lastIndexOf(separator);
		// Text before the last separator, e.g. ("a.b.c", '.') gives "a.b"; null if the separator
		// is absent.
		return index != -1 ? word.substring(0, index) : null;
	}
	
	public static int[] convertIntArrayToPrimitive(List<Integer> integers) {
		int[] result = new int[integers.size()];
	    int length = result.length;
		for (int i = 0; i < length; i++) {
			// A null element throws on unboxing.
			result[i] = integers.get(i);
		}
		
	    return result;
	}
	
    public static boolean isValidInfoObjectData(Map<String, Object> data) {
    	return data != null && data.get("sys.id") != null;
    }
	
	public static String toString(Map<String, Object> map) {
		StringBuilder s = new StringBuilder("[");
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// A length of 1 means only "[" so far, so no separator goes before the first entry,
			// e.g. {a=1} gives "[a: 1]".
			if (s.length() != 1) s.append(", ");
			Object value = (entry.getValue());
			s.append(entry.getKey()).append(": ").append(value == null ? "null" : value.toString());
		}
		
		return s.append("]").toString();
	}
	
}
