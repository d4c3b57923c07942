package org.zenvavo.mobeedo.commons.domain.geometry;

import java.util.Iterator;

import org.zenvavo.mobeedo.commons.domain.validation.IAValidableInterface;

/**
 * Interface for holding several Points with two to three dimensions and
 * pronounced as polygon for noncontinuous paths. In a noncontinuous path the
 * last vertex is not connected with the first vertex.
 * 
 */
public interface IAPathInterface extends IAValidableInterface
{

  /**
   * Adds a new vertex to the list of vertices.
   * 
   * @param dLongitude
   *          map coordinate value for longitude in decimal degrees [°]
   * @param dLatitude
   *          map coordinate value for latitude in decimal degrees [°]
   */
  public void addVertex(double dLongitude, double dLatitude);

  /**
   * Adds a new vertex to the list of vertices.
   * 
   * @param iaPosition
   *          the vertex as a position instance
   */
  public void addVertex(IAPosition2dInterface iaPosition);

  /**
   * Sets a new vertex at the given position number by replacing the old one.
   * 
   * @param dLongitude
   *          map coordinate value for longitude in decimal degrees [°]
   * @param dLatitude
   *          map coordinate value for latitude in decimal degrees [°]
   * @throws IndexOutOfBoundsException
   *           thrown if the given position number is invalid
   */
  public void setVertex(int nNumber, double dLongitude, double dLatitude)
      throws IndexOutOfBoundsException;

  /**
   * Retrieves an iterator of all vertices.
   * 
   * @return the position
   */
  public Iterator<IAPosition2dInterface> iterateVertices();

  /**
   * Retrieves a vertex at the given position number.
   * 
   * @param nNumber
   *          the position number of the wanted position
   * @return the vertex
   * @throws IndexOutOfBoundsException
   *           thrown if the given position number is invalid
   */
  public IAPosition2dInterface getVertex(int nNumber)
      throws IndexOutOfBoundsException;

  /**
   * Removes a vertex at the given position number.
   * 
   * @param nNumber
   *          the position number of the wanted vertex
   * @throws IndexOutOfBoundsException
   *           thrown if the given vertex number is invalid
   */
  public void removeVertex(int nNumber) throws IndexOutOfBoundsException;

  /**
   * Removes all vertices.
   */
  public void removeAllVertices();

  /**
   * Retrieves the number for all vertices.
   * 
   * @return the vertices number
   */
  public int getVertexSize();
  
  /**
   * Getter for the bounding square around the path.
   * 
   * @return the bounding square
   * @see IABoundingSquare
   * @see IABoundingSquareInterface
   */
  public IABoundingSquareInterface getBoundingSquare();

}
