package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * 2D geo coordinate.
 * <p>
 * <em>This class is not thread-safe.</em>
 * 
 * @see IAPosition2dInterface
 * 
 */
public class IAPosition2d implements IAPosition2dInterface
{

  /**
   * NaN means unset. hasLongitude, hasLatitude and isValid test for it.
   */
  protected double m_dLongitude = Double.NaN;
  protected double m_dLatitude = Double.NaN;

  /**
   * Creates an empty two-dimensional position.
   * 
   * @see IAPosition2dInterface#setPosition(double, double)
   */
  public IAPosition2d()
  {
  }

  /**
   * Creates a two-dimensional position and sets the given values.
   * 
   * @param dLongitude
   *          map coordinate value for longitude [°]
   * @param dLatitude
   *          map coordinate value for latitude [°]
   * @see IAPosition2dInterface#setPosition(double, double)
   * 
   */
  public IAPosition2d(double dLongitude, double dLatitude)
  {
    setLongitude(dLongitude);
    setLatitude(dLatitude);
  }

  public void setPosition(double dLongitude, double dLatitude)
  {
    m_dLongitude = dLongitude;
    m_dLatitude = dLatitude;
  }

  public void setLongitude(final double dLongitude)
  {
    m_dLongitude = dLongitude;
  }

  public void setLatitude(final double dLatitude)
  {
    m_dLatitude = dLatitude;
  }

  public double getLongitude()
  {
    return m_dLongitude;
  }

  public double getLatitude()
  {
    return m_dLatitude;
  }

  public boolean hasLongitude()
  {
    return !Double.isNaN(m_dLongitude);
  }

  public boolean hasLatitude()
  {
    return !Double.isNaN(m_dLatitude);
  }

  /*
   * (non-Javadoc)
   * @see IAValidableInterface#isValid()
   */
  public boolean isValid()
  {
    return !Double.isNaN(m_dLongitude) && !Double.isNaN(m_dLatitude);
  }

  /*
   * (non-Javadoc)
   * @see IAPosition2dInterface#move(double, double)
   */
  public void move(final double dLongitude, final double dLatitude)
  {
    // Adding to NaN keeps NaN, so an unset coordinate stays unset after a move.
    m_dLongitude += dLongitude;
    m_dLatitude += dLatitude;
  }

  /**
   * Two two-dimensional positions are equal, if they have the same longitude and latitude value.
   *  
   * @see java.lang.Object#equals(java.lang.Object) 
   */
  public boolean equals(Object oCompare)
  {
    boolean bEqual;
    
    // instanceof is false for null, so null is never equal.
    if (!(oCompare instanceof IAPosition2dInterface))
    {
      bEqual = false;
    }
    else
    {
      IAPosition2dInterface iaCompare = (IAPosition2dInterface) oCompare;
      
      // Coordinates are compared exactly. Two unset positions are never equal, because NaN == NaN
      // is false. Any IAPosition2dInterface implementation can match, and any state beyond
      // longitude and latitude is ignored.
      bEqual = m_dLongitude == iaCompare.getLongitude() && m_dLatitude == iaCompare.getLatitude();
    }
    
    return bEqual;
  }

  /**
   * Hash code consistent with {@link #equals(Object)}: 0.0 and -0.0 give the same value.
   * 
   * @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
    return 31 * hashDouble(m_dLongitude) + hashDouble(m_dLatitude);
  }

  private static int hashDouble(final double dValue)
  {
    long lBits = Double.doubleToLongBits(dValue == 0.0 ? 0.0 : dValue);
    return (int) (lBits ^ (lBits >>> 32));
  }
  
}
