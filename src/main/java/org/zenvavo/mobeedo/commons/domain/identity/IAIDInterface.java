package org.zenvavo.mobeedo.commons.domain.identity;

/**
 * Defines the main interface for any identifiable object within all subsystems.
 */
public interface IAIDInterface {

    /**
     * Returns the object ID.
     * 
     * @return the object's ID.
     */
    public long getID();


    /**
     * Sets this objects ID.
     * 
     * @param lID
     *            The object ID.
     */
    public void setID(long lID);


    /**
     * Returns {@code true} if this object has an ID set.
     * 
     * @return {@code true} if an ID is set.
     */
    public boolean hasID();

}
