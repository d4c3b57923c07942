package org.zenvavo.mobeedo.commons.domain.geometry;

/**
 * This is a 3D geometry consisting of a polygonal group of points and a constant above/below dimension.
 */
public interface IAPrismInterface extends IAPolygonInterface, IAGeometryVolumeInterface {

    /**
     * Sets the bottom position. A {@code NaN} indicates that the border is not set.
     */
    public void setBottom(double dBottom);
    
    /**
     * Retrieves the bottom position.
     */
    public double getBottom();

    /**
     * Returns {@code true} if the bottom position is set.
     */
    public boolean hasBottom();
    
    /**
     * Sets the top position. A {@code NaN} indicates that the border is not set.
     */
    public void setTop(double dTop);
    
    /**
     * Retrieves the top position.
     */
    public double getTop();

    /**
     * Returns {@code true} if the top position is set.
     */
    public boolean hasTop();
    

    /**
     * Spans the polygon's bounding square horizontally and bottom to top vertically; unset bounds
     * appear as NaN in the box.
     */
    public IABoundingBoxInterface getBoundingBox();
}
