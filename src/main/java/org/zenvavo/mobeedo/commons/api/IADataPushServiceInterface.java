package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

/**
 * No ticket is passed. Each push hands over a single item as a field map.
 */
public interface IADataPushServiceInterface
{
  // TODO: define a protocol version to prepare for later changes
  
  public void pushInfoArea( Map<String,Object> anInfoContent ) throws IARpcException;
  public void pushInfoPOI( Map<String,Object> anInfoContent ) throws IARpcException;
}
