/*
 * Shared constants for a geographic information domain, all public static final and mostly plain
 * numbers or strings. They group into coordinate and size limits, coded values (relevance levels,
 * region types, dotted category codes, recurrence kinds) and bitfield definitions for weekdays,
 * access control, status and mime. Each bitfield group follows one pattern: an index constant
 * gives a bit position, the bit constant is 1 shifted by that index, and the mask ORs every bit of
 * the group. Three access-control maps pair one group id with one permission array. Each map is
 * filled in a static block placed right after its declaration.
 */
package org.zenvavo.mobeedo.commons.domain;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class IAConstant
{
	public static final String ENCODING = "UTF-8";
	
	public static final String LINGUAS = "en";
	
	/**
	 * Each peer address ends with '/', so a relative path can be appended without adding a
	 * separator.
	 */
	public static final String PEER_1_ADDRESS = "https://p1.service.example/";	
	public static final String PEER_2_ADDRESS = "https://p2.service.example/";
	public static final String PEER_3_ADDRESS = "https://p3.service.example/";
	
	public static final double WGS84_LATITUDE_MAX = 90;
	
	public static final double WGS84_LATITUDE_MIN = -90;	
	
	public static final double WGS84_LONGITUDE_MAX = 180;
	
	public static final double WGS84_LONGITUDE_MIN = -180;	
	
	/**
	 * Altitude limits are whole ints, unlike the double latitude and longitude limits above.
	 */
	public static final int ALTITUDE_MAX = 50000;
	
	public static final int ALTITUDE_MIN = -10000;
	
	/**
	 * A path needs at least 2 vertices and a polygon at least 3, with 10000 as the upper bound for
	 * both.
	 */
	public static final int PATH_VERTEX_MIN = 2;

	public static final int PATH_VERTEX_MAX = 10000;
	
	public static final int POLYGON_VERTEX_MIN = 3;
	
	public static final int POLYGON_VERTEX_MAX = 10000; 
	
	/**
	 * Relevance rises in steps of 10, from 10 (local) to 40 (global).
	 */
	public static final int POI_RELEVANCE_LOCAL = 10;
	
	public static final int POI_RELEVANCE_REGIONAL = 20;
	
	public static final int POI_RELEVANCE_NATIONAL = 30;
	
	public static final int POI_RELEVANCE_GLOBAL = 40;
	
	public static final int PREDEFINED_TYPE_UNDEFINED = 0;
	
	/**
	 * Compared numerically the order is continent 10, country 20, state 30, city 40, district 50,
	 * sight 70. That is not the order in which these constants are declared.
	 */
	public static final int PREDEFINED_TYPE_CONTINENT = 10;
	
	public static final int PREDEFINED_TYPE_STATE = 30;
	
	public static final int PREDEFINED_TYPE_COUNTRY = 20;
		
	public static final int PREDEFINED_TYPE_CITY = 40;
	
	public static final int PREDEFINED_TYPE_DISTRICT = 50;
	
	public static final int PREDEFINED_TYPE_SIGHT = 70;
	
	/**
	 * Each weekday takes its own bit, so a set of days is an OR of flags: MONDAY | FRIDAY gives
	 * 0x0011.
	 */
	public static final int MONDAY = 0x0001;
	
	public static final int TUESDAY = 0x0002;
	
	public static final int WEDNESDAY = 0x0004;
	
	public static final int THURSDAY = 0x0008;
	
	public static final int FRIDAY = 0x0010;
	
	public static final int SATURDAY = 0x0020;
	
	public static final int SUNDAY = 0x0040;
	
	/**
	 * The seven day bits give 0x007F, so any bit above 0x0040 lies outside the weekday range.
	 */
	public static final int WEEKDAY_MASK = MONDAY | 
										   TUESDAY | 
										   WEDNESDAY | 
										   THURSDAY | 
									       FRIDAY | 
									       SATURDAY | 
									       SUNDAY;
	
	/**
	 * All three sentinels are -1, which lies outside the non-negative ids and indexes.
	 */
	public static final long INVALID_ID = -1;
	
	public static final long INVALID_PRINCIPAL = -1;
	
	public static final int INVALID_INDEX = -1;
	
	/**
	 * Category codes are strings, and each sub-code is its parent code plus a dot and three digits
	 * ("100" and then "100.200"). Compared as strings, "1000" sorts before "200".
	 */
	public static final String CATEGORY_TRAFFIC = "100";

	public static final String CATEGORY_TRAFFIC_INDIVIDUAL_NONE_MOTORIZED = "100.100";

	public static final String CATEGORY_TRAFFIC_INDIVIDUAL_MOTORIZED = "100.200";

	public static final String CATEGORY_TRAFFIC_TAXI = "100.300";
	
	public static final String CATEGORY_TRAFFIC_PUBLIC_SHORT_DISTANCE = "100.400";
	
	public static final String CATEGORY_TRAFFIC_PUBLIC_LONG_DISTANCE = "100.500";
	
	public static final String CATEGORY_TRAFFIC_NAVI = "100.600";
	
	public static final String CATEGORY_TRAFFIC_AVIATION = "100.700";
	
	public static final String CATEGORY_EVERYDAY_LIVE = "200";
	
	public static final String CATEGORY_EVERYDAY_LIVE_DINING = "200.100";
	
	public static final String CATEGORY_EVERYDAY_LIVE_SHOPPING = "200.200";
	
	public static final String CATEGORY_EVERYDAY_LIVE_SERVICE = "200.300";
	
	public static final String CATEGORY_EVERYDAY_LIVE_AUTHORITY = "200.400";
	
	public static final String CATEGORY_EVERYDAY_LIVE_HEALTHCARE = "200.500";
	
	public static final String CATEGORY_EVERYDAY_LIVE_EDUCATION = "200.600";
	
	public static final String CATEGORY_EVERYDAY_LIVE_MEDIA = "200.700";
	
	public static final String CATEGORY_EVERYDAY_LIVE_BUSINESS = "200.800";

	public static final String CATEGORY_EVERYDAY_LIVE_REAL_ESTATE = "200.900";
	
	public static final String CATEGORY_LEISURE = "300";
	
	public static final String CATEGORY_LEISURE_RECREATION = "300.100";
	
	public static final String CATEGORY_LEISURE_SPORTS = "300.200";
	
	public static final String CATEGORY_LEISURE_SOCIAL_ACTIVITY = "300.300";
	
	public static final String CATEGORY_LEISURE_CULTURE = "300.400";
	
	public static final String CATEGORY_TOURISM_AND_TRAVEL = "400";
	
	public static final String CATEGORY_TOURISM_AND_TRAVEL_ACCOMMODATION = "400.100";
	
	public static final String CATEGORY_TOURISM_AND_TRAVEL_SIGHTS = "400.200";
	
	public static final String CATEGORY_TOURISM_AND_TRAVEL_INFORMATION = "400.300";
	
	public static final String CATEGORY_INFORMATION_AND_HELP = "500";

	public static final String CATEGORY_WARNING_AND_EMERGENCY = "600";
	
	public static final String CATEGORY_GEOGRAPHY_AND_MAPS = "800";
	
	public static final String CATEGORY_WEATHER = "900";
	
	public static final String CATEGORY_DISABILITIES = "700";
	
	public static final String CATEGORY_COMMUNITY_AND_GAMES = "1000";
	
	public static final String CATEGORY_MISC = "1100";
	
	public static final String CATEGORY_WIKIPEDIA = "1200";
	
	public static final String CATEGORY_OPEN_STREET_MAP = "1250";
	

	
	/**
	 * These indexes 0 to 3 set both the bit positions below and the length of the permission
	 * arrays through ACL_SIZE, which is 4.
	 */
	public static final int ACL_INDEX_READ =0;
	public static final int ACL_INDEX_DELETE = 1;
	public static final int ACL_INDEX_WRITE = 2;
	public static final int ACL_INDEX_WRITE_ACL = 3;
	public static final int ACL_SIZE = ACL_INDEX_WRITE_ACL + 1;
			
	/**
	 * With indexes 0 to 3 the bits are read 1, delete 2, write 4 and write-acl 8, so the mask is
	 * 15.
	 */
	public static final int ACL_BIT_READ = (1 << ACL_INDEX_READ);
	public static final int ACL_BIT_DELETE = (1 << ACL_INDEX_DELETE);
	public static final int ACL_BIT_WRITE = (1 << ACL_INDEX_WRITE);
	public static final int ACL_BIT_WRITE_ACL = (1 << ACL_INDEX_WRITE_ACL);
	public static final int ACL_BIT_MASK = ACL_BIT_READ |
			 							   ACL_BIT_DELETE |
										   ACL_BIT_WRITE |
										   ACL_BIT_WRITE_ACL;
	
	/**
	 * Each permission array holds ACL_SIZE characters, '1' or '0'. The name suffix letters R, D, W
	 * and A follow the order of the ACL_INDEX constants.
	 */
	public static final char ACL_PERMIT_RDWA [] = new char[] {'1', '1', '1', '1'};
	
	public static final char ACL_PERMIT_RDW_ [] = new char[] {'1', '1', '1', '0'};
	
	public static final char ACL_PERMIT_R___[] = new char[] {'1', '0', '0', '0'};
	
	public static final char ACL_PERMIT_____ [] = new char[] {'0', '0', '0', '0'};
	
	/**
	 * These group ids are the keys of the ACL entry maps below.
	 */
	public static final long GROUP_ROOT = 0;
	
	public static final long GROUP_WORLD = 1;
	
	public static final long GROUP_ACCOUNT_MANAGER = 2;
	
	public static final long GROUP_RESOURCE_IMPORTER = 3;
	
	public static final long GROUP_LOCAL_REPRESENTATIVE = 4;
	
	public static final long GROUP_MOBEEDO = 5;
	
	public static final long GROUP_COMMERCIAL_GROUP = 6;
	
	/**
	 * Static initialization runs in textual order, so this map already exists when the following
	 * static block puts its one entry.
	 */
	public static final Map<Long, char []> ACL_ENTRY_ACCOUNT_MANAGER_RDW_ = new HashMap<Long, char []>();
	
	static {
		ACL_ENTRY_ACCOUNT_MANAGER_RDW_.put(GROUP_ACCOUNT_MANAGER, ACL_PERMIT_RDW_);
	}
	
	public static final Map<Long, char []> ACL_ENTRY_ROOT_RDWA = new HashMap<Long, char []>();
	
	static {
		ACL_ENTRY_ROOT_RDWA.put(GROUP_ROOT, ACL_PERMIT_RDWA);
	}
	
	public static final Map<Long, char []> ACL_ENTRY_WORLD_R___ = new HashMap<Long, char []>();
	
	static {
		ACL_ENTRY_WORLD_R___.put(GROUP_WORLD, ACL_PERMIT_R___);
	}
	
	public static final int STATUS_INDEX_OFFLINE = 0;
	
	public static final int STATUS_INDEX_WIKI_FORM = 1;
	
	/**
	 * The offline bit is 1 and the wiki-form bit is 2, so the status mask is 3.
	 */
	public static final int STATUS_BIT_OFFLINE = (1 << STATUS_INDEX_OFFLINE);
	
	public static final int STATUS_BIT_WIKI_FORM = (1 << STATUS_INDEX_WIKI_FORM);
	
	public static final int STATUS_BIT_MASK = STATUS_BIT_OFFLINE |
											  STATUS_BIT_WIKI_FORM;
	
	public static final int MIME_INDEX_TEXT = 0;
	
	public static final int MIME_INDEX_AUDIO = 1;
		
	public static final int MIME_INDEX_VIDEO = 2;
	
	/**
	 * The mime bits are text 1, audio 2 and video 4, so the mask is 7.
	 */
	public static final int MIME_BIT_TEXT = (1 << MIME_INDEX_TEXT);
	
	public static final int MIME_BIT_AUDIO = (1 << MIME_INDEX_AUDIO);
	
	public static final int MIME_BIT_VIDEO = (1 << MIME_INDEX_VIDEO);
	
	public static final int MIME_BIT_MASK = MIME_BIT_TEXT |
											MIME_BIT_AUDIO |
											MIME_BIT_VIDEO;
	
	/**
	 * The recurrence kinds are consecutive ints from 0 (none) to 7.
	 */
	public static final int RECURRENCE_NONE = 0;
	
	public static final int RECURRENCE_DAILY = 1;
	
	public static final int RECURRENCE_WEEKLY = 2;
	
	public static final int RECURRENCE_MONTHLY_DAY = 3;
	
	public static final int RECURRENCE_MONTHLY_WEEKDAY = 4;
	
	public static final int RECURRENCE_YEARLY_DAY = 5;
	
	public static final int RECURRENCE_YEARLY_MONTHDAY = 6;
	
	public static final int RECURRENCE_YEARLY_WEEKDAY = 7;
	
	/**
	 * Counting from the end uses 5 plus n for the nth last: the last is 6 and the 5th last is 10.
	 * Counting from the start stays 1 to 5, so the two ranges never overlap.
	 */
	public static final int RECURRENCE_OCCURRENCE_LAST = 6;
	
	public static final int RECURRENCE_OCCURRENCE_5TH_LAST = 10;
	
	public static final int RECURRENCE_OCCURRENCE_4TH_LAST = 9;
	
	public static final int RECURRENCE_OCCURRENCE_3RD_LAST = 8;
	
	public static final int RECURRENCE_OCCURRENCE_2ND_LAST = 7;
	
	public static final int RECURRENCE_OCCURRENCE_1ST = 1;
	
	public static final int RECURRENCE_OCCURRENCE_2ND = 2;
	
	public static final int RECURRENCE_OCCURRENCE_3RD = 3;
	
	public static final int RECURRENCE_OCCURRENCE_4TH = 4;
	
	public static final int RECURRENCE_OCCURRENCE_5TH = 5;
	
	public static final char ADDITIVE = '+';
	
	public static final char SUBTRACTIVE = '-';
	
	public static final char ASTERISK = '*';
	
	
	
}
