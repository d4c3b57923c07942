/*
 * Stores a deprecated account's credentials, group list and free-form property map on top of a
 * principal. Group lookup and removal match by principal ID. The iterators are live views, so
 * removing through them changes the account itself.
 */
package org.zenvavo.mobeedo.commons.domain.identity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
   Defines a basic Account for the embedded DB. This could be a User or a Group.
   This account represents just the basic data of a user but not his profile.
 * 
 * @deprecated
 * @see IAPrincipal
 */
@Deprecated
public class IAAccount<TYPE extends IAPrincipalInterface> extends IAPrincipal
		implements IAAccountInterface<TYPE> {
	/**
	 * The setters keep the caller's own arrays, so later edits to those arrays show through the
	 * getters.
	 */
	protected char[] m_arrayUsername = null;
	protected char[] m_arrayPassword = null;
	protected HashMap<String, Object> m_mapData = new HashMap<String, Object>();
	/**
	 * Allows duplicates and null entries; the ID lookups skip nulls.
	 */
	protected ArrayList<TYPE> m_listGroups = new ArrayList<TYPE>();
	
	
	@Override
	public char[] getUsername() {
		return m_arrayUsername;
	}
	
	
	@Override
	public char[] getPassword() {
		return m_arrayPassword;
	}
	

	@Override
	public void setUsername(char[] arrayUsername) {
		m_arrayUsername = arrayUsername;
	}
	
	
	@Override
	public void setPassword(char[] arrayPassword) {
		m_arrayPassword = arrayPassword;
	}


    @Override
    public boolean addGroup(TYPE iaGroup) {
        return m_listGroups.add(iaGroup);
    }


    @Override
    public boolean isMemberOf(long lPrincipal) {
        for (TYPE iaGroup : m_listGroups) {
            if (iaGroup != null && iaGroup.getID() == lPrincipal) {
                return true;
            }
        }
        return false;
    }


    /**
     * Removes only the first group with a matching ID. It works through the iterator from
     * iterateGroups, whose remove deletes from the list itself.
     */
    @Override
	public boolean removeGroup(long lPrincipal) {
		Iterator<TYPE> iterGroups = iterateGroups();
		
		while (iterGroups.hasNext()) {
            TYPE iaGroup = iterGroups.next();
            if (iaGroup != null && iaGroup.getID() == lPrincipal) {
                iterGroups.remove();
                return true;
            }
		}
		return false;
	}


	@Override
    public Iterator<TYPE> iterateGroups() {
        return m_listGroups.iterator();
    }


    /**
     * Returns the value previously stored under the key, or null if the key had no value.
     */
    @Override
	public Object addProperty(String strKey, Object oData) {
		return m_mapData.put(strKey, oData);
	}
	
	
	@Override
    public Object getProperty(String strKey) {
		return m_mapData.get(strKey);
	}
	
	
	/**
	 * Separates a key mapped to null, for which getProperty also returns null, from a key that is
	 * missing.
	 */
	@Override
    public boolean hasProperty(String strKey) {
		return m_mapData.containsKey(strKey);
	}
	
	
	@Override
    public Object removeProperty(String strKey) {
		return m_mapData.remove(strKey);
	}

	
	@Override
    public Iterator<String> iteratePropertyKeys() {
		return m_mapData.keySet().iterator();
	}
}
