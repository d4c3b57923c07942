/*
 * Extends a polygon with bottom and top altitudes, so a point lies inside only when its altitude
 * is between them and the polygon holds its longitude and latitude. Both bounds start as NaN,
 * which means the prism has no vertical limit.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

public class IAPrism extends IAPolygon implements IAPrismInterface {
	protected double m_dBottom = Double.NaN;
	protected double m_dTop = Double.NaN;


	@Override
	public void setBottom(double dBottom) {
		m_dBottom = dBottom;
	}


	@Override
	public double getBottom() {
		return m_dBottom;
	}


	@Override
	public boolean hasBottom() {
		return (!Double.isNaN(m_dBottom));
	}


	@Override
	public void setTop(double dTop) {
		m_dTop = dTop;
	}


	@Override
	public double getTop() {
		return m_dTop;
	}


	@Override
	public boolean hasTop() {
		return (!Double.isNaN(m_dTop));
	}


	/**
	 * Requires both bounds to be set or both unset; bottom 5 with top 2 fails. With both NaN the
	 * bottom > top test is false, so the result falls through to the polygon's own check.
	 */
	@Override
	public boolean isValid() {
		if ((Double.isNaN(m_dBottom) && !Double.isNaN(m_dTop)) ||
			(!Double.isNaN(m_dBottom) && Double.isNaN(m_dTop))) {
			return false;
		}
		if (m_dBottom > m_dTop) {
			return false;
		}
		return super.isValid();
	}


	@Override
	public IABoundingBox getBoundingBox() {
		IABoundingSquare iaSquare = super.getBoundingSquare();
		
		return new IABoundingBox(iaSquare.getEast(), iaSquare.getWest(),
			iaSquare.getNorth(), iaSquare.getSouth(), m_dBottom, m_dTop);
	}


	/**
	 * The bounds are inclusive: with bottom 0 and top 10, altitude 10 passes and 12 fails. If
	 * either bound is unset, the altitude is ignored.
	 */
	@Override
	public boolean contains(double dLongitude, double dLatitude, double dAltitude) {
		if (!Double.isNaN(m_dBottom) && !Double.isNaN(m_dTop)) {
			if (dAltitude > m_dTop || dAltitude < m_dBottom) {
				return false;
			}
		}
		return super.contains(dLongitude, dLatitude);
	}


	@Override
	public void move(double dLongitude, double dLatitude, double dAltitude) {
		m_dBottom += dAltitude;
		m_dTop += dAltitude;
		super.move(dLongitude, dLatitude);
	}


	@Override
	public double volume() {
	    return 0;
	}
}
