/*
 * Declares ticket-guarded predefined area calls keyed by a long index and field maps; add returns
 * a long, change and remove return an int.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAPredefinedAreaServiceInterface<PREDEFINEDAREAS>
{
  public int  changePredefinedArea( String aTicket, long aCellIndex, Map<String,Object> anInfoContent ) throws IARpcException;
  public int  removePredefinedArea( String aTicket, long aCellIndex ) throws IARpcException;
  public long addPredefinedArea( String aTicket, Map<String,Object> anInfoContent ) throws IARpcException;
  public PREDEFINEDAREAS getPredefinedAreaByIDs( String aTicket, long[] aCellIndex, String[] aReturnFields ) throws IARpcException;
  /**
   * Lookups by index list, filter or owner all return the same PREDEFINEDAREAS type.
   */
  public PREDEFINEDAREAS getPredefinedAreaByFilter( String aTicket, Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
  public PREDEFINEDAREAS getPredefinedAreaByOwner( String aTicket, String[] aReturnFields ) throws IARpcException;
}
