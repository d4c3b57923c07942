/*
 * Declares ticket-guarded add, remove, rename and read of string categories; CATEGORIES is the
 * read result type, bound to Set<String> by the InfoArea, InfoPOI and InfoWay interfaces.
 */
package org.zenvavo.mobeedo.commons.api;

import org.zenvavo.remoting.exception.IARpcException;

public interface IACategoryServiceInterface<CATEGORIES>
{
  public int        addCategory( String aTicket, String aCategory ) throws IARpcException;
  public int        removeCategory( String aTicket, String aCategory ) throws IARpcException;
  public int        changeCategory( String aTicket, String aCategory, String aNewCategory ) throws IARpcException;
  public CATEGORIES getCategory( String aTicket ) throws IARpcException;
}
