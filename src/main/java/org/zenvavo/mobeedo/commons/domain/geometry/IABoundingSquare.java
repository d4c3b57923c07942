package org.zenvavo.mobeedo.commons.domain.geometry;

import org.zenvavo.mobeedo.commons.utils.IAWGS84Utils;

/**
 * A simple implementation of a bounding square.
 * <p>
 * <em>This class is not thread-safe.</em>
 * 
 * @see IABoundingSquareInterface
 * 
 */
public class IABoundingSquare implements IABoundingSquareInterface
{

  /**
   * All four bounds start as NaN, meaning unset. isValid requires all four to be set.
   */
  protected double m_dEast = Double.NaN;

  protected double m_dWest = Double.NaN;

  protected double m_dNorth = Double.NaN;

  protected double m_dSouth = Double.NaN;

  /**
   * Creates an empty bounding square.
   * 
   * @see IABoundingSquareInterface#setBoundingSquare(double, double, double,
   *      double)
   */
  public IABoundingSquare()
  {
  }

  /**
   * Creates a bounding square based on the given degree values of the four
   * different bounds.
   * 
   * @param dEast the east bound in decimal degrees [°]
   * @param dWest the west bound in decimal degrees [°]
   * @param dNorth the north bound in decimal degrees [°]
   * @param dSouth the south bound in decimal degrees [°]
   */
  public IABoundingSquare(double dEast, double dWest, double dNorth,
      double dSouth)
  {
    setBoundingSquare(dEast, dWest, dNorth, dSouth);
  }

  /**
   * @see IABoundingSquareInterface#setBoundingSquare(double, double, double,
   *      double)
   */
  public void setBoundingSquare(double dEast, double dWest, double dNorth,
      double dSouth)
  {
    m_dEast = dEast;
    m_dWest = dWest;
    m_dNorth = dNorth;
    m_dSouth = dSouth;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#getEast()
   */
  public double getEast()
  {
    return m_dEast;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#setEast(double)
   */
  public void setEast(double dEast)
  {
    m_dEast = dEast;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#getWest()
   */
  public double getWest()
  {
    return m_dWest;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#setWest(double)
   */
  public void setWest(double dWest)
  {
    m_dWest = dWest;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#getNorth()
   */
  public double getNorth()
  {
    return m_dNorth;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#setNorth(double)
   */
  public void setNorth(double dNorth)
  {
    m_dNorth = dNorth;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#getSouth()
   */
  public double getSouth()
  {
    return m_dSouth;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#setSouth(double)
   */
  public void setSouth(double dSouth)
  {
    m_dSouth = dSouth;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#getLongitude()
   */
  public double getLongitude()
  {
    // For example, east 16.5 and west 16.3 give 0.2 degrees. An invalid square yields 0.
    return isValid() ? m_dEast - m_dWest : 0;
  }

  /*
   * (non-Javadoc)
   * @see IABoundingSquareInterface#getLatitude()
   */
  public double getLatitude()
  {
    return isValid() ? m_dNorth - m_dSouth : 0;
  }

  /**
   * @throws NullPointerException
   * @see IABoundingSquareInterface#isOverlapping(IABoundingSquareInterface)
   */
  public boolean isOverlapping(IABoundingSquareInterface iaBoungingSquare)
      throws NullPointerException
  {
    // Only a strict less-than rejects overlap, so squares that merely share an edge or corner
    // count as overlapping.
    boolean bIntersect = !(iaBoungingSquare.getEast() < m_dWest);

    bIntersect &= !(m_dEast < iaBoungingSquare.getWest());
    bIntersect &= !(iaBoungingSquare.getNorth() < m_dSouth);
    bIntersect &= !(m_dNorth < iaBoungingSquare.getSouth());

    return bIntersect;
  }

  /*
   * (non-Javadoc)
   * @see
   * IABoundingSquareInterface#intersectSquare(IABoundingSquareInterface)
   */
  public IABoundingSquareInterface intersectSquare(
      IABoundingSquareInterface iaBoungingSquare) throws NullPointerException
  {
    IABoundingSquare iaIntersect;

    // With no overlap the result is null, not an empty square, so callers must check for null.
    if (!isOverlapping(iaBoungingSquare))
    {
      iaIntersect = null;
    }
    else
    {
      iaIntersect = new IABoundingSquare();
      // On each side the inner bound is kept: the smaller east and north, the larger west and
      // south. East bounds 10 and 12 give 10.
      iaIntersect.setEast(Math.min(m_dEast, iaBoungingSquare.getEast()));
      iaIntersect.setWest(Math.max(m_dWest, iaBoungingSquare.getWest()));
      iaIntersect.setNorth(Math.min(m_dNorth, iaBoungingSquare.getNorth()));
      iaIntersect.setSouth(Math.max(m_dSouth, iaBoungingSquare.getSouth()));
    }

    return iaIntersect;
  }

  /*
   * (non-Javadoc)
   * @see IAValidableInterface#isValid()
   */
  public boolean isValid()
  {
    // Every bound must be set. A single NaN makes the square invalid.
    boolean bValid = !Double.isNaN(m_dEast);

    bValid &= !Double.isNaN(m_dWest);
    bValid &= !Double.isNaN(m_dNorth);
    bValid &= !Double.isNaN(m_dSouth);

    return bValid;
  }

  /**
   * @see IAGeometryAreaInterface#contains(double, double)
   */
  public boolean contains(double dLongitude, double dLatitude)
  {
    // All bounds are inclusive, so a point on the border is contained. With any NaN bound every
    // comparison is false and no point is contained.
    return dLongitude <= m_dEast && dLongitude >= m_dWest
        && dLatitude <= m_dNorth && dLatitude >= m_dSouth;
  }

  /**
   * @see IAGeometryAreaInterface#move(double, double)
   */
  public void move(final double dLongitude, final double dLatitude)
  {
    // Both opposite bounds shift by the same offset, so width and height are kept. No wrapping or
    // clamping of degree values is done.
    m_dEast += dLongitude;
    m_dWest += dLongitude;
    m_dNorth += dLatitude;
    m_dSouth += dLatitude;
  }

  /**
   * Returns the area which is bounded by the square in square meter.
   * 
   * @see IAGeometryAreaInterface#area()
   */
  public double area()
  {
    // The result is the product of the east-west extent and the north-south extent, each converted
    // to meters by IAWGS84Utils.
    return IAWGS84Utils.getLongitudeDistanceInMeter(m_dEast, m_dWest)
        * IAWGS84Utils.getLatitudeDistanceInMeter(m_dNorth, m_dSouth);
  }

}
