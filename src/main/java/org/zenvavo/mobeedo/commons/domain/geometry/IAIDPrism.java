package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * Prism implementation with a unique ID and additive function.
 * <p>
 * <em>This class is not thread-safe.</em>
 * 
 * @see IAPrism
 * @see IAPrismInterface
 * @see IAIDPrismInterface
 * 
 */
public class IAIDPrism extends IAPrism implements IAIDPrismInterface
{

  /**
   * -1 marks a prism without an ID, which is what hasID tests for.
   */
  protected long m_lID = -1;
  /**
   * New prisms are additive by default. False makes them subtractive.
   */
  protected boolean m_bAdditive = true;

  /**
   * @see IAIDPrismInterface#getID()
   */
  public long getID()
  {
    return m_lID;
  }

  /**
   * @see IAIDPrismInterface#setID(long) 
   */
  public void setID(long lID)
  {
    m_lID = lID;
  }

  /**
   * @see IAIDPrismInterface#hasID() 
   */
  public boolean hasID()
  {
    return m_lID != -1;
  }

  /**
   * @see IAIDPrismInterface#isAdditive() 
   */
  public boolean isAdditive()
  {
    return m_bAdditive;
  }
  
  /**
   * @see IAIDPrismInterface#setAdditive(boolean) 
   */
  public void setAdditive(boolean bAdditive)
  {
    m_bAdditive = bAdditive;
  }

}
