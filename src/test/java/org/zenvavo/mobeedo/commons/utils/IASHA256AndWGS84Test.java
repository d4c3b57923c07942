/*
 * Checks that the SHA-256 helper returns the digest as 64 lowercase hex characters, and that a
 * bounding square's area is the product of its east-west and north-south extents in meters.
 */
package org.zenvavo.mobeedo.commons.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquare;

/** Password digest and the area of a bounding box. */
public class IASHA256AndWGS84Test {

	@Test
	public void sha256IsTheHexDigest() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", new IASHA256().getEncoding("abc"));
		assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", new IASHA256().getEncoding(""));
	}

	@Test
	public void boxAreaMultipliesBothExtentsInMeters() {
		assertEquals(111319.49, IAWGS84Utils.getLongitudeDistanceInMeter(11.0, 12.0), 0.01);
		// Longitude distance does not depend on the order of its arguments.
		assertEquals(111319.49, IAWGS84Utils.getLongitudeDistanceInMeter(12.0, 11.0), 0.01);
		assertEquals(111132.9, IAWGS84Utils.getLatitudeDistanceInMeter(48.5, 47.5), 1.0);
		IABoundingSquare box = new IABoundingSquare(12.0, 11.0, 48.5, 47.5);
		// A product of about 1.237e10 square meters, so the 2e5 tolerance allows only a tiny
		// relative error.
		assertEquals(111319.49 * 111132.9, box.area(), 2e5);
	}
}
