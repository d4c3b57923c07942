/*
 * Declares what a 3D position adds to the 2D contract: setting, reading and testing an altitude,
 * and moving by three offsets.
 */
package org.zenvavo.mobeedo.commons.domain.geometry;

public interface IAPosition3dInterface extends IAPosition2dInterface {

	public void setPosition(double dLongitude, double dLatitude, double dAltitude);

    public void setAltitude(double dAltitude);
    
    public double getAltitude();

    public boolean hasAltitude();
    
    public void move(double dLongitude, double dLatitude, double dAltitude);
}
