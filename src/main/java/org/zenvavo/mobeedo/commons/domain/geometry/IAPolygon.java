/*
 * Keeps an ordered list of 2D vertices as a closed ring and provides validity, bounding square,
 * point containment, translation and area. contains and area both begin with the edge from the
 * last vertex back to the first, so the ring is closed without storing the first vertex twice.
 * Only getBoundingSquare checks isValid first; the other computations read the list directly.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple implementation of a closed polygon. The last vertex is connected
 * with the first vertex.
 * <p>
 * <em>This class is not thread-safe.</em>
 * 
 * @see IAPolygonInterface
 * 
 */
public class IAPolygon implements IAPolygonInterface
{

  protected List<IAPosition2dInterface> m_listVertices = new ArrayList<IAPosition2dInterface>();

  /**
   * Creates an empty polygon.
   */
  public IAPolygon()
  {
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#addVertex(double, double)
   */
  public void addVertex(double dLongitude, double dLatitude)
  {
    m_listVertices.add(new IAPosition2d(dLongitude, dLatitude));
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#addVertex(IAPosition2dInterface)
   */
  public void addVertex(IAPosition2dInterface iaPosition)
  {
    // Stores the caller's object itself, so move later shifts that same object.
    m_listVertices.add(iaPosition);
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#setVertex(int, double, double)
   */
  public void setVertex(int nNumber, double dLongitude, double dLatitude)
      throws IndexOutOfBoundsException
  {
    m_listVertices.set(nNumber, new IAPosition2d(dLongitude, dLatitude));
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#iterateVertices()
   */
  public Iterator<IAPosition2dInterface> iterateVertices()
  {
    return m_listVertices.iterator();
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#getVertex(int)
   */
  public IAPosition2dInterface getVertex(final int nNumber)
      throws IndexOutOfBoundsException
  {
    return m_listVertices.get(nNumber);
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#removeVertex(int)
   */
  public void removeVertex(int nNumber) throws IndexOutOfBoundsException
  {
    m_listVertices.remove(nNumber);
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#removeAllVertices()
   */
  public void removeAllVertices()
  {
    m_listVertices.clear();
  }

  /*
   * (non-Javadoc)
   * @see IAPolygonInterface#getVertexSize()
   */
  public int getVertexSize()
  {
    return m_listVertices.size();
  }

  /**
   * @see IAPolygonInterface#getBoundingSquare()
   */
  public IABoundingSquare getBoundingSquare()
  {
    IABoundingSquare iaBounding = new IABoundingSquare();

    // Uses the same bounds scan as a path. An invalid polygon yields a square whose four bounds
    // stay NaN.
    if (isValid())
    {
      double dWest = m_listVertices.get(0).getLongitude();
      double dEast = dWest;
      double dSouth = m_listVertices.get(0).getLatitude();
      double dNorth = dSouth;

      double dLongitude;
      double dLatitude;

      int nSize = m_listVertices.size();

      for (int i = 0; i < nSize; i++)
      {
        dLongitude = m_listVertices.get(i).getLongitude();
        dLatitude = m_listVertices.get(i).getLatitude();

        if (dEast < dLongitude)
        {
          dEast = dLongitude;
        }

        if (dWest > dLongitude)
        {
          dWest = dLongitude;
        }

        if (dNorth < dLatitude)
        {
          dNorth = dLatitude;
        }

        if (dSouth > dLatitude)
        {
          dSouth = dLatitude;
        }
      }

      iaBounding.setBoundingSquare(dEast, dWest, dNorth, dSouth);
    }

    return iaBounding;
  }

  /*
   * (non-Javadoc)
   * @see IAValidableInterface#isValid()
   */
  public boolean isValid()
  {
    boolean bValid = true;

    int nSize = m_listVertices.size();

    // A closed polygon needs at least three vertices.
    if (nSize >= 3)
    {
      for (int i = 0; i < nSize; i++)
      {
        bValid &= m_listVertices.get(i).isValid();

        if (!bValid)
        {
          break;
        }
      }
    }
    else
    {
      bValid = false;
    }

    return bValid;
  }

  /**
   * @see IAGeometryAreaInterface#contains(double, double)
   */
  public boolean contains(double dLongitude, double dLatitude)
  {
    boolean bInside = false;

    int nSize = m_listVertices.size();

    // Starting from the last vertex makes the first edge the closing one. With no vertices this
    // get throws IndexOutOfBoundsException.
    IAPosition2dInterface iaPositionFrom = m_listVertices.get(nSize - 1);
    double dLongitudeFrom = iaPositionFrom.getLongitude();
    double dLatitudeFrom = iaPositionFrom.getLatitude();

    double dLongitudeTo;
    double dLatitudeTo;

    IAPosition2dInterface iaPositionTo;

    // ray casting: toggle for every edge crossed west of the point
    for (int i = 0; i < nSize; i++)
    {
      iaPositionTo = m_listVertices.get(i);
      dLongitudeTo = iaPositionTo.getLongitude();
      dLatitudeTo = iaPositionTo.getLatitude();

      // An edge counts when one end lies strictly south of the point and the other at or north of
      // it, which also keeps the divisor nonzero. It must also cross the point's latitude at a
      // longitude west of the point. For the square (0,0), (10,0), (10,10), (0,10) and the point
      // (5,5), only the edge from (0,10) to (0,0) crosses to the west, at longitude 0, so one
      // toggle gives inside.
      if (((dLatitudeFrom < dLatitude && dLatitudeTo >= dLatitude) || (dLatitudeTo < dLatitude && dLatitudeFrom >= dLatitude))
          && (((dLatitude - dLatitudeFrom) / (dLatitudeTo - dLatitudeFrom)) * (dLongitudeTo - dLongitudeFrom)) + dLongitudeFrom < dLongitude)
      {
        // Flips the state, so an odd number of crossings means inside.
        if (!bInside)
        {
          bInside = true;
        }
        else
        {
          bInside = false;
        }
      }

      // The current vertex becomes the start of the next edge.
      dLongitudeFrom = dLongitudeTo;
      dLatitudeFrom = dLatitudeTo;
    }

    return bInside;
  }

  /**
   * @see IAGeometryAreaInterface#move(double, double) 
   */
  public void move(final double dLongitude, final double dLatitude)
  {
    int nSize = m_listVertices.size();
    
    for (int i = 0; i < nSize; i++)
    {
      // Moves each stored vertex in place, so a position added by reference and shared elsewhere
      // moves there too.
      m_listVertices.get(i).move(dLongitude, dLatitude);
    }
  }

  /**
   * @see IAGeometryAreaInterface#area()
   */
  public double area()
  {
    double dArea = 0;

    int nSize = m_listVertices.size();

    IAPosition2dInterface iaPositionFrom = m_listVertices.get(nSize - 1);
    IAPosition2dInterface iaPositionTo;

    // shoelace formula over the closed vertex ring
    for (int i = 0; i < nSize; i++)
    {
      iaPositionTo = m_listVertices.get(i);
      // Adds the cross product of each edge. For (0,0), (2,0), (2,2), (0,2) the terms are 0, 0, 4
      // and 4, summing to 8, which halves to an area of 4 in the units of the stored coordinates.
      dArea += iaPositionFrom.getLongitude() * iaPositionTo.getLatitude()
          - iaPositionFrom.getLatitude() * iaPositionTo.getLongitude();
      iaPositionFrom = iaPositionTo;
    }
    
    dArea *= 0.5;
    
    // The sum is negative for a clockwise vertex order, so taking the absolute value makes the
    // result independent of winding.
    return dArea >= 0 ? dArea : -dArea;
  }

}
