/*
 * Declares remote administrative calls, each taking a ticket first: log tuning, request-log
 * filtering, function blocking and per-DAO cache control.
 */
package org.zenvavo.mobeedo.commons.api;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAAdministrativeServiceInterface
{
  // all external functions concerning trace and debug things
  public void      testLogging( String aTicket,  String aLogger, int aLogLevel, String aMessage ) throws IARpcException;
  /**
   * Filters and blocked functions are exchanged as plain string arrays, each setting having its
   * own getter and setter.
   */
  public String[]  getRequestLoggingFilter( String aTicket ) throws IARpcException;
  public void      setRequestLoggingFilter( String aTicket, String[] aFilter ) throws IARpcException;
  public String[]  getBlockingFunctions( String aTicket ) throws IARpcException;
  public void      setBlockingFunctions( String aTicket, String[] aFilter ) throws IARpcException;
  /**
   * Logging levels are addressed per logger name, as in testLogging, and expressed as an int.
   */
  public int       getLoggingLevel( String aTicket, String aLogger ) throws IARpcException;
  public void      setLoggingLevel( String aTicket, String aLogger, int aLevel ) throws IARpcException;

  // external function for use of dao caches  
  public String[]  getCacheDaoIDs( String aTicket ) throws IARpcException;
  /**
   * Cache DAOs are addressed by the string IDs that getCacheDaoIDs lists.
   */
  public boolean   isCacheDaoEnabled( String aTicket, String aDaoID ) throws IARpcException;
  public void      setCacheDaoEnable( String aTicket, String aDaoID, boolean anEnableFlag ) throws IARpcException;
  public void      flushCacheDaoByID( String aTicket, String aDaoID ) throws IARpcException;
}
