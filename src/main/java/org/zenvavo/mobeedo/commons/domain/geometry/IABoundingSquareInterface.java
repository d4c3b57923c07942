package org.zenvavo.mobeedo.commons.domain.geometry;

import org.zenvavo.mobeedo.commons.domain.validation.IAValidableInterface;

/**
 * Holds the bounds of a rectangular area based on longitude and latitude and
 * pronounced as bounding square.
 * 
 */
public interface IABoundingSquareInterface extends IAValidableInterface,
    IAGeometryAreaInterface
{

  /**
   * Sets the bounding square based on the given degree values of the four
   * different bounds.
   * 
   * @param dEast
   *          the east bound in decimal degrees [°]
   * @param dWest
   *          the west bound in decimal degrees [°]
   * @param dNorth
   *          the north bound in decimal degrees [°]
   * @param dSouth
   *          the south bound in decimal degrees [°]
   */
  public void setBoundingSquare(double dEast, double dWest, double dNorth,
      double dSouth);

  /**
   * Getter for the east bound in decimal degrees.
   * 
   * @return the east bound in decimal degrees [°]
   */
  public double getEast();

  /**
   * Setter for the east bound in decimal degrees.
   * 
   * @param dEast
   *          the east bound in decimal degrees [°]
   */
  public void setEast(double dEast);

  /**
   * Getter for the west bound in decimal degrees.
   * 
   * @return the west bound in decimal degrees [°]
   */
  public double getWest();

  /**
   * Setter for the west bound in decimal degrees.
   * 
   * @param dWest
   *          the west bound in decimal degrees [°]
   */
  public void setWest(double dWest);

  /**
   * Getter for north bound in decimal degrees.
   * 
   * @return the north bound in decimal degrees [°]
   */
  public double getNorth();

  /**
   * Setter for north bound in decimal degrees.
   * 
   * @param dNorth
   *          the north bound in decimal degrees [°]
   */
  public void setNorth(double dNorth);

  /**
   * Getter for south bound in decimal degrees.
   * 
   * @return the south bound in decimal degrees [°]
   */
  public double getSouth();

  /**
   * Setter for south bound in decimal degrees.
   * 
   * @param dSouth
   *          the south bound in decimal degrees [°]
   */
  public void setSouth(double dSouth);

  /**
   * Getter for the longitude dimension of the square or zero if not set. It is
   * based on the east and west bound of the square.
   * 
   * @return the longitude as the difference between the east and west bound in
   *         degrees [°]
   * @see #getEast()
   * @see #getWest()
   */
  public double getLongitude();

  /**
   * Getter for the latitude dimension of the square or zero if not set. It is
   * based on the north and south bound of the square.
   * 
   * @return the latitude as the difference between the north and south bound in
   *         degrees [°]
   * @see #getNorth()
   * @see #getSouth()
   */
  public double getLatitude();

  /**
   * Return whether the square intersects or not the other square.
   * 
   * @return <tt>true</tt> if there is a overlapping area, <tt>false</tt>
   *         otherwise
   * @throws NullPointerException
   *           thrown if the input square is <tt>null</tt>
   */
  public boolean isOverlapping(IABoundingSquareInterface iaBoungingSquare)
      throws NullPointerException;

  /**
   * Returns the intersection of the two squares forming a new square.
   * 
   * @return the new resulting intersection square or <tt>null</tt> if there is
   *         no intersection
   * @throws NullPointerException
   *           thrown if the input square is <tt>null</tt>
   */
  public IABoundingSquareInterface intersectSquare(
      IABoundingSquareInterface iaBoungingSquare) throws NullPointerException;

}
