/*
 * Declares ticketless replication calls in replicate and remove pairs for accounts, groups,
 * contents, POIs and areas; replicate takes a field map, remove a long ID, and each returns an
 * int.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IAReplicationServiceInterface
{
  /**
   * Unlike the ticketed account service, no ticket is passed and the result is an int rather than
   * a long.
   */
  public int replicateAccount( Map<String,Object> anAccount ) throws IARpcException;
  public int removeAccount( long anAccount ) throws IARpcException;
  public int replicateGroup( Map<String,Object> aGroup ) throws IARpcException;
  public int removeGroup( long aGroup ) throws IARpcException;
  public int replicateContent( Map<String,Object> aContent ) throws IARpcException;
  public int removeContent( long aContent ) throws IARpcException;
  
  public int replicateInfoPOI( Map<String,Object> aPOI ) throws IARpcException;
  public int removeInfoPOI( long anInfoPOI ) throws IARpcException;
  
  public int replicateInfoArea( Map<String,Object> anArea ) throws IARpcException;
  public int removeInfoArea( long anInfoArea ) throws IARpcException;
}
