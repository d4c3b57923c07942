/*
 * Pins the geometry, time-recurrence, access-list, category, bit-field and error-code rules of the
 * commons library with small hand-worked cases. Each test builds values directly and probes the
 * boundaries: shared edges, inclusive altitude limits, slots that cross midnight, months lacking a
 * day, and bit strings of unequal length.
 */
package org.zenvavo.mobeedo.commons.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBoxInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquare;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPolygon;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPrism;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotRecurrence;
import org.zenvavo.mobeedo.commons.exception.IAErrorCode;
import org.zenvavo.mobeedo.commons.utils.IAACLUtils;
import org.zenvavo.mobeedo.commons.utils.IAByteBitfieldUtils;
import org.zenvavo.mobeedo.commons.utils.IACategoryUtils;
import org.zenvavo.mobeedo.commons.utils.IACharacterBitfield;

/** Geometry, recurrence, ACL, category, bit field and error-code rules of commons. */
public class DomainRulesTest {

	/**
	 * Reads a local date-time as UTC and returns epoch milliseconds, the unit the recurrence
	 * checks take.
	 */
	private static long t(String utc) {
		return LocalDateTime.parse(utc).toEpochSecond(ZoneOffset.UTC) * 1000;
	}

	/** A chevron pointing east, concave at (2,2): the notch west of (2,2) is outside. */
	private static <P extends IAPolygon> P chevron(P polygon) {
		// Vertices (0,0), (4,2), (0,4), (2,2) in order; the triangle of the first three has area 8
		// and the notch (0,0), (2,2), (0,4) cuts 4 out of it, leaving the asserted 4.
		double[] xy = {0, 0, 4, 2, 0, 4, 2, 2};
		for (int i = 0; i < xy.length; i += 2) polygon.addVertex(xy[i], xy[i + 1]);
		return polygon;
	}

	@Test
	public void concavePolygonAndPrism() {
		IAPolygon polygon = chevron(new IAPolygon());
		assertTrue(polygon.contains(1.5, 1) && polygon.contains(3, 2)); // the ray at 2 meets two vertices
		// At y=1 the shape spans x from 1 (notch edge) to 2 (outer edge), so 1.5 is in, 0.5 lies
		// in the notch and 2.5 east of the outer edge.
		assertFalse(polygon.contains(0.5, 1) || polygon.contains(2.5, 1));
		// (1,2) lies inside the notch; (5,2) and (1,5) lie outside the whole outline.
		assertFalse(polygon.contains(1, 2) || polygon.contains(5, 2) || polygon.contains(1, 5));
		assertEquals(4, polygon.area(), 1e-9);
		IABoundingSquare square = polygon.getBoundingSquare();
		// The bounding square is the vertex extremes, read in east, west, north, south order: x
		// from 0 to 4, y from 0 to 4.
		assertArrayEquals(new double[] {4, 0, 4, 0},
			new double[] {square.getEast(), square.getWest(), square.getNorth(), square.getSouth()}, 0);

		IAPrism prism = chevron(new IAPrism());
		assertTrue(prism.contains(3, 2, 1e6)); // no altitude range: any altitude
		prism.setTop(20);
		// A top alone leaves the prism invalid; it turns valid once a bottom below the top is set.
		assertFalse(prism.isValid());
		prism.setBottom(10);
		assertTrue(prism.isValid());
		// Both altitude limits count as inside, 9 and 21 do not, and (1,2) fails on the notch
		// whatever the altitude.
		assertTrue(prism.contains(3, 2, 10) && prism.contains(3, 2, 20));
		assertFalse(prism.contains(3, 2, 9) || prism.contains(3, 2, 21) || prism.contains(1, 2, 15));
		// The bounding box's altitude is the bottom, 10, not the top.
		assertEquals(10, prism.getBoundingBox().getAltitude(), 0);
	}

	@Test
	public void squaresAndBoxesOverlapAndIntersect() {
		IABoundingSquare a = new IABoundingSquare(2, 0, 2, 0);
		// The cut keeps the inner limit of each side: east min(2,3)=2, west max(0,1)=1, and the
		// same for north and south.
		IABoundingSquare cut = (IABoundingSquare) a.intersectSquare(new IABoundingSquare(3, 1, 3, 1));
		assertArrayEquals(new double[] {2, 1, 2, 1},
			new double[] {cut.getEast(), cut.getWest(), cut.getNorth(), cut.getSouth()}, 0);
		assertTrue(a.isOverlapping(new IABoundingSquare(4, 2, 2, 0))); // a shared edge overlaps
		IABoundingSquare east = new IABoundingSquare(5, 3, 2, 0), north = new IABoundingSquare(2, 0, 5, 3);
		// A gap of 1 to the east or north means no overlap in either direction, and the
		// intersection is null rather than an empty square.
		assertFalse(a.isOverlapping(east) || east.isOverlapping(a) || a.isOverlapping(north) || north.isOverlapping(a));
		assertNull(a.intersectSquare(east));
		// The edges are inside, as the corner (2,0) shows; points just east or south of the square
		// are not.
		assertTrue(a.contains(2, 0) && !a.contains(2.1, 1) && !a.contains(1, -0.1));

		// The last two arguments are bottom and top altitude, as the intersection below shows.
		IABoundingBox box = new IABoundingBox(2, 0, 2, 0, 100, 200);
		IABoundingBox above = new IABoundingBox(2, 0, 2, 0, 250, 300);
		// Same footprint, but 100 to 200 and 250 to 300 do not touch; the casts select the box
		// overload of isOverlapping.
		assertFalse(box.isOverlapping((IABoundingBoxInterface) above) || above.isOverlapping((IABoundingBoxInterface) box));
		assertTrue(box.isOverlapping((IABoundingBoxInterface) new IABoundingBox(2, 0, 2, 0))); // no altitude
		// The altitude range of the cut is the higher bottom and the lower top: 150 to 200.
		IABoundingBoxInterface both = box.intersectBox(new IABoundingBox(3, 1, 3, 1, 150, 300));
		assertArrayEquals(new double[] {150, 200}, new double[] {both.getBottom(), both.getTop()}, 0);
		assertTrue(box.contains(1, 1, 100) && box.contains(1, 1, 200));
		// (3,1,150) fails on longitude alone, being east of 2.
		assertFalse(box.contains(1, 1, 99) || box.contains(1, 1, 201) || box.contains(3, 1, 150));
		// A bottom of 300 above a top of 200 makes the box invalid.
		assertFalse(new IABoundingBox(2, 0, 2, 0, 300, 200).isValid());
	}

	@Test
	public void recurringSlots() {
		// Outer range in milliseconds; with no recurrence set, any instant inside it matches.
		IATimeSlotRecurrence slot = new IATimeSlotRecurrence(t("2024-01-01T00:00"), t("2024-12-31T00:00"));
		assertTrue(slot.contains(t("2024-06-01T12:00")));
		slot.recurDaily(22 * 3600, 4 * 3600); // 22:00 to 02:00
		// A daily slot crossing midnight covers 23:00 and 01:00 of the following day, but not
		// 03:00 or 21:00.
		assertTrue(slot.contains(t("2024-03-05T23:00")) && slot.contains(t("2024-03-06T01:00")));
		assertFalse(slot.contains(t("2024-03-06T03:00")) || slot.contains(t("2024-03-06T21:00")));
		assertFalse(slot.contains(t("2025-03-06T23:00"))); // past the outer range

		slot.recurWeekly(22 * 3600, 4 * 3600, 1); // Mondays; 2024-01-08 is a Monday
		assertTrue(slot.contains(t("2024-01-08T23:00")) && slot.contains(t("2024-01-09T01:00")));
		// The Monday slot runs into Tuesday night's early hours but covers neither Tuesday evening
		// nor Monday's own early hours, which would belong to a Sunday slot.
		assertFalse(slot.contains(t("2024-01-09T23:00")) || slot.contains(t("2024-01-08T01:00")));
		slot.recurWeekly(22 * 3600, 4 * 3600, 64); // Sundays, running into Monday
		assertTrue(slot.contains(t("2024-01-07T23:00")) && slot.contains(t("2024-01-08T01:00")));
		// The Saturday night is outside the Sunday slot.
		assertFalse(slot.contains(t("2024-01-06T23:00")));
		// An empty day mask makes the weekly recurrence invalid.
		slot.recurWeekly(0, 3600, 0);
		assertFalse(slot.isValid());

		slot.recurMonthlyDay(10 * 3600, 2 * 3600, 15);
		assertTrue(slot.contains(t("2024-02-15T11:00")));
		// Monthly on day 15 from 10:00 for two hours, so 12:30 is past the end and the 16th
		// misses.
		assertFalse(slot.contains(t("2024-02-16T11:00")) || slot.contains(t("2024-02-15T12:30")));
		slot.recurMonthlyDay(10 * 3600, 2 * 3600, 31);
		// A month without day 31 gets no slot at all, not one moved to its last day.
		assertTrue(slot.contains(t("2024-05-31T11:00")) && !slot.contains(t("2024-04-30T11:00")));
		slot.recurYearlyMonthDay(10 * 3600, 2 * 3600, 3, 15);
		// The same day in another month does not match a yearly slot.
		assertTrue(slot.contains(t("2024-03-15T11:00")) && !slot.contains(t("2024-02-15T11:00")));
		slot.recurYearlyDay(0, 3600, 32);
		// Yearly day 32 is the first day after January's 31, so it matches there and not on the
		// first day of the year.
		assertTrue(slot.contains(t("2024-02-01T00:30")) && !slot.contains(t("2024-01-01T00:30")) && slot.isValid());
		slot.recurDaily(IATimeSlotRecurrence.DAY_IN_SECONDS, 0);
		// A start of a full day's seconds with zero length is rejected by isValid.
		assertFalse(slot.isValid());
	}

	@Test
	public void aclsAndCategories() {
		IAACLUtils acl = new IAACLUtils();
		// A flag must be four characters of 0 or 1; three characters, a letter or null all fail.
		assertTrue(acl.validateFlag("1010".toCharArray()));
		assertFalse(acl.validateFlag("101".toCharArray()) || acl.validateFlag("10a0".toCharArray()) || acl.validateFlag(null));
		// The given ID gets all four permissions and the world group read only.
		Map<Long, char[]> readOnly = IAACLUtils.getReadOnlyACL(7);
		assertArrayEquals(IAConstant.ACL_PERMIT_RDWA, readOnly.get(7L));
		assertArrayEquals(IAConstant.ACL_PERMIT_R___, readOnly.get(IAConstant.GROUP_WORLD));
		// For ID 1 the map holds just one entry.
		assertEquals(1, IAACLUtils.getReadOnlyACL(1).size());

		assertEquals(13600, IACategoryUtils.getRecursiveRanking("100.200.5"));
		// A path whose first level is unknown ranks 0.
		assertEquals(0, IACategoryUtils.getRecursiveRanking("9999.100"));
		assertEquals("600", IACategoryUtils.getHighestRanked(new String[] {"300.100", "600", "100.200.5"}));
		// The parent 100.200 is chosen over its child 100.200.9, and a list where nothing ranks
		// gives null.
		assertEquals("100.200", IACategoryUtils.getHighestRanked(new String[] {"9999", "100.200", "100.200.9"}));
		assertNull(IACategoryUtils.getHighestRanked(new String[] {"9999"}));
		// Ancestry is reported before order: the prefix path is IS_ROOT and its extension IS_SUB;
		// otherwise 100 against 1000 is smaller and 200 against 1000 bigger, so segments compare
		// as text, not as numbers.
		assertEquals(IACategoryUtils.IS_ROOT, IACategoryUtils.compareTo("100", "100.200"));
		assertEquals(IACategoryUtils.IS_SUB, IACategoryUtils.compareTo("100.200", "100"));
		assertEquals(IACategoryUtils.IS_SMALLER, IACategoryUtils.compareTo("100", "1000"));
		assertEquals(IACategoryUtils.IS_BIGGER, IACategoryUtils.compareTo("200", "1000"));
		assertEquals(IACategoryUtils.IS_EQUAL, IACategoryUtils.compareTo("200", "200"));
	}

	@Test
	public void bitFields() {
		// AND per position: 0X11X with 1110 gives 0X10, since 0 on either side wins and X with 1
		// stays X; the result has the shorter length, 4.
		assertEquals("0X10", new String(IACharacterBitfield.andBit("0X11X".toCharArray(), "1110".toCharArray())));
		// OR per position: a 1 on either side wins and X with 0 stays X.
		assertEquals("1X10", new String(IACharacterBitfield.orBit("0X10".toCharArray(), "1000".toCharArray())));
		// Character i is bit i of the value where the mask has that bit, else X: value 2, mask 3,
		// size 3 give 0, 1, X.
		assertEquals("01X", new String(IACharacterBitfield.valueOf(0b10, 0b11, 3)));
		// X counts as 1 when the flag is true (bits 1 and 2, so 6) and as 0 otherwise (bit 1, so
		// 2).
		assertEquals(6, IACharacterBitfield.valueOf("01X".toCharArray(), true));
		assertEquals(2, IACharacterBitfield.valueOf("01X".toCharArray(), false));
		assertTrue(IACharacterBitfield.testBit("1X0".toCharArray(), "100".toCharArray()));
		assertFalse(IACharacterBitfield.testBit("1X0".toCharArray(), "0X0".toCharArray()));

		IACharacterBitfield field = new IACharacterBitfield("1X");
		field.andBit("0110".toCharArray());
		assertEquals(32, field.getSize());
		// Positions beyond the shorter field count as X and the size rounds up to 32: 1X with 0110
		// gives 0, X, X, 0, then X from there on.
		assertEquals("0XX0XX", field.toString().substring(0, 6));
		field.setBitAt(40, '1');
		// Setting bit 40 grows the size to the next multiple of 32, 64, and leaves unset positions
		// such as 33 at X.
		assertTrue(field.getSize() == 64 && field.isTrue(40) && field.getBitAt(33) == 'X');
		// A character outside 0, 1 and X, here Y, makes the field invalid.
		assertFalse(new IACharacterBitfield("01Y").isValid());

		// Ones are counted over all bytes: 8 in 0xFF plus 2 in 0x05 is 10.
		assertEquals(10, IAByteBitfieldUtils.countBits(new byte[] {(byte) 0xFF, 0x05}));
		byte[] bytes = {(byte) 0x80, 0x04};
		// Bit n is bit n%8 of byte n/8, counting from the least significant bit: bit 7 is 0x80 of
		// byte 0 and bit 10 is 0x04 of byte 1, while bits 9 and 2 are clear.
		assertTrue(IAByteBitfieldUtils.testBit(bytes, 7) && IAByteBitfieldUtils.testBit(bytes, 10));
		assertFalse(IAByteBitfieldUtils.testBit(bytes, 9) || IAByteBitfieldUtils.testBit(bytes, 2));
	}

	@Test
	public void errorCodeMessages() {
		// With the root locale and with no locale the lookup gives the plain text, and an unknown
		// code gives null.
		assertEquals("SSL error", IAErrorCode.getCodeMessage(IAErrorCode.RPC_SSL_ERROR, Locale.ROOT));
		assertEquals("Missing key", IAErrorCode.getCodeMessage(IAErrorCode.ERROR_MISSING_KEY));
		assertNull(IAErrorCode.getCodeMessage(9999));
	}
}
