/*
 * Declares the numbered-segment contract, in which setSegment assigns the number and both
 * endpoints in one call.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

public interface IASegmentInterface {

	public void setSegment(int nNumber, double dLongitude1, double dLatitude1,
		                      double dLongitude2, double dLatitude2);

	public void setNumber(int nNumber);

	public int getNumber();

	public boolean hasNumber();
}
