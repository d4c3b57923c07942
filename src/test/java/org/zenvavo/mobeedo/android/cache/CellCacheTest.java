/*
 * Tests CellCache through a subclass whose data source builds a square cell around each requested
 * point and numbers the area in it by the request count, so an area's id tells which fetch
 * produced it. One test walks through hits, misses, a null answer, expiry and clear; the other
 * checks both bounds of the speed filter.
 */
package org.zenvavo.mobeedo.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.util.SpeedFilter;
import org.zenvavo.mobeedo.commons.domain.cell.IACell;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;

/** The cell cache's hits, misses and expiry, and the speed filter on the cached areas. */
public class CellCacheTest {

	/** Answers a 0.01 degree square cell around the point, with one area for speeds of 2 to 10 m/s. */
	static class Source extends CellCache<InfoArea> {
		/**
		 * Counts data-source calls; each returned area's id equals this count at that moment.
		 */
		int requests;

		Source(long validity) {
			super(2, validity);
		}

		@Override
		protected IACellInterface<InfoArea[]> getCellFromDataSource(double lat, double lng) {
			requests++;
			// Latitudes above 80 yield no cell, which getCell passes on as null.
			if (lat > 80) {
				return null;
			}
			IACell<InfoArea[]> cell = new IACell<InfoArea[]>();
			cell.addVertex(lng - 0.005, lat - 0.005);
			cell.addVertex(lng + 0.005, lat - 0.005);
			cell.addVertex(lng + 0.005, lat + 0.005);
			cell.addVertex(lng - 0.005, lat + 0.005);
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("sys.id", (long) requests);
			// Speeds are in tenths, so 20 and 100 mean 2 to 10 m/s.
			data.put("ia.speed.from", 20);
			data.put("ia.speed.to", 100);
			cell.setData(new InfoArea[] {new InfoArea(data)});
			return cell;
		}
	}

	@Test
	public void answersPointsInsideACachedCellUntilItExpires() throws InterruptedException {
		Source cache = new Source(200);
		assertEquals(1L, cache.getItems(48.2, 16.3, null, false).get(0).getId());
		// The point 48.204, 16.296 is within 0.005 of the first one and so inside its cell; 48.21
		// is 0.01 away and needs a second fetch.
		assertEquals(1L, cache.getItems(48.204, 16.296, null, false).get(0).getId());
		assertEquals(1, cache.requests);
		assertEquals(2L, cache.getItems(48.21, 16.3, null, false).get(0).getId());
		assertNull(cache.getCell(89, 0, null, false));
		assertEquals(3, cache.requests);
		Thread.sleep(250);
		// After 250 ms the 200 ms cell is stale: true as the last argument still accepts it, false
		// refetches it as id 4, and clear forces id 5.
		assertEquals("expired, but allowed while offline", 1L, cache.getItems(48.2, 16.3, null, true).get(0).getId());
		assertEquals(4L, cache.getItems(48.2, 16.3, null, false).get(0).getId());
		cache.clear();
		assertEquals(5L, cache.getItems(48.2, 16.3, null, false).get(0).getId());
	}

	@Test
	public void speedFilterKeepsTheAreasForTheSpeedInTenths() {
		Source cache = new Source(60000);
		SpeedFilter filter = new SpeedFilter();
		for (double speed : new double[] {1.9, 10.1}) {
			filter.setSpeed(speed);
			// Speeds 1.9 and 10.1 fall just outside 2 to 10 and get an empty list, while 2 and 10
			// keep the area, so both bounds are inclusive.
			assertEquals(0, cache.getCell(48.2, 16.3, filter, false).getData().size());
		}
		for (double speed : new double[] {2, 10}) {
			filter.setSpeed(speed);
			assertEquals(1L, cache.getCell(48.2, 16.3, filter, false).getData().get(0).getId());
		}
	}
}
