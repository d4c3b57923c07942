/*
 * Declares the accessors that client code calls to reach each remote service, plus the serializer
 * that goes with them. The direct factory and the Spring-backed proxy both implement it, so
 * callers written against it can use either one. The generic arguments bind each service interface
 * to maps of String to Object or arrays of such maps. For the area, POI and way services, the
 * second argument is an array of prism, position or path types respectively.
 */
package org.zenvavo.mobeedo.client.api;

import java.util.Map;

import org.zenvavo.mobeedo.commons.api.IAAccountServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAAdministrativeServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAContentServiceInterface;
import org.zenvavo.mobeedo.commons.api.IADeprecatedServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAInfoAreaServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAInfoPOIServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAInfoWayServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAMonitoringServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAPredefinedAreaServiceInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPathInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.remoting.serializer.IASerializerInterface;

public interface IAMobeedoAPIFactoryInterface {
    /**
     * Both implementations shown return a shared object here, not one made for the caller: a
     * static field in one, a bean lookup in the other.
     */
    public IASerializerInterface                                                              getSerializer();
    /**
     * Authentication and administrative services are the only ones declared without type
     * arguments.
     */
    public IAAuthenticationServiceInterface                                                   getAuthenticationService();
    /**
     * Account and monitoring are the only services typed with a single map rather than only arrays
     * of maps.
     */
    public IAAccountServiceInterface<Map<String, Object>, Map<String, Object>[]>              getAccountService();
    public IAInfoAreaServiceInterface<Map<String, Object>[], IAIDPrismInterface[]>            getInfoAreaService();
    public IAInfoPOIServiceInterface<Map<String, Object>[], IAIDPositionInterface[]>          getInfoPOIService();
    public IAInfoWayServiceInterface<Map<String, Object>[], IAIDPathInterface[]>              getInfoWayService();
    public IAContentServiceInterface<Map<String, Object>[]>                                   getContentService();
    public IAMonitoringServiceInterface<Map<String, Object>>                                  getMonitoringService();
    public IAAdministrativeServiceInterface                                                   getAdministrativeService();
    public IAPredefinedAreaServiceInterface<Map<String, Object>[]>                            getPredefinedAreaService();
    public IADeprecatedServiceInterface<Map<String, Object>[]>                                getDeprecatedService();
}
