/*
 * Checks how map zoom maps to relevance and how POICache widens, reuses and refetches its box. The
 * source records each requested box and relevance and always answers the same two points, one just
 * north of the first view, with a settable reported count.
 */
package org.zenvavo.mobeedo.android.cache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.util.Pair;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

/** The relevance a zoom asks for, and the POI cache around the view. */
public class POICacheTest {

	static class Source extends POICache<InfoPoint> {
		final List<String> requests = new ArrayList<String>();
		/**
		 * Returned as the second value of each answer; setting it to 75 makes later answers count
		 * as full.
		 */
		int reported = 2;

		Source() {
			// With 2.0, the fetched box spans twice the view in each direction, as the first
			// recorded request shows.
			super(2.0, 60000);
		}

		@Override
		protected Pair<List<InfoPoint>, Integer> getInfoPOIsFromDataSource(IABoundingBox box, int relevance) {
			requests.add(String.format(Locale.ROOT, "%.3f %.3f %.3f %.3f @%d", box.getWest(), box.getEast(), box.getSouth(), box.getNorth(), relevance));
			return Pair.create(Arrays.asList(new InfoPoint(1, new LatLng(48.205, 16.31)), new InfoPoint(2, new LatLng(48.212, 16.31))), reported);
		}
	}

	@Test
	public void relevanceFallsAsTheMapZoomsIn() {
		// Bands: zoom 6 gives 40, 7 to 11 give 30, 12 to 15 give 20, and 16 and above give 10.
		int[] zooms = {6, 7, 11, 12, 15, 16, 21};
		int[] relevances = {40, 30, 30, 20, 20, 10, 10};
		for (int i = 0; i < zooms.length; i++) {
			assertEquals("zoom " + zooms[i], relevances[i], Tools.gMapZoomtoRelevance(zooms[i]));
		}
	}

	@Test
	public void fetchesTwiceTheViewAndAnswersInsideIt() {
		Source cache = new Source();
		// The view spans 16.30 to 16.32 and 48.20 to 48.21, so the doubled box is 16.29 to 16.33
		// and 48.195 to 48.215, fetched at relevance 10 for zoom 17.
		List<InfoPoint> shown = cache.getInfoPOIs(new IABoundingBox(16.32, 16.30, 48.21, 48.20), 17);
		assertEquals(Arrays.asList("16.290 16.330 48.195 48.215 @10"), cache.requests);
		assertEquals("the second point lies outside the view", 1, shown.size());
		// This view lies inside the fetched box, so the cache answers without a request, and
		// 48.212 is now inside the view.
		assertEquals(2, cache.getInfoPOIs(new IABoundingBox(16.325, 16.305, 48.214, 48.204), 17).size());
		assertEquals("moved inside the cached box", 1, cache.requests.size());
		// Passing the fetched east edge of 16.330 refetches around the new view, and zoom 15 asks
		// for relevance 20, so the same box is fetched again.
		cache.getInfoPOIs(new IABoundingBox(16.335, 16.315, 48.21, 48.20), 17);
		cache.getInfoPOIs(new IABoundingBox(16.335, 16.315, 48.21, 48.20), 15);
		assertEquals(Arrays.asList("16.290 16.330 48.195 48.215 @10", "16.305 16.345 48.195 48.215 @10", "16.305 16.345 48.195 48.215 @20"),
				cache.requests);
		cache.reported = 75;
		cache.getInfoPOIs(new IABoundingBox(16.335, 16.315, 48.21, 48.20), 17);
		cache.getInfoPOIs(new IABoundingBox(16.335, 16.315, 48.21, 48.20), 17);
		// After an answer reports 75, the same view is not served from the cache: each of the two
		// calls fetches again.
		assertEquals("a full answer may have left POIs out", 5, cache.requests.size());
	}
}
