/*
 * Builds the client-side service objects for one server connection, creating each one on its first
 * request and handing back that same instance on every later request. The constructor only stores
 * the address, user agent, timeout and retry count. Each getter passes those four values unchanged
 * into its service class's constructor, so all services from one factory share the same connection
 * settings. Getters can be called in any order, and none of them depends on another. The
 * serializer is not built per factory but read from a static field of the authentication service
 * class.
 */
package org.zenvavo.mobeedo.client.api;

import java.util.Map;

import org.zenvavo.mobeedo.client.api.services.IAAccountService;
import org.zenvavo.mobeedo.client.api.services.IAAdministrativeService;
import org.zenvavo.mobeedo.client.api.services.IAAuthenticationService;
import org.zenvavo.mobeedo.client.api.services.IAContentService;
import org.zenvavo.mobeedo.client.api.services.IADeprecatedService;
import org.zenvavo.mobeedo.client.api.services.IAInfoAreaService;
import org.zenvavo.mobeedo.client.api.services.IAInfoPOIService;
import org.zenvavo.mobeedo.client.api.services.IAInfoWayService;
import org.zenvavo.mobeedo.client.api.services.IAMonitoringService;
import org.zenvavo.mobeedo.client.api.services.IAPredefinedAreaService;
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
import org.springframework.beans.BeansException;

public class IAMobeedoAPIFactory implements IAMobeedoAPIFactoryInterface {
    /**
     * Cache of created services, one field per getter. Null means that service has not been
     * requested yet. Once a getter sets a field, nothing in this class clears it again.
     */
    protected IAAuthenticationServiceInterface                                                iaAuthenticationService = null;
    protected IAAccountServiceInterface<Map<String, Object>, Map<String, Object>[]>           iaAccountService       = null;
    protected IAInfoAreaServiceInterface<Map<String, Object>[], IAIDPrismInterface[]>         iaInfoAreaService      = null;
    protected IAInfoPOIServiceInterface<Map<String, Object>[], IAIDPositionInterface[]>       iaInfoPOIService       = null;
    protected IAInfoWayServiceInterface<Map<String, Object>[], IAIDPathInterface[]>           iaInfoWayService       = null;
    protected IAContentServiceInterface<Map<String, Object>[]>                                iaContentService       = null;
    protected IAMonitoringServiceInterface<Map<String, Object>>                               iaMonitoringService    = null;
    protected IAAdministrativeServiceInterface                                                iaAdministrativeService = null;
    protected IAPredefinedAreaServiceInterface<Map<String, Object>[]>                         iaPredefinedAreaService = null;
    protected IADeprecatedServiceInterface<Map<String, Object>[]>                             iaDeprecatedService     = null;

    /**
     * Connection settings, copied into each service at creation. If a subclass changes them later,
     * services that already exist in the cache keep the values they were built with.
     */
    protected String                                                                          strAddress;
    protected String                                                                          strUserAgent;
    protected int                                                                             nTimeOut;
    protected int                                                                             nRetry;

    /**
     * Only records the settings. No service object is created here; that waits until the matching
     * getter is first called.
     */
    public IAMobeedoAPIFactory(String strAddress, String strUserAgent, int nTimeOut, int nRetry) throws BeansException {
        this.strAddress = strAddress;
        this.strUserAgent = strUserAgent;
        this.nTimeOut = nTimeOut;
        this.nRetry = nRetry;
    }

    /**
     * Delegates with timeout and retry both set to 0. What a 0 means is up to the service classes
     * that receive it.
     */
    public IAMobeedoAPIFactory(String strAddress, String strUserAgent) throws BeansException {
        this(strAddress, strUserAgent, 0, 0);
    }

    @Override
    public IASerializerInterface getSerializer() {
        // Reads a static field, so every factory instance returns the same serializer object. It
        // does not require any service to have been created first.
        return IAAuthenticationService.jsonSerializer;
    }

    @Override
    public IAAuthenticationServiceInterface getAuthenticationService() {
        // Lazy creation: the first call builds the service and stores it, and every later call
        // skips this branch. For example, calling getAuthenticationService twice returns the
        // identical reference both times.
        if (this.iaAuthenticationService == null) {
            this.iaAuthenticationService = new IAAuthenticationService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaAuthenticationService;
    }

    @Override
    public IAInfoAreaServiceInterface<Map<String, Object>[], IAIDPrismInterface[]> getInfoAreaService() {
        // Same lazy pattern as the authentication getter, with the same four settings.
        if (this.iaInfoAreaService == null) {
            this.iaInfoAreaService = new IAInfoAreaService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaInfoAreaService;
    }

    @Override
    public IAInfoPOIServiceInterface<Map<String, Object>[], IAIDPositionInterface[]> getInfoPOIService() {
        if (this.iaInfoPOIService == null) {
            this.iaInfoPOIService = new IAInfoPOIService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaInfoPOIService;
    }

    @Override
    public IAInfoWayServiceInterface<Map<String, Object>[], IAIDPathInterface[]> getInfoWayService() {
        if (this.iaInfoWayService == null) {
            this.iaInfoWayService = new IAInfoWayService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaInfoWayService;
    }

    @Override
    public IAAccountServiceInterface<Map<String, Object>, Map<String, Object>[]> getAccountService() {
        // The account service field is typed with a single map and an array of maps, matching the
        // class created here.
        if (this.iaAccountService == null) {
            this.iaAccountService = new IAAccountService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaAccountService;
    }

    @Override
    public IAContentServiceInterface<Map<String, Object>[]> getContentService() {
        if (this.iaContentService == null) {
            this.iaContentService = new IAContentService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaContentService;
    }

    @Override
    public IAMonitoringServiceInterface<Map<String, Object>> getMonitoringService() {
        if (this.iaMonitoringService == null) {
            this.iaMonitoringService = new IAMonitoringService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaMonitoringService;
    }

    @Override
    public IAAdministrativeServiceInterface getAdministrativeService() {
        if (this.iaAdministrativeService == null) {
            this.iaAdministrativeService = new IAAdministrativeService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaAdministrativeService;
    }

    @Override
    public IAPredefinedAreaServiceInterface<Map<String, Object>[]> getPredefinedAreaService() {
        if (this.iaPredefinedAreaService == null) {
            this.iaPredefinedAreaService = new IAPredefinedAreaService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaPredefinedAreaService;
    }

    @Override
    public IADeprecatedServiceInterface<Map<String, Object>[]> getDeprecatedService() {
        // Like every other getter, this caches the instance, so repeated calls never build a
        // second service object.
        if (this.iaDeprecatedService == null) {
            this.iaDeprecatedService = new IADeprecatedService(this.strAddress, this.strUserAgent, this.nTimeOut, this.nRetry);
        }
        return this.iaDeprecatedService;
    }
}
