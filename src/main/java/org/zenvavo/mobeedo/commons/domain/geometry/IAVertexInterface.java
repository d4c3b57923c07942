/*
 * Declares a 2D position that also carries a number; setVertex sets both together.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

public interface IAVertexInterface extends IAPosition2dInterface {

	public void setVertex(int nNumber, double dLongitude, double dLatitude);

	public void setNumber(int nNumber);

	public int getNumber();

	public boolean hasNumber();
}
