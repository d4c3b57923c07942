/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): its InfoArea
 * service. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAInfoAreaServiceInterface;
import org.zenvavo.mobeedo.commons.domain.cell.IACell;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquareInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPolygon;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPrismInterface;
import org.zenvavo.mobeedo.commons.utils.IAWGS84Utils;

/**
 * InfoAreas by filter: those the ticket may see whose categories, languages and age range match
 * (ia.category, ia.locale, ia.age) and whose polygon holds the position (ia.pos3d) or overlaps
 * the box (ia.box). A cell answer also gives a square around the position that no matching
 * area's border crosses, so the same areas hold anywhere in it.
 */
public class StandInInfoAreaService extends StandInCategoryAndLocaleService implements IAInfoAreaServiceInterface<Map<String, Object>[], IAIDPrismInterface[]> {

	/** half the side of the largest cell, in degrees */
	private static final double CELL_HALF_MAX = 0.005;
	private static final double CELL_HALF_MIN = 1e-7;

	public IACellInterface<Map<String, Object>[]> getCellByFilter(String aTicket, Map<String, Object> aFilter, String[] someReturnField) {
		IAPosition2dInterface position = (IAPosition2dInterface) aFilter.get("ia.pos3d");
		List<StandInData.Item> candidates = select(aTicket, aFilter);
		double lng = position.getLongitude(), lat = position.getLatitude();
		double half = CELL_HALF_MAX;
		while (half > CELL_HALF_MIN && crossesBorder(candidates, lng - half, lat - half, lng + half, lat + half)) {
			half /= 2;
		}
		IACell<Map<String, Object>[]> cell = new IACell<Map<String, Object>[]>();
		cell.addVertex(lng - half, lat - half);
		cell.addVertex(lng + half, lat - half);
		cell.addVertex(lng + half, lat + half);
		cell.addVertex(lng - half, lat + half);
		Object time = aFilter.get("ia.time");
		cell.setTime(time instanceof Long ? (Long) time : System.currentTimeMillis());
		cell.setData(answer(aTicket, candidates, lng, lat, null, someReturnField));
		return cell;
	}

	public Map<String, Object>[] getInfoAreaByFilter(String aTicket, Map<String, Object> aFilter, String[] someReturnField) {
		IAPosition2dInterface position = (IAPosition2dInterface) aFilter.get("ia.pos3d");
		return answer(aTicket, select(aTicket, aFilter), position == null ? Double.NaN : position.getLongitude(),
				position == null ? Double.NaN : position.getLatitude(), (IABoundingSquareInterface) aFilter.get("ia.box"), someReturnField);
	}

	/** The areas the ticket may see that match the filter's categories, languages and age. */
	private List<StandInData.Item> select(String aTicket, Map<String, Object> aFilter) {
		Integer age = (Integer) aFilter.get("ia.age");
		List<StandInData.Item> list = new ArrayList<StandInData.Item>();
		for (StandInData.Item area : data.areas) {
			if (data.accessIfMatching(area, aTicket, aFilter, "ia") != null && (age == null || (area.ageFrom <= age && age <= area.ageTo))) {
				list.add(area);
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object>[] answer(String aTicket, List<StandInData.Item> areas, double lng, double lat,
			IABoundingSquareInterface box, String[] someReturnField) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (StandInData.Item area : areas) {
			if ((Double.isNaN(lng) || area.polygon.contains(lng, lat))
					&& (box == null || box.isOverlapping(area.polygon.getBoundingSquare()))) {
				Map<String, Object> own = new LinkedHashMap<String, Object>();
				own.put("ia.description", area.description);
				own.put("ia.category", area.categories);
				own.put("ia.url", area.url);
				if (area.speed != null) {
					// sent in tenths, the unit of the web service (WEBSERIVCE_SPEED_FACTOR)
					own.put("ia.speed.from", area.speed[0] * 10);
					own.put("ia.speed.to", area.speed[1] * 10);
				}
				own.put("ia.locale", area.languages);
				own.put("ia.area", squareMeters(area.polygon));
				list.add(StandInData.keys(area, data.accessOf(area, aTicket), own, someReturnField));
			}
		}
		return list.toArray(new Map[list.size()]);
	}

	private static long squareMeters(IAPolygon polygon) {
		double latitude = polygon.getBoundingSquare().getNorth();
		return (long) (polygon.area() * IAWGS84Utils.getLongitudeDistanceInMeter(1, 0) * Math.cos(Math.toRadians(latitude))
				* IAWGS84Utils.getLatitudeDistanceInMeter(1, 0));
	}

	/** Whether an edge of one of the polygons enters the rectangle (Liang-Barsky clipping). */
	private static boolean crossesBorder(List<StandInData.Item> areas, double west, double south, double east, double north) {
		for (StandInData.Item area : areas) {
			int n = area.polygon.getVertexSize();
			for (int i = 0; i < n; i++) {
				IAPosition2dInterface a = area.polygon.getVertex(i), b = area.polygon.getVertex((i + 1) % n);
				if (segmentEntersRectangle(a.getLongitude(), a.getLatitude(), b.getLongitude(), b.getLatitude(), west, south, east, north)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean segmentEntersRectangle(double x0, double y0, double x1, double y1, double west, double south, double east, double north) {
		double dx = x1 - x0, dy = y1 - y0;
		double[] p = {-dx, dx, -dy, dy};
		double[] q = {x0 - west, east - x0, y0 - south, north - y0};
		double t0 = 0, t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) {
					return false;
				}
			} else {
				double t = q[i] / p[i];
				if (p[i] < 0) {
					t0 = Math.max(t0, t);
				} else {
					t1 = Math.min(t1, t);
				}
			}
		}
		return t0 <= t1;
	}

	public Map<String, Object>[] getInfoAreaByIDs(String aTicket, long[] anInfoIndexes, String[] aReturnFields) {
		throw new UnsupportedOperationException("getInfoAreaByIDs");
	}

	public Map<String, Object>[] getTileByFilter(String aTicket, Map<String, Object> aFilter, String[] someReturnField) {
		throw new UnsupportedOperationException("getTileByFilter");
	}

	public Map<String, Object>[] getInfoAreaByOwner(String aTicket, String[] aReturnFields) {
		throw new UnsupportedOperationException("getInfoAreaByOwner");
	}

	public int changeInfoArea(String aTicket, long anInfoIndex, Map<String, Object> anInfoContent) {
		throw new UnsupportedOperationException("changeInfoArea");
	}

	public int removeInfoArea(String aTicket, long anInfoIndex) {
		throw new UnsupportedOperationException("removeInfoArea");
	}

	public IAIDPrismInterface[] getSimilarPrism(String aTicket, IAPrismInterface aPrism) {
		throw new UnsupportedOperationException("getSimilarPrism");
	}

	public long addInfoArea(String aTicket, Map<String, Object> anInfoContent) {
		throw new UnsupportedOperationException("addInfoArea");
	}
}
