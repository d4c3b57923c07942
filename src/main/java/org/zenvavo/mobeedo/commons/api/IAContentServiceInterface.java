/*
 * Declares ticket-guarded content calls keyed by a long cell index: add takes a field map and
 * returns a long, change and remove return an int, and both lookups return TYPE.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAContentServiceInterface<TYPE>
{
  public int  changeContent( String aTicket, long aCellIndex, Map<String,Object> anInfoContent ) throws IARpcException;
  public int  removeContent( String aTicket, long aCellIndex ) throws IARpcException;
  public long addContent( String aTicket, Map<String,Object> anInfoContent ) throws IARpcException;
  public TYPE getContentByIDs( String aTicket, long[] aCellIndex, String[] aReturnFields ) throws IARpcException;
  public TYPE getContentByOwner( String aTicket, String[] aReturnFields ) throws IARpcException;
}
