package org.zenvavo.remoting.server.bridge.jsonrpc;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcError;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcRequest;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcResponse;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.exception.IARpcExceptionInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IASerializerInterface;

/**
 * JSON-RPC bridge that dispatches requests to a registered service implementation.
 */
public class IAJsonRpcBridge implements IAJsonRpcBridgeInterface {

	/**
	 * Member to handle Serialization
	 */
	protected IASerializerInterface iaSerializer;

	/**
	 * Service implementation and its interface
	 */
	protected Object oImplementation = null;
	protected Class<?> classInterface = null;
	/**
	 * Map of service methods indexed by method names
	 */
	protected Map<String, Method> mapServiceMethods = new HashMap<String, Method>();
	protected Map<String, Object> mapServiceImplementations = new HashMap<String, Object>();

	public void setSerializer(IASerializerInterface iaSerializer)
	{
		this.iaSerializer = iaSerializer;
	}

	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.bridge.jsonrpc.IAJsonRpcBridgeInterface#registerService(java.lang.Object, java.lang.Class, java.lang.String)
	 */
	@Override
	public void registerService(final Object oImplementation, final Class<?> classInterface, final String strNamespace) throws NullPointerException, IllegalArgumentException
	{
		// nur bei Interfaces mügliche
		if (classInterface.isInterface() == false)
			throw new IllegalArgumentException("Invalid Argument Type.");

		// Merke Serverimplementierung
		this.oImplementation = oImplementation;
		// Each method also keeps its own implementation. Methods are collected from getMethods, so
		// inherited interface methods are exposed too.
		this.classInterface = classInterface;

		// durchsuche Methodes des Interface
		for (Method method : classInterface.getMethods()) {
			// Bei Namespaces, füge Namespace zum Namen hinzu
			String strMethodname;
			// With namespace "calc", method add is exposed as "calc.add". With a null or empty
			// namespace it is exposed as "add".
			if (strNamespace != null && strNamespace.length() > 0)
				strMethodname = strNamespace+"."+method.getName();
			else
				strMethodname = method.getName();

			// Bei Mehrfachdefinition 
			if (mapServiceMethods.containsKey(strMethodname) == true)
				throw new IllegalArgumentException("Illegal Service Method.");

			// Merke Methodname und Methodreflection
			mapServiceMethods.put(strMethodname, method);
			mapServiceImplementations.put(strMethodname, oImplementation);
		}
	}

	/*
	 * Converts the JSON parameters into the parameter types of the method,
	 * collecting trailing parameters into an array for varargs methods.
	 */
	private Object[] unmarshallParameter(Method method, Object[] arrayJsonParameter)
	throws IARpcException
	{
		// seperate parameters
		Class<?>[] arrayTypes = method.getParameterTypes();
		// A fixed-arity method needs exactly one JSON value per parameter. A varargs method needs
		// at least all parameters before the varargs array.
		Object[] arrayMethodParameter = new Object[arrayTypes.length];

		try {
			if (method.isVarArgs() == false)
			{
				// Anzahl der Parameter muss übereinstimmen
				if (arrayJsonParameter.length != arrayTypes.length)
					throw new IARpcException(1060);
				
				// unmarshall parameter one by one
				for (int i=0;i<arrayTypes.length;++i)
				{
					arrayMethodParameter[i] = iaSerializer.unmarshalObject(arrayTypes[i], arrayJsonParameter[i]);
				}
			}
			else {
				// Anzahl der Parameter muss übereinstimmen
				if (arrayJsonParameter.length < arrayTypes.length-1)
					throw new IARpcException(1060);

				for (int i=0;i<arrayTypes.length-1;++i)
				{
					arrayMethodParameter[i] = iaSerializer.unmarshalObject(arrayTypes[i], arrayJsonParameter[i]);
				}

				// unmarshall varargs into extended Array
				Class<?> classVarArg = arrayTypes[arrayTypes.length-1].getComponentType();
				// For f(int a, String... s), JSON [1,"x","y"] gives an s array of length 3+1-2 =
				// 2. JSON [1] gives an empty array.
				Object oVarArg = Array.newInstance(classVarArg, arrayJsonParameter.length+1-arrayTypes.length);

				for (int i=arrayTypes.length-1;i<arrayJsonParameter.length;++i)
				{
					Array.set(oVarArg, i-(arrayTypes.length-1), iaSerializer.unmarshalObject(classVarArg, arrayJsonParameter[i]));
				}

				arrayMethodParameter[arrayTypes.length-1] = oVarArg;
				
			}
		} catch (IAUnmarshalException e) {
			// Any conversion failure reports 1060, the same code as a wrong argument count.
			throw new IARpcException(1060);
		}

		return arrayMethodParameter;
	}


	/**
	 * Apart from a null request, failures in the try become an error response. A parse failure
	 * gives 1030, an IARpcException keeps its code and message, and anything else gives 1010. The
	 * request ID is copied only if the request was parsed and is valid.
	 */
	public String invokeService(final String strRequest)
	throws NullPointerException
	{
		// Prüfe Methodenargument
		if (strRequest == null)
			throw new NullPointerException();

		// JSON-RPC Request und Response Objekt
		IAJsonRpcRequest iaRequest = null;
		IAJsonRpcResponse iaResponse;
		try {
			// erzeuge JSON-RPC Request
			iaRequest = (IAJsonRpcRequest) iaSerializer.unmarshalObject(IAJsonRpcRequest.class, strRequest);
			// erzeuge JSON-RPC Response
			iaResponse = invokeService(iaRequest);
			// liefere JSON-RPC Response String 
			return iaSerializer.marshalObject(iaResponse);
		} catch (IAUnmarshalException e) {
			iaResponse = new IAJsonRpcResponse(1030);
		} catch (IARpcException e) {
			iaResponse = new IAJsonRpcResponse(new IAJsonRpcError(e.getCode(), e.getMessage()));
		} catch (Exception e) {
			iaResponse = new IAJsonRpcResponse(1010);
		}
		// User-Error need valid request
		if (iaRequest != null && iaRequest.isValid() == true)
			iaResponse.setID(iaRequest.getID());

		// liefere JSON-RPC Response String 
		return iaSerializer.marshalObject(iaResponse);

	}

	public String invokeService(final Map<String, String> mapRequest)
	{
		return "";
	}
	
	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.bridge.jsonrpc.IAJsonRpcBridgeInterface#invokeService(org.zenvavo.remoting.client.jsonrpc.IAJsonRpcRequest)
	 */
	@Override
	public IAJsonRpcResponse invokeService(final IAJsonRpcRequest iaRequest) throws IARpcException
	{
		// Prüfe Request-Objekt
		if (iaRequest.isValid() == false)
			throw new IARpcException(1030);

		// Prüfe Exportierbarkeit der Methode
		final Method method = mapServiceMethods.get(iaRequest.getMethod());
		// Unknown names give 1050. A method registered with a namespace is not found by its bare
		// name.
		if (method == null)
			throw new IARpcException(1050);
		
		try {
			// Without params, null is passed, which Method.invoke accepts only for methods with no
			// parameters. Otherwise, and on argument type mismatch, the IllegalArgumentException
			// reports 1060.
			Object[] os=null;
			
			// unmarshall paramters
			if (iaRequest.getParams() != null)
				os = unmarshallParameter(method, iaRequest.getParams());

			// invoke method
			final Object oResult = method.invoke(mapServiceImplementations.get(iaRequest.getMethod()), os);
			return new IAJsonRpcResponse(iaRequest.getID(), oResult);
		} catch  (InvocationTargetException e) {
			Throwable cause;
			
			// Server Exception
			if (e.getCause() != null) {
				cause = e.getCause();
			}
			else {
				cause = e.getTargetException();
			}
			// Walks the cause chain, so an RPC exception wrapped by the service keeps its code and
			// message. Any other failure is reported only as 1010.
			do
			{
				if (cause instanceof IARpcExceptionInterface)
				{
					throw new IARpcException(((IARpcExceptionInterface) cause).getCode(),
							(((IARpcExceptionInterface) cause).getMessage()));
				}
				cause = cause.getCause();
			} while (cause != null);
			
			throw new IARpcException(1010);
		} catch (IllegalArgumentException e) {
			// Clientfehler
			throw new IARpcException(1060);
		} catch (IllegalAccessException e) {
			// Reached when the implementation's method cannot be accessed reflectively.
			throw new IARpcException(1010);
		}
	}

}
