package org.zenvavo.mobeedo.commons.domain.identity;

import java.util.Iterator;

/**
 * Defines a basic Account. This could be a User or a Group. This account
 * represents just the basic data of a user but not his profile.
 * 
 * @deprecated
 * @see IAPrincipalInterface
 */
@Deprecated
public interface IAAccountInterface<TYPE extends IAPrincipalInterface> extends IAPrincipalInterface {

    public void setUsername(char[] arrayUsername);


    public char[] getUsername();


    public void setPassword(char[] arrayPassword);


    public char[] getPassword();


    /**
     * Groups are added as objects but removed and looked up by their ID.
     */
    public boolean addGroup(TYPE iaGroup);


    public boolean removeGroup(long lGroup);


    public boolean isMemberOf(long lGroup);


    public Iterator<TYPE> iterateGroups();


    /**
     * Properties are free-form key/value pairs; addProperty returns the replaced value.
     */
    public Object addProperty(String strKey, Object oData);


    public Object getProperty(String strKey);


    public boolean hasProperty(String strKey);


    public Object removeProperty(String strKey);


    public Iterator<String> iteratePropertyKeys();
}
