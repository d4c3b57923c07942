/*
 * Holds an ordered, open list of 2D vertices and derives validity and an enclosing bounding square
 * from it. Vertices given as coordinates are wrapped in new IAPosition2d objects, while a given
 * position object is stored as the same reference. getBoundingSquare relies on isValid: with fewer
 * than two vertices, or any invalid vertex, it returns a square whose bounds are all NaN.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple implementation of a polygon for noncontinuous paths.
 * <p>
 * <em>This class is not thread-safe.</em>
 * 
 * @see IAPathInterface
 * 
 */
public class IAPath implements IAPathInterface
{

  protected List<IAPosition2dInterface> m_listVertices = new ArrayList<IAPosition2dInterface>();

  /**
   * Creates an empty path.
   */
  public IAPath()
  {
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#addVertex(double, double)
   */
  public void addVertex(double dLongitude, double dLatitude)
  {
    m_listVertices.add(new IAPosition2d(dLongitude, dLatitude));
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#addVertex(IAPosition2dInterface)
   */
  public void addVertex(IAPosition2dInterface iaPosition)
  {
    // Stores the caller's object itself, so later changes to that object alter this path.
    m_listVertices.add(iaPosition);
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#setVertex(int, double, double)
   */
  public void setVertex(int nNumber, double dLongitude, double dLatitude)
      throws IndexOutOfBoundsException
  {
    // The index must lie from 0 to size minus one; otherwise the ArrayList throws
    // IndexOutOfBoundsException.
    m_listVertices.set(nNumber, new IAPosition2d(dLongitude, dLatitude));
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#iterateVertices()
   */
  public Iterator<IAPosition2dInterface> iterateVertices()
  {
    // The iterator reads the live list, so changing the path through other methods while iterating
    // makes it throw ConcurrentModificationException.
    return m_listVertices.iterator();
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#getVertex(int)
   */
  public IAPosition2dInterface getVertex(final int nNumber)
      throws IndexOutOfBoundsException
  {
    return m_listVertices.get(nNumber);
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#removeVertex(int)
   */
  public void removeVertex(int nNumber) throws IndexOutOfBoundsException
  {
    // Later vertices shift down by one index.
    m_listVertices.remove(nNumber);
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#removeAllVertices()
   */
  public void removeAllVertices()
  {
    m_listVertices.clear();
  }

  /*
   * (non-Javadoc)
   * @see IAPathInterface#getVertexSize()
   */
  public int getVertexSize()
  {
    return m_listVertices.size();
  }
  
  /**
   * @see IAPathInterface#getBoundingSquare() 
   */
  public IABoundingSquare getBoundingSquare()
  {
    IABoundingSquare iaBounding = new IABoundingSquare();
    
    if (isValid())
    {
      // Seeding both ends of each range with the first vertex avoids sentinel values, and
      // rechecking that vertex in the loop changes nothing. For (8,47) and (10,46) the result is
      // east 10, west 8, north 47 and south 46.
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

    // A path needs at least two vertices, and the loop stops at the first invalid one.
    if (nSize >= 2)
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

}
