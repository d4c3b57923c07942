/*
 * Declares ticket-guarded history reads by info ID, returning an array of field maps, and history
 * removal by index with a boolean result.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAHistoryServiceInterface
{
  public Map<String,Object>[] getHistoryByID( String aTicket, long anInfoID, String[] someReturnFields ) throws IARpcException;
  public boolean              removeHistory( String aTicket, long anInfoIndex ) throws IARpcException;
}
