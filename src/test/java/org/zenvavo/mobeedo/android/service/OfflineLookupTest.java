/*
 * Writes an area, a POI point and a way through the DAOs near a location south and west of 0. It
 * reads them back three ways: raw provider queries by content URI, the offline services' location
 * and box lookups, and empty queries after deleteAll. A second test checks that the area service's
 * cell cache snaps a point to the 0.001-degree grid square holding it. setUp resets Settings and
 * initialises the client before building a Robolectric MobeedoService, whose context and content
 * resolver everything else uses.
 */
package org.zenvavo.mobeedo.android.service;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoPOI;
import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.model.InfoWay;
import org.zenvavo.mobeedo.android.providers.InfoAreaDAO;
import org.zenvavo.mobeedo.android.providers.InfoAreaProvider;
import org.zenvavo.mobeedo.android.providers.InfoPOIDAO;
import org.zenvavo.mobeedo.android.providers.InfoPOIProvider;
import org.zenvavo.mobeedo.android.providers.InfoWayDAO;
import org.zenvavo.mobeedo.android.providers.InfoWayProvider;
import org.zenvavo.mobeedo.android.tools.Initializer;
import org.zenvavo.mobeedo.android.util.MobeedoNotification;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquareInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;

/** What the DAOs store is read through the providers, found by the offline services, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLookupTest {

	/**
	 * Built fresh in setUp for each test.
	 */
	private MobeedoService service;

	@Before
	public void setUp() {
		// Clears any Settings context first, so initialisation starts from no context rather than
		// one an earlier test left behind.
		Settings.setContext(null);
		Initializer.initializeClient(RuntimeEnvironment.getApplication());
		service = Robolectric.buildService(MobeedoService.class).get();
	}

	/**
	 * Built anew on each call, with a notification wired to the app's strings and icons.
	 */
	private InfoAreaServiceOffline areaService() {
		return new InfoAreaServiceOffline(service, null, new MobeedoNotification(service, "view", R.string.app_name,
				R.string.notification_no_infoareas, R.string.notification_infoareas, R.string.notification_ticker,
				R.drawable.mobeedo_small, R.drawable.mobeedo_small_gray));
	}

	/**
	 * Counts the rows of a query with no projection, selection or sort, and closes the cursor
	 * before returning.
	 */
	private int count(Uri uri) {
		Cursor c = service.getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void storesReadsFindsAndDeletesAreasPOIsAndWays() {
		// south and west of 0, where the cell grid must round down
		double lat = -34.6035, lng = -58.3815;
		Map<String, Object> area = new LinkedHashMap<String, Object>();
		area.put("sys.id", 7L);
		area.put("sys.acl", new LinkedHashMap<Long, Access>());
		area.put("sys.access", new Access("1000"));
		area.put("ia.description", "Plaza");
		area.put("ia.category", new String[] {"food"});
		area.put("ia.locale", new String[] {"es"});
		IAIDPrism prism = new IAIDPrism();
		prism.setID(70);
		// Each vertex is the location shifted by ±0.0004 degrees, so the square is 0.0008 degrees
		// wide with the location at its centre.
		for (double[] d : new double[][] {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}}) {
			prism.addVertex(lng + d[0] * 0.0004, lat + d[1] * 0.0004);
		}
		InfoAreaDAO areaDAO = new InfoAreaDAO(service);
		areaDAO.insert(area);
		areaDAO.insert(prism);
		// Links prism 70 to area 7, the ids set above.
		areaDAO.insertRelation(70, 7);

		InfoPOI poi = new InfoPOI();
		poi.setId(50);
		poi.setDescription("Cafe");
		poi.setCategories(new String[] {"food"});
		poi.setLocales(new String[] {"es"});
		InfoPoint point = new InfoPoint(5, new LatLng(lat, lng));
		point.addPOI(poi);
		InfoPOIDAO poiDAO = new InfoPOIDAO(service);
		poiDAO.insert(point);

		InfoWay way = new InfoWay();
		way.setId(90);
		way.setDescription("Avenida");
		way.setCategories(new String[] {"street"});
		way.setLocales(new String[] {"es"});
		// The path runs from the location to a point 0.0002 degrees north and east of it.
		InfoPath path = new InfoPath(9, new ArrayList<LatLng>(Arrays.asList(new LatLng(lat, lng), new LatLng(lat + 0.0002, lng + 0.0002))));
		path.addWay(way);
		InfoWayDAO wayDAO = new InfoWayDAO(service);
		wayDAO.insert(path);

		// Area data is counted over the whole table. POI, point, way and path are each fetched by
		// their own id appended to the content URI, and each is expected once.
		assertEquals(1, count(InfoAreaProvider.TableInfoAreaData.CONTENT_URI));
		assertEquals(1, count(ContentUris.withAppendedId(InfoPOIProvider.TableInfoPOI.CONTENT_URI, 50)));
		assertEquals(1, count(ContentUris.withAppendedId(InfoPOIProvider.TableInfoPoint.CONTENT_URI, 5)));
		assertEquals(1, count(ContentUris.withAppendedId(InfoWayProvider.TableInfoWay.CONTENT_URI, 90)));
		assertEquals(1, count(ContentUris.withAppendedId(InfoWayProvider.TableInfoPath.CONTENT_URI, 9)));

		Location location = new Location("test");
		location.setLatitude(lat);
		location.setLongitude(lng);
		// The location is the centre of the square, so the lookup finds area 7 with its stored
		// description.
		List<InfoArea> areas = areaService().getInfoAreas(location, false);
		assertEquals(1, areas.size());
		assertEquals(7L, areas.get(0).getId());
		assertEquals("Plaza", areas.get(0).getDescription());
		// Arguments are east, west, north and south, each 0.001 degrees from the location, so the
		// box covers the point and the start of the path.
		IABoundingBox box = new IABoundingBox(lng + 0.001, lng - 0.001, lat + 0.001, lat - 0.001);
		List<InfoPoint> points = new InfoPOIServiceOffline(service, null).getInfoPOIs(box, 16);
		assertEquals("Cafe", points.get(0).getPois().get(0).getDescription());
		List<InfoWay> ways = new InfoWayServiceOffline(service, null).getInfoWays(box, 0);
		assertEquals("Avenida", ways.get(0).getDescription());

		areaDAO.deleteAll();
		poiDAO.deleteAll();
		wayDAO.deleteAll();
		assertEquals(0, count(InfoAreaProvider.TableInfoAreaData.CONTENT_URI));
		// The box spans the whole globe in micro-degrees, so an empty result means no area
		// geometry is left, not just no area data.
		assertEquals(0, areaDAO.getAreaInfosByBox(90000000, 180000000, -90000000, -180000000).size());
		assertEquals(0, count(InfoPOIProvider.TableInfoPOI.CONTENT_URI));
		assertEquals(0, count(InfoWayProvider.TableInfoWay.CONTENT_URI));
	}

	/** A lookup loads the 0.001-degree grid square that holds the point, north or south, east or west of 0. */
	@Test
	public void snapsTheCellToTheGridSquareHoldingThePoint() {
		InfoAreaServiceOffline areaService = areaService();
		// Each row is latitude, longitude, expected south and expected west. -34.6035 snaps down
		// to -34.604, away from zero, while 47.2671 snaps to 47.267.
		double[][] cases = {{-34.6035, -58.3815, -34.604, -58.382}, {47.2671, 11.3934, 47.267, 11.393}};
		for (double[] c : cases) {
			// Reads the cell's bounding square, which must be exactly 0.001 degrees on each side
			// from the snapped south-west corner.
			IABoundingSquareInterface cell = areaService.cellCache.getCell(c[0], c[1], null, true).getBoundingSquare();
			assertEquals(c[2], cell.getSouth(), 1E-9);
			assertEquals(c[2] + 0.001, cell.getNorth(), 1E-9);
			assertEquals(c[3], cell.getWest(), 1E-9);
			assertEquals(c[3] + 0.001, cell.getEast(), 1E-9);
		}
	}
}
