/*
 * Declares ticket handling: getTicketByCredentials is the only method that takes no ticket and
 * returns the string the other calls take, and credentials travel as char arrays.
 */
package org.zenvavo.mobeedo.commons.api;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAAuthenticationServiceInterface
{
  public int     changeCredentials( String aTicket, char[] anOriginCredentials, char[] aNewCredentials ) throws IARpcException;
  public String  getTicketByCredentials( char[] aUsername, char[] someCredentials ) throws IARpcException;
  public void    revokeTicket( String aTicket ) throws IARpcException;
  public boolean validateTicket( String aTicket ) throws IARpcException;
}
