package org.zenvavo.mobeedo.commons.domain.identity;

/**
 * Defines a basic principal. This could be a User or a Group. It represents
 * just the basic data of a user but not his profile.
 */
public class IAPrincipal extends IAID implements IAPrincipalInterface {
    /**
     * Dates are plain longs and default to 0 until set.
     */
    protected long m_lCreated;
    protected long m_lModified;
    /**
     * The policy array is stored and returned as given.
     */
    protected String[] m_arrayPolicy = null;
    protected String m_strName = null;


    public IAPrincipal() {
        m_strName = null;
    }


    public IAPrincipal(long lID) {
        super(lID);
        m_strName = null;
    }


    /**
     * Creates a principal with the given {@code ID} and {@code name}.
     * 
     * @param lID
     *            The principal's ID.
     * @param strName
     *            The principal's name.
     */
    public IAPrincipal(long lID, String strName) {
        // Same effect as IAID(lID); the ID field is assigned directly.
        m_lID = lID;
        m_strName = strName;
    }


    @Override
    public String[] getPolicy() {
        return m_arrayPolicy;
    }


    @Override
    public void setPolicy(String[] arrayPolicy) {
        this.m_arrayPolicy = arrayPolicy;
    }


    @Override
    public long getCreationDate() {
        return m_lCreated;
    }


    @Override
    public void setCreationDate(long lCreated) {
        this.m_lCreated = lCreated;
    }


    @Override
    public long getModifiedDate() {
        return m_lModified;
    }


    @Override
    public void setModifiedDate(long lModified) {
        this.m_lModified = lModified;
    }


    @Override
    public String getName() {
        return m_strName;
    }


    @Override
    public void setName(String strName) {
        m_strName = strName;
    }


    /**
     * Only the ID is checked; name, policy and dates may be unset.
     */
    @Override
    public boolean isValid() {
        return hasID();
    }


    /**
     * Matches any principal with the same ID, whatever its class or name, and a Long holding the
     * same value.
     */
    @Override
    public boolean equals(Object oOther) {
        if (oOther instanceof IAPrincipalInterface) {
            return ((IAPrincipalInterface) oOther).getID() == m_lID;
        } else if (oOther instanceof Long) {
            return ((Long) oOther).longValue() == m_lID;
        } else {
            return false;
        }
    }


    @Override
    public int hashCode() {
        return (int) (m_lID ^ (m_lID >>> 32));
    }
}
