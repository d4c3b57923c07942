package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

/**
 * Unlike most services here, these pulls take no ticket. Both return arrays of field maps.
 */
public interface IADataPullServiceInterface
{
  // TODO: define a protocol version to prepare for later changes
  
  public Map<String,Object>[] pullInfoAreaByFilter( Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
  public Map<String,Object>[] pullInfoPOIByFilter( Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
}
