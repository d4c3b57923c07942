/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): the data it
 * answers from, read from a JSON file given at start. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPolygon;
import org.zenvavo.mobeedo.commons.utils.IASHA256;

/**
 * Accounts, InfoAreas, POIs and ways of the data file, the tickets handed out, and the rules
 * that all lookups share: who may see an item, and which category and language filters it
 * passes. Positions are written longitude first, as [longitude, latitude].
 */
public class StandInData {

	/** One InfoArea, POI or way of the file, with the keys the services answer with. */
	public static class Item {
		public long id;
		public String description;
		public String url;
		public String[] categories;
		public String[] languages;
		/** principal id -> access string such as "1111"; empty for public items */
		public Map<Long, String> acl = new LinkedHashMap<Long, String>();
		public IAPolygon polygon;
		/** speed range in m/s, or null for any speed */
		public int[] speed;
		public int ageFrom, ageTo, relevance;
		/** POIs: [id, longitude, latitude] per point; ways: per path its id and vertices */
		public List<double[]> points = new ArrayList<double[]>();
		public Map<Long, List<double[]>> paths = new LinkedHashMap<Long, List<double[]>>();
	}

	private final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>();
	private final Map<String, Long> tickets = new ConcurrentHashMap<String, Long>();
	public final List<Item> areas = new ArrayList<Item>();
	public final List<Item> pois = new ArrayList<Item>();
	public final List<Item> ways = new ArrayList<Item>();

	public StandInData(String strFile) throws IOException, JSONException {
		JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(strFile)), StandardCharsets.UTF_8));
		JSONArray array = json.optJSONArray("accounts");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject account = array.getJSONObject(i);
			accounts.put(account.getString("user"), new String[] {account.getString("id"), account.getString("password")});
		}
		array = json.optJSONArray("infoareas");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Item area = item(o);
			area.polygon = new IAPolygon();
			JSONArray vertices = o.getJSONArray("polygon");
			for (int v = 0; v < vertices.length(); v++) {
				area.polygon.addVertex(vertices.getJSONArray(v).getDouble(0), vertices.getJSONArray(v).getDouble(1));
			}
			area.speed = o.optJSONArray("speed") == null ? null
					: new int[] {o.getJSONArray("speed").getInt(0), o.getJSONArray("speed").getInt(1)};
			JSONArray age = o.optJSONArray("age");
			area.ageFrom = age != null ? age.getInt(0) : 0;
			area.ageTo = age != null ? age.getInt(1) : Integer.MAX_VALUE;
			areas.add(area);
		}
		array = json.optJSONArray("pois");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Item poi = item(o);
			poi.relevance = o.getInt("relevance");
			JSONArray points = o.getJSONArray("points");
			for (int p = 0; p < points.length(); p++) {
				JSONObject point = points.getJSONObject(p);
				poi.points.add(new double[] {point.getLong("id"), point.getDouble("lng"), point.getDouble("lat")});
			}
			pois.add(poi);
		}
		array = json.optJSONArray("ways");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Item way = item(o);
			JSONArray paths = o.getJSONArray("paths");
			for (int p = 0; p < paths.length(); p++) {
				JSONArray vertices = paths.getJSONObject(p).getJSONArray("vertices");
				List<double[]> list = new ArrayList<double[]>();
				for (int v = 0; v < vertices.length(); v++) {
					list.add(new double[] {vertices.getJSONArray(v).getDouble(0), vertices.getJSONArray(v).getDouble(1)});
				}
				way.paths.put(paths.getJSONObject(p).getLong("id"), list);
			}
			ways.add(way);
		}
	}

	private static Item item(JSONObject o) throws JSONException {
		Item item = new Item();
		item.id = o.getLong("id");
		item.description = o.optString("description", "");
		item.url = o.optString("url", null);
		item.categories = strings(o.optJSONArray("categories"));
		item.languages = strings(o.optJSONArray("languages"));
		JSONObject acl = o.optJSONObject("acl");
		if (acl != null) {
			for (Iterator<String> keys = acl.keys(); keys.hasNext();) {
				String key = keys.next();
				item.acl.put(Long.valueOf(key), acl.getString(key));
			}
		}
		return item;
	}

	private static String[] strings(JSONArray array) throws JSONException {
		String[] strings = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = array.getString(i);
		}
		return strings;
	}

	/** @return a new ticket, or null when the user is unknown or the hash isn't the SHA-256 of the password */
	public String login(String strUser, String strPasswordHash) {
		String[] account = accounts.get(strUser);
		if (account == null || !new IASHA256().getEncoding(account[1]).equalsIgnoreCase(strPasswordHash)) {
			return null;
		}
		String strTicket = UUID.randomUUID().toString();
		tickets.put(strTicket, Long.valueOf(account[0]));
		return strTicket;
	}

	public boolean isValid(String strTicket) {
		return strTicket != null && tickets.containsKey(strTicket);
	}

	public void revoke(String strTicket) {
		if (strTicket != null) {
			tickets.remove(strTicket);
		}
	}

	/** @return the access string the ticket's account has on the item, or null if it may not see it */
	public String accessOf(Item item, String strTicket) {
		if (item.acl.isEmpty()) {
			return "1000";
		}
		Long principal = strTicket == null ? null : tickets.get(strTicket);
		return principal == null ? null : item.acl.get(principal);
	}

	/**
	 * @return the access string of an item that the ticket may see and whose categories and
	 *         languages match the filter's (strPrefix.category, strPrefix.locale), else null
	 */
	public String accessIfMatching(Item item, String strTicket, Map<String, Object> filter, String strPrefix) {
		String strAccess = accessOf(item, strTicket);
		return strAccess != null && matchesCategories(item, (String[]) filter.get(strPrefix + ".category"))
				&& matchesLanguages(item, (String[]) filter.get(strPrefix + ".locale")) ? strAccess : null;
	}

	/**
	 * Category filter entries: "+100" takes category 100, "+100.*" the categories below it. No
	 * filter takes every category.
	 */
	private static boolean matchesCategories(Item item, String[] filter) {
		if (filter == null) {
			return true;
		}
		for (String entry : filter) {
			String strID = entry.substring(1);
			boolean bSubtree = strID.endsWith(".*");
			for (String category : item.categories) {
				if (bSubtree ? category.startsWith(strID.substring(0, strID.length() - 1)) : category.equals(strID)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Language filter entries such as "+de"; no filter takes every language. */
	private static boolean matchesLanguages(Item item, String[] filter) {
		if (filter == null) {
			return true;
		}
		for (String entry : filter) {
			for (String language : item.languages) {
				if (language.equals(entry.substring(1))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The answer's keys: the system keys and those the item's service gives, as asked for. */
	public static Map<String, Object> keys(Item item, String strAccess, Map<String, Object> mapOwn, String[] arrayKeys) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("sys.id", item.id);
		Map<Long, char[]> acl = new LinkedHashMap<Long, char[]>();
		for (Map.Entry<Long, String> entry : item.acl.entrySet()) {
			acl.put(entry.getKey(), entry.getValue().toCharArray());
		}
		map.put("sys.acl", acl);
		map.put("sys.access", strAccess.toCharArray());
		map.putAll(mapOwn);
		if (arrayKeys != null) {
			map.keySet().retainAll(Arrays.asList(arrayKeys));
		}
		return map;
	}
}
