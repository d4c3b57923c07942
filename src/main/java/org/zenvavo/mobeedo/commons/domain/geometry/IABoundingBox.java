/*
 * Extends the longitude and latitude bounding square with an optional altitude range from bottom
 * to top, where NaN marks an unset bound. Each 3D operation first lets the superclass handle the
 * horizontal bounds and then applies its altitude rule. Bottom and top belong together: isValid
 * rejects a box that has only one of them.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * Geometry class, holding information about a north, east, south and west
 * bound and a bottom and a top bound in three Dimensions and pronounced as
 * 3D Bounding Box.
 * 
 * @see IABoundingBoxInterface
 * 
 */
public class IABoundingBox extends IABoundingSquare implements IABoundingBoxInterface
{

  /**
   * NaN means no bottom bound, and the same holds for m_dTop. The has methods, contains and
   * isValid all test for NaN, and move keeps an unset bound unset because adding to NaN gives NaN.
   */
  protected double m_dBottom = Double.NaN;

  protected double m_dTop = Double.NaN;

  public IABoundingBox()
  {
    super();
  }

  /**
   * Leaves bottom and top as NaN. The result is a box with no altitude limit, and it still passes
   * isValid once all four horizontal bounds are set.
   */
  public IABoundingBox(double dEast, double dWest, double dNorth, double dSouth)
  {
    super(dEast, dWest, dNorth, dSouth);
  }

  public IABoundingBox(double dEast, double dWest, double dNorth, double dSouth,
      double dBottom, double dTop)
  {
    setBoundingBox(dEast, dWest, dNorth, dSouth, dBottom, dTop);
  }

  public void setBoundingBox(double dEast, double dWest, double dNorth,
      double dSouth, double dBottom, double dTop)
  {
    super.setBoundingSquare(dEast, dWest, dNorth, dSouth);

    m_dBottom = dBottom;
    m_dTop = dTop;
  }

  public double getBottom()
  {
    return m_dBottom;
  }

  public void setBottom(double dBottom)
  {
    m_dBottom = dBottom;
  }

  public boolean hasBottom()
  {
    return !Double.isNaN(m_dBottom);
  }

  public double getTop()
  {
    return m_dTop;
  }

  public void setTop(double dTop)
  {
    m_dTop = dTop;
  }

  public boolean hasTop()
  {
    return !Double.isNaN(m_dTop);
  }

  public double getAltitude()
  {
    // Needs a valid box with both bounds set. For example, top 120 and bottom 20 give 100, while a
    // box without altitude bounds gives 0.
    return isValid() && hasBottom() && hasTop() ? m_dTop - m_dBottom : 0;
  }

  /**
   * @throws NullPointerException
   * @see IABoundingBoxInterface#isOverlapping(IABoundingBoxInterface)
   */
  public boolean isOverlapping(IABoundingBoxInterface iaBoundingBox)
      throws NullPointerException
  {
    boolean bIntersect = super.isOverlapping(iaBoundingBox);

    if (bIntersect)
    {
      // Any comparison with NaN is false, so an unset bottom or top on either box never rules out
      // the overlap. Only set bounds that lie fully apart do.
      bIntersect &= !(iaBoundingBox.getTop() < m_dBottom) && !(m_dTop < iaBoundingBox.getBottom());
    }

    return bIntersect;
  }

  /**
   * @throws NullPointerException
   * @see IABoundingBoxInterface#intersectBox(IABoundingBoxInterface)
   */
  public IABoundingBoxInterface intersectBox(
      IABoundingBoxInterface iaBoundingBox) throws NullPointerException
  {
    IABoundingBox iaIntersect;

    if (!isOverlapping(iaBoundingBox))
    {
      iaIntersect = null;
    }
    else
    {
      iaIntersect = new IABoundingBox();

      iaIntersect.setEast(Math.min(m_dEast, iaBoundingBox.getEast()));
      iaIntersect.setWest(Math.max(m_dWest, iaBoundingBox.getWest()));
      iaIntersect.setNorth(Math.min(m_dNorth, iaBoundingBox.getNorth()));
      iaIntersect.setSouth(Math.max(m_dSouth, iaBoundingBox.getSouth()));
      iaIntersect.setBottom(Math.max(m_dBottom, iaBoundingBox.getBottom()));
      iaIntersect.setTop(Math.min(m_dTop, iaBoundingBox.getTop()));
    }

    return iaIntersect;
  }

  /**
   * @see IABoundingSquare#isValid()
   */
  public boolean isValid()
  {
    boolean bValid = true;

    // Together with the next line, this requires bottom and top to be both set or both unset.
    bValid &= (!Double.isNaN(m_dBottom) || Double.isNaN(m_dTop));
    bValid &= (Double.isNaN(m_dBottom) || !Double.isNaN(m_dTop));
    // An unset pair passes here as well, since comparisons with NaN are false.
    bValid &= !(m_dBottom > m_dTop);

    return bValid && super.isValid();
  }

  /**
   * @see IAGeometryVolumeInterface#contains(double, double, double)
   */
  public boolean contains(double dLongitude, double dLatitude, double dAltitude)
  {
    boolean bContains;

    // Altitude is tested only when both bounds exist. Otherwise the horizontal test alone decides.
    if (!Double.isNaN(m_dBottom) && !Double.isNaN(m_dTop))
    {
      bContains = !(dAltitude > m_dTop || dAltitude < m_dBottom);
    }
    else
    {
      bContains = true;
    }

    return bContains && super.contains(dLongitude, dLatitude);
  }

  /**
   * @see IAGeometryVolumeInterface#move(double, double, double)
   */
  public void move(final double dLongitude, final double dLatitude,
                   final double dAltitude)
  {
    m_dBottom += dAltitude;
    m_dTop += dAltitude;

    super.move(dLongitude, dLatitude);
  }

  /**
   * Returns the volume, but here always zero.
   * 
   * @see IAGeometryVolumeInterface#volume()
   */
  public double volume()
  {
    return 0;
  }

}
