/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): its way
 * service. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAInfoWayServiceInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquareInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPath;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPathInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPathInterface;

/**
 * Ways by filter: those the ticket may see with a path that overlaps the box (iw.box) and
 * matching categories and languages (iw.category, iw.locale), with the paths that do.
 */
public class StandInInfoWayService extends StandInCategoryAndLocaleService implements IAInfoWayServiceInterface<Map<String, Object>[], IAIDPathInterface[]> {

	@SuppressWarnings("unchecked")
	public Map<String, Object>[] getInfoWayByFilter(String aTicket, Map<String, Object> aFilter, String[] someReturnField) {
		IABoundingSquareInterface box = (IABoundingSquareInterface) aFilter.get("iw.box");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (StandInData.Item way : data.ways) {
			String strAccess = data.accessIfMatching(way, aTicket, aFilter, "iw");
			if (strAccess == null) {
				continue;
			}
			List<IAIDPathInterface> inBox = new ArrayList<IAIDPathInterface>();
			for (Map.Entry<Long, List<double[]>> entry : way.paths.entrySet()) {
				IAIDPath path = new IAIDPath();
				path.setID(entry.getKey());
				for (double[] vertex : entry.getValue()) {
					path.addVertex(vertex[0], vertex[1]);
				}
				if (box == null || box.isOverlapping(path.getBoundingSquare())) {
					inBox.add(path);
				}
			}
			if (!inBox.isEmpty()) {
				Map<String, Object> own = new LinkedHashMap<String, Object>();
				own.put("iw.path", inBox.toArray(new IAIDPathInterface[inBox.size()]));
				own.put("iw.description", way.description);
				own.put("iw.category", way.categories);
				own.put("iw.url", way.url);
				own.put("iw.locale", way.languages);
				list.add(StandInData.keys(way, strAccess, own, someReturnField));
			}
		}
		return list.toArray(new Map[list.size()]);
	}

	public Map<String, Object>[] getInfoWayByIDs(String aTicket, long[] anInfoIndexes, String[] aReturnFields) {
		throw new UnsupportedOperationException("getInfoWayByIDs");
	}

	public Map<String, Object>[] getInfoWayByOwner(String aTicket, String[] aReturnFields) {
		throw new UnsupportedOperationException("getInfoWayByOwner");
	}

	public int changeInfoWay(String aTicket, long anInfoIndex, Map<String, Object> anInfoContent) {
		throw new UnsupportedOperationException("changeInfoWay");
	}

	public int removeInfoWay(String aTicket, long anInfoIndex) {
		throw new UnsupportedOperationException("removeInfoWay");
	}

	public IAIDPathInterface[] getSimilarPath(String aTicket, IAPathInterface aPath) {
		throw new UnsupportedOperationException("getSimilarPath");
	}

	public long addInfoWay(String aTicket, Map<String, Object> anInfoContent) {
		throw new UnsupportedOperationException("addInfoWay");
	}
}
