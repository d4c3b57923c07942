/*
 * Declares a deprecated group contract in which members are added as objects but removed and
 * tested by their long principal ID.
 */
package org.zenvavo.mobeedo.commons.domain.identity;

import java.util.Iterator;

/**
 * @deprecated
 * @see IAPrincipalInterface
 */
@Deprecated
public interface IAGroupInterface<TYPE extends IAPrincipalInterface> extends IAPrincipalInterface {
    public boolean addMember(TYPE typePrincipal);


    public boolean removeMember(long lPrincipal);


    public boolean isMember(long lPrincipal);


    public Iterator<TYPE> iterateMembers();
}
