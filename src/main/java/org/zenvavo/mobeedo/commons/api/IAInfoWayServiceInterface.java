/*
 * Declares ticket-guarded info way calls over long indexes and field maps, with category and
 * locale handling inherited as string sets; all three lookups return INFOWAYS.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;
import java.util.Set;

import org.zenvavo.mobeedo.commons.domain.geometry.IAPathInterface;
import org.zenvavo.remoting.exception.IARpcException;

public interface IAInfoWayServiceInterface<INFOWAYS, IDPATH> extends IACategoryServiceInterface<Set<String>>, IALocaleServiceInterface<Set<String>>
{
  public int     changeInfoWay( String aTicket, long anInfoIndex, Map<String, Object> anInfoContent )  throws IARpcException;
  public int     removeInfoWay( String aTicket, long anInfoIndex ) throws IARpcException;
  /**
   * Similarity search takes a path geometry and answers with IDPATH, a type separate from
   * INFOWAYS.
   */
  public IDPATH  getSimilarPath( String aTicket, IAPathInterface aPath ) throws IARpcException;
  /**
   * add returns a long, while change and remove return an int.
   */
  public long    addInfoWay( String aTicket, Map<String, Object> anInfoContent )  throws IARpcException;
  public INFOWAYS getInfoWayByIDs( String aTicket, long[] anInfoIndexes, String[] aReturnFields ) throws IARpcException;
  public INFOWAYS getInfoWayByFilter( String aTicket, Map<String, Object> aFilter, String[] someReturnField ) throws IARpcException;
  public INFOWAYS getInfoWayByOwner( String aTicket, String[] aReturnFields )  throws IARpcException;
}
