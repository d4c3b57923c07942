/*
 * Attaches a sequence number to a 2D position, with -1 meaning unnumbered; setVertex fills in the
 * position first, then the number.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

public class IAVertex extends IAPosition2d implements IAVertexInterface {
	protected int m_nNumber = -1;


	public IAVertex() {
	}


	public IAVertex(int nNumber, double dLongitude, double dLatitude) {
		setVertex(nNumber, dLongitude, dLatitude);
	}


	@Override
	public void setVertex(int nNumber, double dLongitude, double dLatitude) {
		setPosition(dLongitude, dLatitude);
		setNumber(nNumber);
	}


	@Override
	public void setNumber(int nNumber) {
		m_nNumber = nNumber;
	}


	@Override
	public int getNumber() {
		return m_nNumber;
	}


	@Override
	public boolean hasNumber() {
		return (m_nNumber != -1);
	}


	/**
	 * True only when the inherited position is valid and the number is at least zero, so the
	 * default of -1 fails.
	 */
	@Override
	public boolean isValid() {
		return super.isValid() && m_nNumber >= 0;
	}
}
