package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * Interface for geometry calculations.
 * <p>
 * <em>The methods of this interface are not thread-save.</em>
 * 
 * @see IAGeometryAreaInterface
 * 
 */
public interface IAGeometryVolumeInterface
{

  /**
   * Decides whether the given longitude, latitude, and altitude values are
   * contained in the volume.
   * 
   * @return <tt>true</tt> if all values are inside or on the border of the
   *         space, <tt>false</tt> otherwise
   */
  public boolean contains(double dLongitude, double dLatitude, double dAltitude);

  /**
   * Moves the volume with the given longitude, latitude and altitude values.
   */
  public void move(double dLongitude, double dLatitude, double dAltitude);

  /**
   * Returns the volume bounded by the volume in cubic meter.
   * 
   * @return the bounding volume [m³]
   */
  public double volume();

}
