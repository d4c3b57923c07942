package org.zenvavo.mobeedo.commons.domain.identity;

/**
 * This class represents a general numeric ID.
 */
public class IAID implements IAIDInterface {
    /**
     * -1 means no ID is set, so setID(-1) makes hasID return false.
     */
    protected long m_lID;


    /**
     * @see #IAID(long lID)
     */
    public IAID() {
        m_lID = -1;
    }


    /**
     * Creates an object of this class with the given ID.
     */
    public IAID(long lID) {
        m_lID = lID;
    }


    @Override
    public long getID() {
        return m_lID;
    }


    @Override
    public void setID(long lID) {
        m_lID = lID;
    }


    @Override
    public boolean hasID() {
        return m_lID != -1;
    }

}
