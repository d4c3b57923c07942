/*
 * Declares peer lookup without tickets: all peers as field maps, the best peer chosen by client IP
 * or by 2D position, and an int peer status.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2d;
import org.zenvavo.remoting.exception.IARpcException;

public interface IAPeerServiceInterface
{
  public Map<String,Object>[] getPeers( ) throws IARpcException;
  public Map<String,Object>   getBestPeerByIP( String aClientIP ) throws IARpcException;
  public Map<String,Object>   getBestPeerByLocation( IAPosition2d aPosition ) throws IARpcException;
  public int  getPeerStatus() throws IARpcException;
}
