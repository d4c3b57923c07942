/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): its POI
 * service. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAInfoPOIServiceInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquareInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPosition;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3dInterface;

/**
 * POIs by filter: those the ticket may see with a point in the box (ip.box), a relevance of at
 * least ip.relevance.min and matching categories and languages (ip.category, ip.locale), at most
 * sys.result.max of them.
 */
public class StandInInfoPOIService extends StandInCategoryAndLocaleService implements IAInfoPOIServiceInterface<Map<String, Object>[], IAIDPositionInterface[]> {

	@SuppressWarnings("unchecked")
	public Map<String, Object>[] getInfoPOIByFilter(String aTicket, Map<String, Object> aFilter, String[] someReturnField) {
		IABoundingSquareInterface box = (IABoundingSquareInterface) aFilter.get("ip.box");
		Integer minRelevance = (Integer) aFilter.get("ip.relevance.min");
		Integer max = (Integer) aFilter.get("sys.result.max");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (StandInData.Item poi : data.pois) {
			String strAccess = data.accessIfMatching(poi, aTicket, aFilter, "ip");
			if (strAccess == null || (max != null && list.size() >= max) || (minRelevance != null && poi.relevance < minRelevance)) {
				continue;
			}
			List<IAIDPositionInterface> inBox = new ArrayList<IAIDPositionInterface>();
			for (double[] point : poi.points) {
				if (box == null || box.contains(point[1], point[2])) {
					inBox.add(new IAIDPosition((long) point[0], point[1], point[2]));
				}
			}
			if (!inBox.isEmpty()) {
				Map<String, Object> own = new LinkedHashMap<String, Object>();
				own.put("ip.pos", inBox.toArray(new IAIDPositionInterface[inBox.size()]));
				own.put("ip.category", poi.categories);
				own.put("ip.description", poi.description);
				own.put("ip.url", poi.url);
				own.put("ip.locale", poi.languages);
				own.put("ip.relevance", poi.relevance);
				list.add(StandInData.keys(poi, strAccess, own, someReturnField));
			}
		}
		return list.toArray(new Map[list.size()]);
	}

	public Map<String, Object>[] getInfoPOIByIDs(String aTicket, long[] anInfoIndexes, String[] aReturnFields) {
		throw new UnsupportedOperationException("getInfoPOIByIDs");
	}

	public Map<String, Object>[] getInfoPOIByOwner(String aTicket, String[] aReturnFields) {
		throw new UnsupportedOperationException("getInfoPOIByOwner");
	}

	public int changeInfoPOI(String aTicket, long anInfoIndex, Map<String, Object> anInfoContent) {
		throw new UnsupportedOperationException("changeInfoPOI");
	}

	public int removeInfoPOI(String aTicket, long anInfoIndex) {
		throw new UnsupportedOperationException("removeInfoPOI");
	}

	public IAIDPositionInterface[] getSimilarPosition(String aTicket, IAPosition3dInterface aPosition) {
		throw new UnsupportedOperationException("getSimilarPosition");
	}

	public long addInfoPOI(String aTicket, Map<String, Object> anInfoContent) {
		throw new UnsupportedOperationException("addInfoPOI");
	}
}
