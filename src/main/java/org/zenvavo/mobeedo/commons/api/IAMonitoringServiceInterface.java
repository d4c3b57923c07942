/*
 * Declares monitoring calls: counts per entity kind by filter, server signature, uptime and
 * version, and limit and load data keyed by string IDs. Counts return an int and keyed reads
 * return TYPE.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAMonitoringServiceInterface<TYPE>
{
  /**
   * Signature, uptime and version take no ticket, unlike every other call here.
   */
  public long   getSignature() throws IARpcException;
  public int    countAccountByFilter( String aTicket, Map<String,Object> aFilter ) throws IARpcException;
  public int    countContentByFilter( String aTicket, Map<String,Object> aFilter ) throws IARpcException;
  public int    countGroupByFilter( String aTicket, Map<String,Object> aFilter ) throws IARpcException;
  public int    countTicketByFilter( String aTicket, Map<String,Object> aFilter ) throws IARpcException;
  public int    countInfoPOIByFilter( String aTicket, Map<String,Object> aFilter ) throws IARpcException;
  public int    countInfoWayByFilter( String aTicket, Map<String,Object> aFilter ) throws IARpcException;
  public int    countInfoAreaByFilter( String aTicket, Map<String,Object> aFilter ) throws IARpcException;
  public long   getUptime() throws IARpcException;
  public String getVersion() throws IARpcException;
  /**
   * Limit data follows a list, set, read cycle: getLimitDataIDs yields IDs of the kind that
   * setLimitDataByID and getLimitDataByIDs address.
   */
  public String[] getLimitDataIDs( String aTicket ) throws IARpcException;
  public void   setLimitDataByID( String aTicket, String anID, Map<String, Object> someData ) throws IARpcException;
  public TYPE   getLimitDataByIDs( String aTicket, String[] someIDs, String[] someReturnFields ) throws IARpcException;
  /**
   * Load data repeats that cycle through its own ID list and setter.
   */
  public String[] getLoadDataIDs( String aTicket ) throws IARpcException;
  public void   setLoadtDataByID( String aTicket, String anID, Map<String,Object> someData ) throws IARpcException;
  public TYPE   getLoadDataByIDs( String aTicket, String[] someIDs, String[] someReturnFields ) throws IARpcException;
}
