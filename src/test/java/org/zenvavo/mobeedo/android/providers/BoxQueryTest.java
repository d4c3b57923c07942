/*
 * Stores one area, one POI point and one way path through their DAOs, all starting at the same
 * corner, and queries each by box. The checks show that a box edge lying on the stored bound still
 * matches, while one micro-degree less excludes the item. Area queries take integer micro-degrees
 * in the order north, east, south, west. POI and way queries take degrees in the same order.
 */
package org.zenvavo.mobeedo.android.providers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.InfoPOI;
import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.model.InfoWay;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;

/** Boxes are compared with the stored bounds in micro-degrees; shared edges count as inside. */
@RunWith(RobolectricTestRunner.class)
public class BoxQueryTest {

	@Test
	public void matchesBoxesInMicroDegrees() {
		Context context = RuntimeEnvironment.getApplication();
		// area, POI and way all start at 10.5 north, 20.25 east
		Map<String, Object> area = new LinkedHashMap<String, Object>();
		area.put("sys.id", 1L);
		area.put("ia.description", "Square");
		area.put("ia.category", new String[] {"food"});
		area.put("ia.locale", new String[] {"en"});
		// Vertices are given as longitude then latitude, so the prism spans 10.5 to 10.75 north
		// and 20.25 to 20.5 east.
		IAIDPrism prism = new IAIDPrism();
		prism.setID(2);
		prism.addVertex(20.25, 10.5);
		prism.addVertex(20.5, 10.5);
		prism.addVertex(20.5, 10.75);
		prism.addVertex(20.25, 10.75);
		InfoAreaDAO areaDAO = new InfoAreaDAO(context);
		areaDAO.insert(area);
		areaDAO.insert(prism);
		// Links prism id 2 to area id 1, the ids set above.
		areaDAO.insertRelation(2, 1);
		// The box's north-east corner, 10500000 and 20250000, is exactly the area's south-west
		// corner, and the area still counts as inside.
		assertEquals(1, areaDAO.getAreaInfosByBox(10500000, 20250000, 10000000, 20000000).size());
		// Lowering north by one micro-degree to 10499999 leaves the box just short of the area, so
		// nothing matches.
		assertEquals(0, areaDAO.getAreaInfosByBox(10499999, 20250000, 10000000, 20000000).size());
		// A box from 10.55 to 10.6 north and 20.3 to 20.4 east lies wholly inside the square.
		assertEquals(1, areaDAO.getAreaInfosByBox(10600000, 20400000, 10550000, 20300000).size());

		InfoPOI poi = new InfoPOI();
		poi.setId(3);
		poi.setDescription("Corner");
		poi.setCategories(new String[] {"food"});
		poi.setLocales(new String[] {"en"});
		InfoPoint point = new InfoPoint(4, new LatLng(10.5, 20.25));
		point.addPOI(poi);
		InfoPOIDAO poiDAO = new InfoPOIDAO(context);
		poiDAO.insert(point);
		// The POI sits exactly on the box's north-east corner, and degrees are compared at
		// micro-degree precision: 10.499999 misses it by one micro-degree.
		assertEquals(1, poiDAO.getInfoPoints(10.5, 20.25, 10.0, 20.0).size());
		assertEquals(0, poiDAO.getInfoPoints(10.499999, 20.25, 10.0, 20.0).size());

		InfoWay way = new InfoWay();
		way.setId(5);
		way.setDescription("Diagonal");
		way.setCategories(new String[] {"street"});
		way.setLocales(new String[] {"en"});
		InfoPath path = new InfoPath(6, new ArrayList<LatLng>(Arrays.asList(new LatLng(10.5, 20.25), new LatLng(10.75, 20.5))));
		path.addWay(way);
		InfoWayDAO wayDAO = new InfoWayDAO(context);
		wayDAO.insert(path);
		assertEquals(1, wayDAO.getInfoWays(10.5, 20.25, 10.0, 20.0).size());
		// The way runs north-east from 10.5, 20.25, so a box ending one micro-degree south-west of
		// its first vertex misses the whole way.
		assertEquals(0, wayDAO.getInfoWays(10.499999, 20.249999, 10.0, 20.0).size());
	}
}
