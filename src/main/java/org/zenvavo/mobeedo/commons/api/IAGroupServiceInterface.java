/*
 * Declares ticket-guarded group calls keyed by a long group index; content is passed as a field
 * map, and lookups by index list or by owner both return TYPE.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAGroupServiceInterface<TYPE>
{
  public int  changeGroup( String aTicket, long aGroupIndex, Map<String,Object> anInfoContent ) throws IARpcException;
  public int  removeGroup( String aTicket, long aGroupIndex ) throws IARpcException;
  public long addGroup( String aTicket, Map<String,Object> anInfoContent ) throws IARpcException;
  public TYPE getGroupByIDs( String aTicket, long[] aGroupIndexes, String[] aReturnFields ) throws IARpcException;
  public TYPE getGroupByOwner( String aTicket, String[] aReturnFields ) throws IARpcException;
}
