package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * A simple implementation of a three-dimensional position with ID.
 * <p>
 * <em>This class is not thread-safe.</em>
 * 
 * @see IAPosition3d
 * @see IAPosition3dInterface
 * 
 */
public class IAIDPosition extends IAPosition3d implements IAIDPositionInterface
{

  /**
   * -1 marks a position without an ID. hasID tests for exactly this value, so -1 cannot serve as a
   * real ID.
   */
  protected long m_lID = -1;

  /**
   * Creates an empty three-dimensional position with ID.
   */
  public IAIDPosition()
  {
    // The ID stays at -1, so hasID returns false until setID is called.
    super();
  }

  /**
   * Creates a three-dimensional position with ID and the set ID parameter.
   * 
   * @param lID the unique ID as long value
   */
  public IAIDPosition(long lID)
  {
    super();

    m_lID = lID;
  }

  /**
   * Creates a three-dimensional position with ID and sets the given values.
   * 
   * @param lID the unique ID as long value
   * @param dLongitude map coordinate value for longitude [°]
   * @param dLatitude map coordinate value for latitude [°]
   */
  public IAIDPosition(long lID, double dLongitude, double dLatitude)
  {
    super(dLongitude, dLatitude);

    m_lID = lID;
  }

  /**
   * Creates a three-dimensional position with ID and sets the given values.
   * 
   * @param lID the unique ID as long value
   * @param dLongitude map coordinate value for longitude [°]
   * @param dLatitude map coordinate value for latitude [°]
   * @param dAltitude map coordinate value for altitude
   */
  public IAIDPosition(long lID, double dLongitude, double dLatitude,
      double dAltitude)
  {
    super(dLongitude, dLatitude, dAltitude);

    m_lID = lID;
  }

  /**
   * @see IAIDPositionInterface#getID() 
   */
  public long getID()
  {
    return m_lID;
  }

  /**
   * @see IAIDPositionInterface#setID(long) 
   */
  public void setID(long lID)
  {
    m_lID = lID;
  }

  /**
   * @see IAIDPositionInterface#hasID()
   */
  public boolean hasID()
  {
    return m_lID != -1;
  }

}
