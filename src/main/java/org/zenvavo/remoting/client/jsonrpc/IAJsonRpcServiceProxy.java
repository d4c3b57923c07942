package org.zenvavo.remoting.client.jsonrpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.zenvavo.remoting.client.IARpcClientInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class IAJsonRpcServiceProxy implements MethodInterceptor, InvocationHandler {

    protected String strNamespace = null;
    protected Map<String, Class<?>> mapReturnType  = null;
    protected IARpcClientInterface iaClient;

    /**
     *
     * @param iaClient JSON/RPC client configured with a server
     *        URL and an object serializer.
     * @param strNamespace The namespace prefix to use to build remote
     *        method names.
     * @param mapReturnType return types by remote method name.
     */
    protected IAJsonRpcServiceProxy(IARpcClientInterface iaClient,
                                  String strNamespace,
                                  Map<String, Class<?>> mapReturnType) {

        this.iaClient = iaClient;
        if (strNamespace != null) {
            this.strNamespace = strNamespace.concat(".");
        }
        this.mapReturnType = mapReturnType;
    }

    /**
     * Implementation of Java Dynamic Proxies interface.
     *
     * Uses reflection to extract the method name and the Java method to return in order to invoke the remote service.
     *
     * @param oProxy proxy object.
     * @param method method.
     * @param arrayParameter array of parameter values.
     * @return object.
     * @throws IARpcException
     */
    public Object invoke(Object oProxy,
                         Method method,
                         Object[] arrayParameter) throws IARpcException {

        String strName;
        if (strNamespace == null) {
            strName = method.getName();
        } else {
            strName = strNamespace.concat(method.getName());
        }

        Class<?> classTemp = null;
        if (mapReturnType != null) {
            classTemp = mapReturnType.get(strName);
        }

        return (classTemp != null)
               ? iaClient.invokeSync(classTemp, strName, arrayParameter)
               : iaClient.invokeSync(method.getReturnType(),
                                     strName, arrayParameter);
    }

    /**
     * Implementation of AOP Alliance interface.
     *
     * Uses reflection to extract the method and its arguments and invokes the remote service.
     *
     * @param methodInvocation the method with the parameters.
     * @return object.
     */
    public Object invoke(MethodInvocation methodInvocation) {

        return invoke(null, methodInvocation.getMethod(),
                            methodInvocation.getArguments());
    }
}
