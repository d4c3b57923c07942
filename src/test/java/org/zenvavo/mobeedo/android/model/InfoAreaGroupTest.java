/*
 * Drives an InfoAreaGroup through update rounds and checks its status after each one. A round is a
 * beginUpdate, one update per area id, then an endUpdate. Areas are built from a map holding only
 * sys.id, so the id alone ties an area in one round to the same area in the next.
 */
package org.zenvavo.mobeedo.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A category's InfoAreas turn new, seen, obsolete and removed over the updates of the gallery. */
public class InfoAreaGroupTest {

	private static InfoArea area(long id) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("sys.id", id);
		return new InfoArea(data);
	}

	/**
	 * Calling this with no ids runs a round in which every area the group holds is absent.
	 */
	private static void round(InfoAreaGroup group, long... ids) {
		group.beginUpdate();
		for (long id : ids) {
			group.update(area(id));
		}
		group.endUpdate();
	}

	@Test
	public void statesFollowTheUpdates() {
		InfoAreaGroup group = new InfoAreaGroup(null, "100");
		assertFalse(group.isVisible());
		round(group, 1, 2);
		assertEquals(InfoAreaGroup.STATUS_NEW, group.getStatus());
		round(group, 1, 2);
		assertEquals("unread until selected", InfoAreaGroup.STATUS_NEW, group.getStatus());
		// Marking the group read is what lets the next round's status depend only on whether a new
		// id turns up.
		group.setRead(true);
		round(group, 3, 1);
		assertEquals("a new area, whatever follows it", InfoAreaGroup.STATUS_NEW, group.getStatus());
		group.setRead(true);
		round(group, 1, 2, 3);
		assertEquals(InfoAreaGroup.STATUS_DEFAULT, group.getStatus());
		round(group, 2);
		// Finds the entry through list equality with a new entry wrapping a fresh area 1, so the
		// lookup depends on entries comparing equal by their area.
		InfoAreaGroupEntry first = group.getInfoAreas(false).get(group.getInfoAreas(false).indexOf(new InfoAreaGroupEntry(area(1))));
		assertTrue(first.isObsolete());
		assertFalse("obsolete areas stay 20 s", first.isExpired());
		// The empty round drops area 2 as well, so only obsolete entries remain and the group
		// status becomes obsolete.
		round(group);
		assertEquals(InfoAreaGroup.STATUS_OBSOLETE, group.getStatus());
		assertTrue(group.removeObsoleteInfoAreas());
		assertFalse(group.isVisible());
	}
}
