/*
 * Extends a two-dimensional position with an altitude. A NaN altitude means it is unset, which
 * lets hasAltitude tell a 2D point from a 3D one. The setters and move write the inherited
 * longitude and latitude fields directly, alongside the altitude.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

public class IAPosition3d extends IAPosition2d implements IAPosition3dInterface {
	/**
	 * Stays NaN when one of the two-argument-or-fewer constructors is used.
	 */
	protected double m_dAltitude = Double.NaN;


	public IAPosition3d() {
	}


	public IAPosition3d(double dLongitude, double dLatitude) {
		super(dLongitude, dLatitude);
	}


	public IAPosition3d(double dLongitude, double dLatitude, double dAltitude) {
		super(dLongitude, dLatitude);
		setAltitude(dAltitude);
	}


	@Override
	public void setPosition(double dLongitude, double dLatitude, double dAltitude) {
		m_dLongitude = dLongitude;
		m_dLatitude = dLatitude;
		m_dAltitude = dAltitude;
	}


	@Override
	public void setAltitude(double dAltitude) {
		m_dAltitude = dAltitude;
	}


	@Override
	public double getAltitude() {
		return m_dAltitude;
	}


	@Override
	public boolean hasAltitude() {
		return (!Double.isNaN(m_dAltitude));
	}


	/**
	 * Adds the three offsets to the coordinates; an unset altitude stays unset, since NaN plus 5
	 * is still NaN.
	 */
	@Override
	public void move(double dLongitude, double dLatitude, double dAltitude) {
		m_dLongitude += dLongitude;
		m_dLatitude += dLatitude;
		m_dAltitude += dAltitude;
	}


	@Override
	public boolean equals(Object oCompare) {
		boolean bEquals = false;
		
		// Accepts any IAPosition3dInterface implementation. Two NaN altitudes count as equal
		// because NaN == NaN is false. NaN longitudes or latitudes never match.
		if (oCompare instanceof IAPosition3dInterface) {
			IAPosition3dInterface iaCompare = (IAPosition3dInterface) oCompare;
			bEquals = (m_dLongitude == iaCompare.getLongitude() &&
				m_dLatitude == iaCompare.getLatitude() && (m_dAltitude == iaCompare.getAltitude() ||
				(Double.isNaN(m_dAltitude) && Double.isNaN(iaCompare.getAltitude()))));
		}
		return bEquals;
	}
}
