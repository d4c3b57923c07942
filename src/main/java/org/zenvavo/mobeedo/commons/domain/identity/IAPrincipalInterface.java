package org.zenvavo.mobeedo.commons.domain.identity;

import org.zenvavo.mobeedo.commons.domain.validation.IAValidableInterface;

/**
 * An object that represents a principal within the domain of identity objects and groups.
 */
public interface IAPrincipalInterface extends IAIDInterface, IAValidableInterface {

    /**
     * Sets the principals access policy.
     * 
     * @param arrayPolicy
     *            The policy string array.
     */
    public void setPolicy(String[] arrayPolicy);


    /**
     * Returns the principals access policy.
     * 
     * @return the principals access policy (string array).
     */
    public String[] getPolicy();


    /**
     * Sets the type independent creation date.
     * 
     * @param lCreated
     *            The creation date.
     */
    public void setCreationDate(long lCreated);


    /**
     * Returns the creation date.
     * 
     * @return the creation date.
     */
    public long getCreationDate();


    /**
     * Sets the type independent modification date.
     * 
     * @param lModified
     *            The modification date.
     */
    public void setModifiedDate(long lModified);


    /**
     * Returns the modification date.
     * 
     * @return the modification date.
     */
    public long getModifiedDate();


    /**
     * Returns the name of this principal.
     * 
     * @see #setName(String)
     */
    public String getName();


    /**
     * Sets the name of this principal.
     */
    public void setName(String strName);
}
