/*
 * Offers the same service accessors as the direct factory, but takes every object from a Spring
 * bean factory loaded from an XML definition on the classpath. The constructor turns the four
 * connection settings into properties named address, useragent, timeout and retry. It then runs a
 * placeholder configurer over the loaded definitions, so placeholders with those keys are filled
 * in before any bean is requested. Each getter looks up a fixed bean name and casts the result.
 * getAvailableServices and getServiceAPI allow lookup by name beyond the fixed getters.
 */
package org.zenvavo.mobeedo.client.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcServiceProxyFactory;
import org.zenvavo.remoting.serializer.IASerializerInterface;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class IAMobeedoAPIFactoryProxy implements IAMobeedoAPIFactoryInterface {
    /**
     * Classpath location of the bean definitions. It must define every bean name used by the
     * getters below, or those lookups fail at call time.
     */
    public static final String CLIENT_CONTEXT_CONFIG_LOCATION = "org/zenvavo/mobeedo/client/api/services/serviceContext.xml";

    protected XmlBeanFactory   beanFactory;

    public IAMobeedoAPIFactoryProxy(String strAddress, String strUserAgent) throws BeansException {
        this(strAddress, strUserAgent, 0, 0);
    }

    public IAMobeedoAPIFactoryProxy(String strAddress, String strUserAgent, int nTimeOut, int nRetry) throws BeansException {
        // The keys set here must match the placeholder names in the XML. Numbers are stored as
        // strings because Properties holds strings; for example, a timeout of 0 becomes "0".
        Properties propertiesFromCommandline = new Properties();

        propertiesFromCommandline.setProperty("address", strAddress);

        propertiesFromCommandline.setProperty("useragent", strUserAgent);

        propertiesFromCommandline.setProperty("timeout", String.valueOf(nTimeOut));

        propertiesFromCommandline.setProperty("retry", String.valueOf(nRetry));

        // Loading the definitions does not create the service beans yet, so their placeholders can
        // still be resolved by the step below.
        beanFactory = new XmlBeanFactory(new ClassPathResource(CLIENT_CONTEXT_CONFIG_LOCATION));

        PropertyPlaceholderConfigurer beanPostProcessor = new PropertyPlaceholderConfigurer();

        beanPostProcessor.setProperties(propertiesFromCommandline);

        // Must run before the first getBean. A plain bean factory does not apply factory
        // post-processors on its own, so without this call the placeholders would stay unresolved.
        beanPostProcessor.postProcessBeanFactory(beanFactory);
    }

    /**
     * Collects the names of beans of type IAJsonRpcServiceProxyFactory. Spring reports a factory
     * bean matched by its own type with a leading "&". Removing it, e.g. "&x" becomes "x", makes
     * each name return the produced service when passed to getServiceAPI.
     */
    public List<String> getAvailableServices() {
        List<String> listReturn = new ArrayList<String>();
        for (String strName : beanFactory.getBeanNamesForType(IAJsonRpcServiceProxyFactory.class)) {
            if (strName.startsWith("&")) {
                listReturn.add(strName.substring(1));
            } else {
                listReturn.add(strName);
            }
        }
        return listReturn;
    }

    @SuppressWarnings("unchecked")
    public <TYPE> TYPE getServiceAPI(String strService) {
        return (TYPE) beanFactory.getBean(strService);
    }

    @Override
    public IASerializerInterface getSerializer() {
        // Getters query the bean factory on every call. Whether the same instance comes back each
        // time depends on that bean's scope in the XML.
        return (IASerializerInterface) beanFactory.getBean("jsonDefaultSerializer");
    }

    @Override
    public IAAuthenticationServiceInterface getAuthenticationService() {
        return (IAAuthenticationServiceInterface) beanFactory.getBean("authenticationService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAInfoAreaServiceInterface<Map<String, Object>[], IAIDPrismInterface[]> getInfoAreaService() {
        // Bean names such as infoareaService must match the XML ids exactly, including case.
        return (IAInfoAreaServiceInterface<Map<String, Object>[], IAIDPrismInterface[]>) beanFactory
                .getBean("infoareaService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAInfoPOIServiceInterface<Map<String, Object>[], IAIDPositionInterface[]> getInfoPOIService() {
        return (IAInfoPOIServiceInterface<Map<String, Object>[], IAIDPositionInterface[]>) beanFactory.getBean("infopoiService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAInfoWayServiceInterface<Map<String, Object>[], IAIDPathInterface[]> getInfoWayService() {
        return (IAInfoWayServiceInterface<Map<String, Object>[], IAIDPathInterface[]>) beanFactory.getBean("infowayService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAAccountServiceInterface<Map<String, Object>, Map<String, Object>[]> getAccountService() {
        return (IAAccountServiceInterface<Map<String, Object>, Map<String, Object>[]>) beanFactory.getBean("accountService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAContentServiceInterface<Map<String, Object>[]> getContentService() {
        return (IAContentServiceInterface<Map<String, Object>[]>) beanFactory.getBean("contentService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAMonitoringServiceInterface<Map<String, Object>> getMonitoringService() {
        return (IAMonitoringServiceInterface<Map<String, Object>>) beanFactory.getBean("monitoringService");
    }

    @Override
    public IAAdministrativeServiceInterface getAdministrativeService() {
        return (IAAdministrativeServiceInterface) beanFactory.getBean("administrativeService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAPredefinedAreaServiceInterface<Map<String, Object>[]> getPredefinedAreaService() {
        return (IAPredefinedAreaServiceInterface<Map<String, Object>[]>) beanFactory.getBean("predefinedareaService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public IADeprecatedServiceInterface<Map<String, Object>[]> getDeprecatedService() {
        // The generic cast is unchecked, so a bean of another type only fails when the caller uses
        // it.
        return (IADeprecatedServiceInterface<Map<String, Object>[]>) beanFactory.getBean("deprecatedService");
    }
}
