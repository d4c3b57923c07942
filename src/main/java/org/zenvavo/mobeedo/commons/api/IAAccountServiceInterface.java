/*
 * Declares the remote account operations; every method takes a ticket string first and may throw
 * IARpcException. Lookups by ID list or by filter return the MULTIPLE type, while the owner lookup
 * returns SINGLE, so an implementation chooses both result shapes.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAAccountServiceInterface<SINGLE, MULTIPLE>
{
  public int      changeAccount( String aTicket, long anAccountID, Map<String,Object> anAccount ) throws IARpcException;
  public int      removeAccount( String aTicket, long anAccountID ) throws IARpcException;
  public long     addAccount( String aTicket, Map<String,Object> anAccount ) throws IARpcException;
  public MULTIPLE getAccountByIDs( String aTicket, long[] anAccountIDs, String[] aReturnFields ) throws IARpcException;
  public MULTIPLE getAccountByFilter( String aTicket, Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
  public SINGLE   getAccountByOwner( String aTicket, String[] someReturnField ) throws IARpcException;
}
