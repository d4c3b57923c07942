/*
 * Keeps a deprecated group's member list, where removal and membership tests find members by
 * principal ID in list order.
 */
package org.zenvavo.mobeedo.commons.domain.identity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @deprecated
 * @see IAPrincipal
 */
@Deprecated
public class IAGroup<TYPE extends IAPrincipalInterface> extends IAPrincipal implements IAGroupInterface<TYPE> {
    /**
     * May hold null entries and the same member twice, because addMember appends without checking.
     */
    protected ArrayList<TYPE> m_listMembers = new ArrayList<TYPE>();


    @Override
    public boolean addMember(TYPE typePrincipal) {
        return m_listMembers.add(typePrincipal);
    }


    /**
     * Removes only the first matching member, so a member added twice is still present after one
     * call; null entries are skipped.
     */
    @Override
    public boolean removeMember(long lPrincipal) {
        Iterator<TYPE> iterMembers = m_listMembers.iterator();

        while (iterMembers.hasNext()) {
            TYPE typeMember = iterMembers.next();
            if (typeMember != null && typeMember.getID() == lPrincipal) {
                iterMembers.remove();
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean isMember(long lPrincipal) {
        for (TYPE typeMember : m_listMembers) {
            if (typeMember != null && typeMember.getID() == lPrincipal) {
                return true;
            }
        }
        return false;
    }


    @Override
    public Iterator<TYPE> iterateMembers() {
        return m_listMembers.iterator();
    }
}
