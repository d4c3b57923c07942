/*
 * Declares ticket-guarded add, remove, rename and read of string locales, mirroring the category
 * interface; LOCALES is the read result type.
 */
package org.zenvavo.mobeedo.commons.api;

import org.zenvavo.remoting.exception.IARpcException;

public interface IALocaleServiceInterface<LOCALES>
{
  public int     addLocale( String aTicket, String aLocale ) throws IARpcException;
  public int     removeLocale( String aTicket, String aLocale ) throws IARpcException;
  public int     changeLocale( String aTicket, String aLocale, String aNewLocale ) throws IARpcException;
  public LOCALES getLocale( String aTicket ) throws IARpcException;
}
