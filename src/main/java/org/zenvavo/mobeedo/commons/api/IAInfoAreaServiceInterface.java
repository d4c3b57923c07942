/*
 * Declares ticket-guarded info area calls over long indexes and field maps. Lookups by ID, filter,
 * owner and tile all return INFOAREAS, while getCellByFilter wraps that type in an
 * IACellInterface.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;
import java.util.Set;

import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPrismInterface;
import org.zenvavo.remoting.exception.IARpcException;

/**
 * Category and locale handling come from the extended interfaces, with string sets as their read
 * results.
 */
public interface IAInfoAreaServiceInterface<INFOAREAS, IDPRISMS> extends IACategoryServiceInterface<Set<String>>, IALocaleServiceInterface<Set<String>>
{
  public int         changeInfoArea( String aTicket, long anInfoIndex, Map<String,Object> anInfoContent ) throws IARpcException;
  public int         removeInfoArea( String aTicket, long anInfoIndex ) throws IARpcException;
  /**
   * getSimilarPrism takes a prism geometry rather than an index and returns the separate IDPRISMS
   * type.
   */
  public IDPRISMS    getSimilarPrism( String aTicket, IAPrismInterface aPrism ) throws IARpcException;
  public long        addInfoArea( String aTicket, Map<String,Object> anInfoContent ) throws IARpcException;
  public INFOAREAS   getInfoAreaByIDs( String aTicket, long[] anInfoIndexes, String[] aReturnFields ) throws IARpcException;
  public INFOAREAS   getTileByFilter( String aTicket, Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
  public IACellInterface<INFOAREAS> getCellByFilter( String aTicket, Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
  public INFOAREAS   getInfoAreaByFilter( String aTicket, Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
  public INFOAREAS   getInfoAreaByOwner( String aTicket, String[] aReturnFields ) throws IARpcException;
}
