/*
 * Spring factory bean that exposes the configured service interface as a proxy whose calls go
 * through IAJsonRpcServiceProxy to the RPC client's synchronous invoke. The proxy is built once in
 * afterPropertiesSet from the client, namespace and return-type map, so these must be set first.
 */
package org.zenvavo.remoting.client.jsonrpc;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.zenvavo.remoting.client.IARpcClientInterface;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.remoting.support.UrlBasedRemoteAccessor;

public class IAJsonRpcServiceProxyFactory extends UrlBasedRemoteAccessor
                                          implements FactoryBean, InitializingBean {

    protected Object oProxy;
    protected IARpcClientInterface iaClient = null;
    protected String strNamespace = null;
    /**
     * Keyed by full remote name, e.g. "calc.add" for namespace "calc"; an entry overrides the Java
     * method's return type.
     */
    protected Map<String, Class<?>> mapReturnType = null;

    public void setServiceClient(IARpcClientInterface iaClient) {
        this.iaClient = iaClient;
    }

    public void setServiceNamespace(String strNamespace) {
        this.strNamespace = strNamespace;
    }

    public void setServiceReturnType(Map<String, Class<?>> mapReturnType) {

        this.mapReturnType = mapReturnType;
    }

    public void afterPropertiesSet() {

        IAJsonRpcServiceProxy iaProxy = new IAJsonRpcServiceProxy(iaClient, strNamespace, mapReturnType);
        oProxy = ProxyFactory.getProxy(getServiceInterface(), iaProxy);
    }

    public Object getObject() throws Exception {

        // Null until afterPropertiesSet has run.
        return oProxy;
    }

    public Class<?> getObjectType() {

        return getServiceInterface();
    }

    public boolean isSingleton() {

        return true;
    }

    /**
     * Builds a fresh JDK dynamic proxy on each call, separate from the one getObject returns.
     */
    public Object createProxy() {

        return Proxy.newProxyInstance(getServiceInterface().getClassLoader(),
                             new Class[] {getServiceInterface()},
                             new IAJsonRpcServiceProxy(iaClient, strNamespace, mapReturnType));
    }
}
