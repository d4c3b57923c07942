/*
 * Holds a numbered line segment between two longitude/latitude endpoints. Each field starts unset,
 * as NaN or -1, until setSegment or setPositions fills it in. isValid needs all four coordinates
 * and a number of zero or more.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

public class IASegment implements IASegmentInterface {
	protected int m_nNumber = -1;
	protected double m_dLongitude1 = Double.NaN;
	protected double m_dLatitude1 = Double.NaN;
	protected double m_dLongitude2 = Double.NaN;
	protected double m_dLatitude2 = Double.NaN;


	public IASegment() {
	}


	public IASegment(int nNumber, double dLongitude1, double dLatitude1,
		                double dLongitude2, double dLatitude2) {
		setSegment(nNumber, dLongitude1, dLatitude1, dLongitude2, dLatitude2);
	}


	@Override
	public void setSegment(int nNumber, double dLongitude1, double dLatitude1,
		                      double dLongitude2, double dLatitude2) {
		setNumber(nNumber);
		setPositions(dLongitude1, dLatitude1, dLongitude2, dLatitude2);
	}


	/**
	 * Not part of IASegmentInterface, so callers that hold only the interface must use setSegment.
	 */
	public void setPositions(double dLongitude1, double dLatitude1,
		                        double dLongitude2, double dLatitude2) {
		m_dLongitude1 = dLongitude1;
		m_dLatitude1 = dLatitude1;
		m_dLongitude2 = dLongitude2;
		m_dLatitude2 = dLatitude2;
	}


	@Override
	public void setNumber(int nNumber) {
		m_nNumber = nNumber;
	}


	@Override
	public int getNumber() {
		return m_nNumber;
	}


	/**
	 * Only -1 counts as unset, so a number such as -5 makes hasNumber true but isValid false.
	 */
	@Override
	public boolean hasNumber() {
		return (m_nNumber != -1);
	}


	public boolean isValid() {
		return !Double.isNaN(m_dLongitude1) && !Double.isNaN(m_dLatitude1) &&
			!Double.isNaN(m_dLongitude2) && !Double.isNaN(m_dLatitude2) && m_nNumber >= 0;
	}
}
