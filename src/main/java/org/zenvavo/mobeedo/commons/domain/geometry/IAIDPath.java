package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * Path implementation with a unique ID.
 * <p>
 * <em>This class is not thread-safe.</em>
 * 
 * @see IAPath
 * @see IAPathInterface
 * @see IAIDPathInterface
 * 
 */
public class IAIDPath extends IAPath implements IAIDPathInterface
{

  /**
   * -1 marks a path without an ID. hasID tests for exactly this value, so -1 cannot serve as a
   * real ID.
   */
  protected long m_lID = -1;

  /**
   * @see IAIDPathInterface#getID()
   */
  public long getID()
  {
    return m_lID;
  }

  /**
   * @see IAIDPathInterface#setID(long) 
   */
  public void setID(long lID)
  {
    m_lID = lID;
  }

  /**
   * @see IAIDPathInterface#hasID() 
   */
  public boolean hasID()
  {
    return m_lID != -1;
  }

}
