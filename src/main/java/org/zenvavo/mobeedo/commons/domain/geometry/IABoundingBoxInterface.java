package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * Geometry class, holding information about a north, east, south and west
 * bound and a bottom and a top bound in three Dimensions and pronounced as
 * 3D Bounding Box.
 * 
 */
public interface IABoundingBoxInterface extends IABoundingSquareInterface,
    IAGeometryVolumeInterface
{

  /**
   * Sets all parameters (east, west, north, south, bottom and top) in one
   * method
   * 
   * @param dEast the east bound in decimal degrees [°]
   * @param dWest the west bound in decimal degrees [°]
   * @param dNorth the north bound in decimal degrees [°]
   * @param dSouth the south bound in decimal degrees [°]
   * @param dBottom the bottom bound in meters above sea level [m]
   * @param dTop the top bound in meters above sea level [m]
   */
  public void setBoundingBox(double dEast, double dWest, double dNorth,
      double dSouth, double dBottom, double dTop);

  /**
   * Getter for the bottom bound
   * 
   * @return the bottom bound in meter above sea level [m]
   */
  public double getBottom();

  /**
   * Setter for the bottom bound
   * 
   * @param the bottom bound in meter above sea level [m]
   */
  public void setBottom(double dBottom);

  /**
   * Decides wheter the bottom bound is set or not
   * 
   * @return <code>true</code> if bottom bound is set, <code>false</code>
   *         otherwise
   */
  public boolean hasBottom();

  /**
   * Getter for the top bound
   * 
   * @return the top bound in meter above sea level [m]
   */
  public double getTop();

  /**
   * Setter for the top bound
   * 
   * @param the top bound in meter above sea level [m]
   */
  public void setTop(double dTop);

  /**
   * Decides wheter the top bound is set or not
   * 
   * @return <code>true</code> if top bound is set, <code>false</code>
   *         otherwise
   */
  public boolean hasTop();

  /**
   * Getter for the altitude dimension of the box or zero if not set. It is based
   * on the top and bottom bound of the box.
   * 
   * @return the altitude as the difference between top and bottom bound in
   *         meter [m]
   * @see #getTop()
   * @see #getBottom()
   */
  public double getAltitude();

  /**
   * Return whether the volume intersects or not the other volume.
   * 
   * @return <tt>true</tt> if there is a overlapping area, <tt>false</tt>
   *         otherwise
   * @throws NullPointerException thrown if the input volume is <tt>null</tt>
   */
  public boolean isOverlapping(IABoundingBoxInterface iaBoundingBox)
      throws NullPointerException;

  /**
   * Returns the intersection of the two volumes forming a new volume.
   * 
   * @return  the new resulting intersection volume or <tt>null</tt> if there
   *          is no intersection
   * @throws NullPointerException  thrown if the input volume is <tt>null</tt>
   */
  public IABoundingBoxInterface intersectBox(IABoundingBoxInterface iaBoundingBox)
      throws NullPointerException;

}
