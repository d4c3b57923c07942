/*
 * Sends the domain types through the JSON serializer the client services share: each value is
 * marshalled to a string, unmarshalled against its interface type and compared with the original.
 * The first test covers positions, prisms, ranges and recurrences, including how far coordinates
 * are rounded; the second sends a cell carrying one InfoArea map and checks that each entry comes
 * back with the Java type its key calls for.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.zenvavo.mobeedo.client.api.services.IAAbstractService;
import org.zenvavo.mobeedo.commons.domain.cell.IACell;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPosition;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3d;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotRecurrence;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotRecurrenceInterface;
import org.zenvavo.mobeedo.commons.utils.IARange;
import org.zenvavo.remoting.serializer.json.IAJsonSerializer;

/** The domain types travel both ways through the client library's serializer. */
public class SerializerRoundTripTest {

	/**
	 * The same instance the services use, so the tests see exactly the conversions the services
	 * apply.
	 */
	private final IAJsonSerializer serializer = IAAbstractService.jsonSerializer;

	@SuppressWarnings("unchecked")
	private <T> T roundTrip(Object object, Class<T> type) throws Exception {
		return (T) serializer.unmarshalObject(type, serializer.marshalObject(object));
	}

	@Test
	public void positionsPrismsRangesAndRecurrences() throws Exception {
		IAIDPosition position = new IAIDPosition(21, 16.3655, 48.2104, 171);
		// Unmarshalled against the interface; the ID and, through equals, the coordinates and
		// altitude must survive.
		IAIDPositionInterface back = roundTrip(position, IAIDPositionInterface.class);
		assertEquals(21, back.getID());
		assertEquals(position, back);
		IAIDPosition nearGreenwich = new IAIDPosition(22, -0.00012345, 51.4779, 0);
		// Coordinates come back with six decimals: -0.00012345 returns as -0.000123.
		assertEquals(-0.000123, roundTrip(nearGreenwich, IAIDPositionInterface.class).getLongitude(), 1e-9);

		IAIDPrism prism = new IAIDPrism();
		prism.setID(5);
		prism.addVertex(16.37, 48.207);
		prism.addVertex(16.3745, 48.207);
		prism.addVertex(16.3745, 48.2095);
		prism.setBottom(100);
		// The altitude limits travel with the footprint, so the top is checked after the trip.
		prism.setTop(250);
		IAIDPrismInterface prismBack = roundTrip(prism, IAIDPrismInterface.class);
		assertEquals(5, prismBack.getID());
		assertEquals(3, prismBack.getVertexSize());
		assertEquals(prism.getVertex(1), prismBack.getVertex(1));
		assertEquals(250, prismBack.getTop(), 0);

		// The raw class is passed, so the bounds take their type from the JSON; comparing with
		// Long.valueOf requires them to come back as Long.
		IARange<Long> range = roundTrip(new IARange<Long>(5L, 10L), IARange.class);
		assertEquals(Long.valueOf(5), range.getFrom());
		assertEquals(Long.valueOf(10), range.getTo());

		IATimeSlotRecurrence weekly = new IATimeSlotRecurrence(1700000000000L, 1800000000000L, 2, 480, 60, 0x11, 0, 0);
		// Compared as a whole with equals after the trip.
		assertEquals(weekly, roundTrip(weekly, IATimeSlotRecurrenceInterface.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cellsAndMapsTypedByTheirKeys() throws Exception {
		Map<String, Object> area = new LinkedHashMap<String, Object>();
		// The entries need different types by key: a Long ID, an ACL map from Long to char[], a
		// string array, a position and an int.
		area.put("sys.id", 7L);
		area.put("sys.acl", new LinkedHashMap<Long, char[]>(Map.of(7L, "1111".toCharArray())));
		area.put("ia.category", new String[] {"400.200"});
		area.put("ia.pos3d", new IAPosition3d(16.37, 48.2, 171));
		area.put("ia.speed.to", 50);
		IACell<Map<String, Object>[]> cell = new IACell<Map<String, Object>[]>();
		cell.addVertex(16.36, 48.20);
		cell.addVertex(16.38, 48.20);
		cell.addVertex(16.37, 48.22);
		cell.setTime(1700000000000L);
		cell.setData(new Map[] {area});

		String json = serializer.marshalObject(cell);
		// The long ID is written as a quoted JSON string, not a number.
		assertTrue(json, json.contains("\"sys.id\":\"7\""));
		IACellInterface<Map<String, Object>[]> back = roundTrip(cell, IACellInterface.class);
		assertEquals(1700000000000L, back.getTime());
		assertTrue(back.contains(16.37, 48.21));
		Map<String, Object> areaBack = back.getData()[0];
		// The key alone restores sys.id to a Long despite its quoted form.
		assertEquals(7L, areaBack.get("sys.id"));
		// ACL keys come back as Long and values as char arrays.
		assertArrayEquals("1111".toCharArray(), ((Map<Long, char[]>) areaBack.get("sys.acl")).get(7L));
		assertArrayEquals(new String[] {"400.200"}, (String[]) areaBack.get("ia.category"));
		assertEquals(new IAPosition3d(16.37, 48.2, 171), areaBack.get("ia.pos3d"));
		// ia.speed.to stays an Integer 50 rather than becoming a Long.
		assertEquals(50, areaBack.get("ia.speed.to"));
	}
}
