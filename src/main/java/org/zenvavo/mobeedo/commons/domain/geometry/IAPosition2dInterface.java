/*
 * Declares a mutable 2D geographic coordinate with separate access, presence checks and
 * translation; paths and polygons store their vertices as this type.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

import org.zenvavo.mobeedo.commons.domain.validation.IAValidableInterface;

/**
 * 2D geo coordinate.
 * 
 * @see IAPosition3dInterface
 * 
 */
public interface IAPosition2dInterface extends IAValidableInterface
{
  
  public void setPosition(double dLongitude, double dLatitude);
  
  public void setLongitude(final double dLongitude);
  
  public void setLatitude(final double dLatitude);
  
  public double getLongitude();
  
  public double getLatitude();
  
  public boolean hasLongitude();
  
  public boolean hasLatitude();
  
  /**
   * Adds the offsets to the current values rather than replacing them.
   */
  public void move(final double dLongitude, final double dLatitude);

}
