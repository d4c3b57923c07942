/*
 * Declares ticket-guarded POI calls over long indexes and field maps, with category and locale
 * handling inherited as string sets; every lookup returns INFOPOIS.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;
import java.util.Set;

import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3dInterface;
import org.zenvavo.remoting.exception.IARpcException;

public interface IAInfoPOIServiceInterface<INFOPOIS, IDPOSITIONS> extends IACategoryServiceInterface<Set<String>>, IALocaleServiceInterface<Set<String>>
{
  public int       changeInfoPOI( String aTicket, long anInfoIndex, Map<String,Object> anInfoContent ) throws IARpcException;
  public int       removeInfoPOI( String aTicket, long anInfoIndex ) throws IARpcException;
  /**
   * Similarity search takes a 3D position and answers with the separate IDPOSITIONS type, not
   * INFOPOIS.
   */
  public IDPOSITIONS getSimilarPosition( String aTicket, IAPosition3dInterface aPosition ) throws IARpcException;
  public long        addInfoPOI( String aTicket, Map<String,Object> anInfoContent ) throws IARpcException;
  public INFOPOIS    getInfoPOIByIDs(String aTicket, long[] anInfoIndexes, String[] aReturnFields ) throws IARpcException;
  /**
   * Its parameters match the versioned lookup in the deprecated service interface.
   */
  public INFOPOIS    getInfoPOIByFilter( String aTicket, Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
  public INFOPOIS    getInfoPOIByOwner( String aTicket, String[] aReturnFields ) throws IARpcException;
}
