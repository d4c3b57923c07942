/*
 * Keeps a versioned POI filter lookup whose parameters match getInfoPOIByFilter in the POI
 * service.
 */
package org.zenvavo.mobeedo.commons.api;

import java.util.Map;

import org.zenvavo.remoting.exception.IARpcException;

public interface IADeprecatedServiceInterface<INFOPOIS>
{
  public INFOPOIS getInfoPOIByFilter_1_2( String aTicket, Map<String,Object> aFilter, String[] someReturnField ) throws IARpcException;
}
