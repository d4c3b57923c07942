package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * Interface for geometry calculations.
 * <p>
 * <em>The methods of this interface are not thread-safe.</em>
 * 
 * @see IAGeometryVolumeInterface
 * 
 */
public interface IAGeometryAreaInterface
{

  /**
   * Decides whether the given longitude and latitude value is contained in the
   * area.
   * 
   * @return <tt>true</tt> if all values are inside or on the border of the
   *         area, <tt>false</tt> otherwise
   */
  public boolean contains(double dLongitude, double dLatitude);

  /**
   * Moves the area with the given longitude and latitude values.
   */
  public void move(double dLongitude, double dLatitude);

  /**
   * Returns the area bounded by the area in square meter.
   * 
   * @return the bounding area [m²]
   */
  public double area();

}
