package org.zenvavo.remoting.serializer.json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IAMarshalException;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;
import org.zenvavo.remoting.serializer.IASerializerAware;
import org.zenvavo.remoting.serializer.IASerializerInterface;

/**
<p>
The IAJsonSerializer is able to de-/serialize all primitive or object JSON data types provided by the standard {@link IASerializerInterface JSON serializer interface}.
</p><p>
With {@link #setDefaultSerializer} the de-/serializer is able to handle all basic JSON types, i.e. it de-/serializes belonging classes of the {@link java.lang JAVA_BUILT_IN} package. The current types include:
<ul>
<li>String</li>
<li>Integer, Double, Long (as string)</li>
<li>Any primitive JAVA_BUILT_IN Types (such as array of numbers)</li>

<li>JAVA_BUILT_IN collection and object arrays</li>
<li>Objects (whereas it is tried to bind them to JSON hash entries)</li>
<li>Internal JSON RPC Requests and Responses</li>
</ul>
@see #setDefaultSerializer
*/
public class IAJsonSerializer implements
    IASerializerInterface
{

    /**
	 * The JSON structural character denoting the beginning of an array.
	 */
	public static final char STRUCTURAL_ARRAY_OPEN = '[';

	/**
	 * The JSON structural character denoting the end of an array.
	 */
	public static final char STRUCTURAL_ARRAY_CLOSE = ']';

	/**
	 * The JSON structural character denoting the beginning of an object.
	 */
	public static final char STRUCTURAL_OBJECT_OPEN = '{';

	/**
	 * The JSON structural character denoting the end of an object.
	 */
	public static final char STRUCTURAL_OBJECT_CLOSE = '}';

	/**
	 * The JSON structural character denoting the beginning of an objects
	 * property name.
	 */
	public static final char STRUCTURAL_NAME_SEPARATOR = ':';

	/**
	 * The JSON structural character denoting the separation of multiple values
	 * in an array or multiple properties in an object.
	 */
	public static final char STRUCTURAL_VALUE_SEPARATOR = ',';

	/**
	 * The JSON literal holding a boolean true value.
	 */
	public static final String LITERAL_TRUE = "true";

	/**
	 * The JSON literal holding a boolean false value.
	 */
	public static final String LITERAL_FALSE = "false";

	/**
	 * The JSON literal holding the value for null.
	 */
	public static final String LITERAL_NULL = "null";

	/**
	 * The sequence of characters denoting a JSON-compliant object without any
	 * properties.
	 */
	public static final String STRUCTURAL_EMPTY_OBJECT = STRUCTURAL_OBJECT_OPEN
			+ String.valueOf( STRUCTURAL_OBJECT_CLOSE );

	/**
	 * The sequence of characters denoting a JSON-compliant array without any
	 * values.
	 */
	public static final String STRUCTURAL_EMPTY_ARRAY = STRUCTURAL_ARRAY_OPEN
			+ String.valueOf( STRUCTURAL_ARRAY_CLOSE );

    /**
     * The initial size for the map containing the Java object types and the corresponding de-/serializers to de-/serialize them.
     */
    public static final int INITIAL_HASHMAP_SIZE = 100;

    /**
    Storage for all de-/serializers.
    <p>
    Used by the methods {@code addSerializer()} and {@code getSerializer()}. The mapSerializer property can be initialized using {@code setSerializer()} or {@code setDefaultSerializer()}.
    @see #addSerializer
    @see #getSerializer
    @see #setSerializer
    @see #setDefaultSerializer
    */
    protected HashMap<Class<?>, IASerializerInterface> mapSerializer = new HashMap<Class<?>, IASerializerInterface>( INITIAL_HASHMAP_SIZE );

    /**
    Specifies whether the current de-/serializer is able to manage objects of arbitrary Java classes through their getter and setter methods.
    <p>
    If {@code bBeanAware == true}, the de-/serialization is performed through Java Reflection using the {@code get<Name>()} or {@code is<Name>()} resp. {@code set<Name>(Object)} methods within a Java class.
    <p>
    If you create your own more complex or different de-/serialization algorithm, you can create an own de-serializer and use method setSerializer.
    @see #setBeanAware
    */
	protected boolean bBeanAware = true;

	/**
	Creates a default set of de-/serializers, which is able to de-/serialize all JSON standard types.
	<p>
	This method adds a default set of de-/serializers by their getClasses() to the mapSerializer.
	*/
    public void setDefaultSerializer() {
        // Order only matters where two serializers report the same class. The later one wins
        // because addSerializer overwrites map entries.
        addSerializer( new IAJsonSerializerString() );
        addSerializer( new IAJsonSerializerArrayString() );
        addSerializer( new IAJsonSerializerPrimitiveBoolean() );
        addSerializer( new IAJsonSerializerPrimitiveInteger() );
        addSerializer( new IAJsonSerializerPrimitiveDouble() );
        addSerializer( new IAJsonSerializerPrimitiveLongAsString() );
        addSerializer( new IAJsonSerializerArrayPrimitiveBoolean() );
        addSerializer( new IAJsonSerializerArrayPrimitiveInteger() );
        addSerializer( new IAJsonSerializerArrayPrimitiveDouble() );
        addSerializer( new IAJsonSerializerArrayPrimitiveLongAsString() );

        // Container serializers hand each entry back to this manager, so the recursive reference
        // must be set before they are used. Without it, their marshalObject calls a null
        // jsonSerializer.
        IAAbstractSerializer iaArrayObjectSerializer = new IAJsonSerializerArrayObject();
        iaArrayObjectSerializer.setRecursiveSerializer( this );
        addSerializer( iaArrayObjectSerializer );

        IAAbstractSerializer iaCollectionSerializer = new IAJsonSerializerCollection();
        iaCollectionSerializer.setRecursiveSerializer( this );
        addSerializer( iaCollectionSerializer );

        IAAbstractSerializer iaJsonRpcRequestSerializer = new IAJsonSerializerJsonRpcRequest();
        iaJsonRpcRequestSerializer.setRecursiveSerializer( this );
        addSerializer( iaJsonRpcRequestSerializer );

        IAAbstractSerializer iaJsonRpcResponseSerializer = new IAJsonSerializerJsonRpcResponse();
        iaJsonRpcResponseSerializer.setRecursiveSerializer( this );
        addSerializer( iaJsonRpcResponseSerializer );
    }

	/**
	Adds a set of de-/serializers to the JSON manager serializer.
    <p>
    Each de-/serializer is added using addSerializer. The getClasses() method of the de-/serializer is queried to know which types the de-/serializer can handle.
	@param arraySerializer A set of a de-/serializer belonging to a JSON type. If one entry in the set is {@code null} a null pointer exception does occur.
	@throws NullPointerException if arraySerializer or one of its entries is null.
	@see #addSerializer
	@see #getSerializer
	@see #setDefaultSerializer
	*/
	public void setSerializer( IASerializerInterface[] arraySerializer ) throws NullPointerException {
	    // A null array throws from the loop. Entries are added in order, so later ones replace
	    // earlier ones for shared classes.
	    for( IASerializerInterface iaSerializer : arraySerializer ) {
	        addSerializer( iaSerializer );
	    }
	}

	/**
	Adds a de-/serializers to the JSON manager serializer.
    <p>
    The getClasses() method of the de-/serializer is queried to know which types the de-/serializer can handle. A de-/serializer registered for a class replaces any de-/serializer previously registered for the same class.
    <p>
    After you have added the de-/serializer, it is possible to invoke a de-/serialization using any available method such as {@link #marshalObject(Object) marshalObject} or {@link #unmarshalObject(Class, Object) unmarshalObject}.
    <p>
    Container de-/serializers need a recursive de-/serializer, which is set with {@code setRecursiveSerializer()}, while standalone de-/serializers just work without further initialization.
	@param iaSerializer A de-/serializer belonging to a JSON type (object, string, etc.). If it is {@code null} a null pointer exception does occur.
	*/
	public void addSerializer( IASerializerInterface iaSerializer ) throws NullPointerException {
	    // Registers only the classes the serializer reports at this moment; classes set later
	    // through setClasses are not picked up. A second registration for the same class replaces
	    // the first.
	    for( Class<?> item : iaSerializer.getClasses() ) {
	        mapSerializer.put( item, iaSerializer );
	    }
	}

	/**
	Returns a de-/serializer belonging to a JSON type.
	<p>
	Returns the corresponding serializer of an object. The classType of the object determines the serializer. If there is no serializer added (see {@link #addSerializer}) for the class or one of its supertypes, this method will return null.
    @param classType The class of the in- or output objects
    @return - {@code null} if the de-/serializer does not exist - otherwise the instance of an de-/serializer assigned to the object
    @see #canSerialize
    */
    public IASerializerInterface getSerializer( Class<?> classType ) throws NullPointerException {
        // Rejects null up front, because the exact lookup below would not fail on it.
        if( classType == null ) throw new NullPointerException();

        // Tries an exact match first, so a directly registered class wins over any registered
        // supertype.
        IASerializerInterface iaReturn = mapSerializer.get( classType );
        if( iaReturn == null ) {
            // Iterate through all available serializers to find one that is able to handle the given object.
            for( Class<?> classEntry : mapSerializer.keySet() ) {
                // The fallback takes the first assignable key in HashMap iteration order, which is
                // unspecified, so with two matching supertypes the choice is not stable. If
                // Object[] is the only array key, an Integer[] resolves to the Object[]
                // serializer. A miss is not cached, and every lookup rescans the map.
                if( classEntry.isAssignableFrom( classType ) ) {
                    iaReturn = mapSerializer.get( classEntry );
                    break;
                }
            }
        }
        return iaReturn;
    }

    /**
    Returns whether this serializer is able to de-/serialize a given JSON type
    <p>
    This enables the de-/serializer to discard a classType of an JSON data type from de-/serialization.
    @param classType The classType of the in- or output objects
    @return Whether the classType is in the list of serializable JSON types.
    @see #addSerializer
    */
    @Override
    public boolean canSerialize( Class<?> classType ) {
        // A null class throws NullPointerException instead of returning false.
        return this.getSerializer( classType ) != null;
    }

    /**
    Returns all classes on which this de-/serializer can perform on.
    <p>
    The returned classes correspond to those JSON object types registered with the de-/serializer.
    @return An array of classes of JSON object types the de-/serializer can perform on.
    */
    @Override
    public Class<?>[] getClasses() {
        // Builds a new array on each call, so modifying it leaves the registrations unchanged.
        return mapSerializer.keySet().toArray( new Class<?>[0] );
    }

    /**
     * Sets the bean aware property.
     * <p>
     * If set to true, the de-/serialization is performed through Java Reflection using the {@code get<Name>()} or {@code is<Name>()} resp. {@code set<Name>(Object)} methods within a Java class.
    <p>
    If you create your own more complex or different de-/serialization algorithm, you can create an own de-serializer and use method setSerializer.
    @param bBeanAware If the bean aware property is activated
    @see #isBeanAware
    */
	public void setBeanAware( boolean bBeanAware ) {
	    this.bBeanAware = bBeanAware;
	}

	/**
	 * Returns the bean aware property.
	 * @see #setBeanAware
	 */
	public boolean isBeanAware() {
	    return bBeanAware;
	}

	/**
	Returns the JSON serialized data of the object passed as argument of type Object.
    <p>
    The de-/serializer registered for the class of the object is used; otherwise the object is serialized as IASerializerAware or, if bean aware, as bean.
    @param oData The object passed as argument.
    @return The JSON serialized data of the object passed as argument.
    */
    @Override
    public String marshalObject( Object oData ) {
        // Null must be handled here because getClass() below, and the primitive serializers'
        // toString(), need a non-null value.
        if( oData == null ) return LITERAL_NULL;

        // The order is: registered serializer, then IASerializerAware, then bean reflection. A
        // class that implements IASerializerAware but also matches a registered supertype goes to
        // the registered serializer.
        IASerializerInterface iaSerializer = getSerializer( oData.getClass() );
        if( iaSerializer != null ) {
            return iaSerializer.marshalObject( oData );
        } else {
            if( oData instanceof IASerializerAware ) {
                return ((IASerializerAware)oData).marshalObject();
            } else if( bBeanAware ) {
                return marshalBean( oData );
            } else {
                // Reached only when bean awareness is off and no other route applies.
                throw new IAMarshalException( IAErrorCode.JSON_MARSHAL_INVALID_DATA );
            }
        }
    }

    /**
    marshalBean implements the actual bean serialization in the base JSON de-/serializer. This is used for all bean serializations.
    @see #setBeanAware
    @param oData The object to be marshalled as bean object.
    @return JSON structure as string
    */
    protected String marshalBean( Object oData ) {
        StringBuilder strBuffer = new StringBuilder( BUFFER_SIZE );
        strBuffer.append( STRUCTURAL_OBJECT_OPEN );
        // getMethods() includes inherited public methods in unspecified order, so the key order in
        // the output can vary.
        for( Method method : oData.getClass().getMethods() ) {

            // Skips getClass(), which would otherwise produce a "class" key.
            if( method.getDeclaringClass() == Object.class ) continue;
            if( !Modifier.isPublic( method.getModifiers() ) ) continue;

            String strName = method.getName();
            String strKey;

            // The key is the name without its prefix, lowercased entirely: getFirstName gives
            // "firstname" and isActive gives "active". getX and isX both yield "x".
            if( strName.startsWith( "get" ) ) {
                strKey = strName.substring( 3 );
            }
            else if( strName.startsWith( "is" ) ) {
                strKey = strName.substring( 2 );
            }
            else continue;

            // Needs an uppercase letter after the prefix, so names like getaway or island are
            // ignored. Only methods with no parameters count.
            if( strKey.length() > 0 && Character.isUpperCase( strKey.charAt( 0 ) ) && method.getParameterTypes().length == 0 ) {
                // A length of 1 means only the opening brace so far, so every later member gets a
                // leading comma.
                try {
                    // Getter results go back through marshalObject, so nested beans, arrays and
                    // nulls are serialized recursively.
                    String strGetter = marshalObject( method.invoke( oData, (Object[])null ) );
                    if( strBuffer.length() > 1 ) strBuffer.append( ',' );
                    // quote() escapes the key as a JSON string.
                    strBuffer.append( JSONObject.quote( strKey.toLowerCase() ) );
                    strBuffer.append( ':' );
                    strBuffer.append( strGetter );
                } catch ( IllegalAccessException | IllegalArgumentException | InvocationTargetException e ) {
                    continue;
                }
            }
        }
        strBuffer.append( STRUCTURAL_OBJECT_CLOSE );

        return strBuffer.toString();
    }

    /**
    Converts a JSON-compliant object to an object of the given class, using a registered de-/serializer, the IASerializerAware interface or the bean de-serialization.
    @param classReturnType The return class type of the in- or output objects. To return the same Java class type as passed with the JSON data, you can pass {@code Object.class} here.
    @param oData A JSON data type.
    @return A reference to a Java object of a JSON data format. Every JSON value can be a Java primitive, Java collection, or Java array.
    @throws NullPointerException If the de-/serializer tries to access an object of type null.
    @throws IllegalArgumentException if an IASerializerAware class object could not get constructed.
    @throws IAMarshalException if there is no de-/serializer and bean de-/serialization has not been activated.
    @throws IAUnmarshalException On any other unspecified de-/serialization exception.  */
    @Override
    public Object unmarshalObject( Class<?> classReturnType, Object oData ) throws NullPointerException, IllegalArgumentException, IAUnmarshalException {
        // if object is null we can return null.
        if( oData == null || oData == JSONObject.NULL ) return classReturnType.cast( null );
        else if( classReturnType.isAssignableFrom( oData.getClass() ) ) return classReturnType.cast( oData );
        else {
            // The earlier branches return null for null or JSONObject.NULL, and pass through
            // values that already fit classReturnType, so Object.class returns oData unchanged.
            // The serializer here is chosen by the requested type, not by the type of the JSON
            // value.
            IASerializerInterface iaSerializer = getSerializer( classReturnType );
            if( iaSerializer != null ) return iaSerializer.unmarshalObject( classReturnType, oData );
            else {
                // The target needs an accessible no-arg constructor, and the new instance fills
                // itself from the raw JSON value.
                if( IASerializerAware.class.isAssignableFrom( classReturnType ) ) {
                    try {
                        IASerializerAware oReturn = (IASerializerAware)classReturnType.newInstance();
                        oReturn.unmarshalObject( oData );

                        return oReturn;
                    } catch ( InstantiationException | IllegalAccessException e ) {
                        // Class.newInstance also passes on, unwrapped, any exception the
                        // constructor itself throws.
                        throw new IllegalArgumentException( IAErrorCode.ILLEGAL_ARGUMENT_TYPE );
                    }
                } else if( bBeanAware ) return unmarshalBean( classReturnType, oData );
                else throw new IAMarshalException( IAErrorCode.JSON_MARSHAL_INVALID_DATA );
            }
        }
    }

	/**
	unmarshalBean implements the actual bean de-serialization in the base JSON de-/serializer. This is used for all bean de-serializations.
	<p>
	Please note that the JSON keys are looked up by the lowercased setter names.
	@see #setBeanAware
	@param classReturnType The return class type of the in- or output objects.
	@param oData A JSON data type.
    @return A reference to a Java object of a JSON data format.
    @throws IAUnmarshalException On any de-serialization exception. */
	protected Object unmarshalBean( Class<?> classReturnType, Object oData ) throws NullPointerException, IllegalArgumentException, IAUnmarshalException {
        // Every failure inside, including reflection errors and nested unmarshalObject errors, is
        // rewrapped as IAUnmarshalException with the generic message.
        try {
            JSONObject jsonData;
            // A String is parsed as a JSON object. Any other value that is not a JSONObject throws
            // ClassCastException, which is wrapped below.
            if( oData instanceof String ) jsonData = new JSONObject( (String)oData ); else jsonData = (JSONObject)oData;
            // Requires an accessible no-arg constructor.
            Object oReturn = classReturnType.newInstance();

            for( Method method : classReturnType.getMethods() ) {
                if( method.getDeclaringClass() == Object.class ) continue;
                if( !Modifier.isPublic( method.getModifiers() ) ) continue;
                // Only void setters with exactly one parameter qualify; fluent setters that return
                // a value are skipped.
                if( method.getReturnType() != void.class ) continue;

                if( method.getParameterTypes().length != 1 ) continue;
                Class<?> classParameter = method.getParameterTypes()[0];

                String strName = method.getName();
                if( strName.startsWith( "set" ) ) {
                    String strKey = strName.substring( 3 );
                    // The key is the setter name without "set", lowercased: setFirstName reads
                    // "firstname", which matches what marshalBean writes for getFirstName.
                    if( strKey.length() == 0 || !Character.isUpperCase( strKey.charAt( 0 ) ) ) continue;

                    Object oParameter;
                    try {
                        // A missing key throws JSONException, and the property keeps its
                        // constructor default.
                        oParameter = jsonData.get( strKey.toLowerCase() + "" );
                    } catch ( JSONException e ) {
                        // This may occur if there is an entry in the bean known but not yet in the json argument.
                        continue;
                    }

                    // JSON null calls the setter with null, and reflection rejects that for a
                    // primitive parameter. For a primitive, a raw JSON value other than a string
                    // is passed and reflection unboxes or widens it, so an Integer fits a long but
                    // a Double does not fit an int. Any other value that does not fit is converted
                    // recursively by the parameter type.
                    if( oParameter == JSONObject.NULL ) method.invoke( oReturn, (Object)null );
                    else if( ( ( classParameter.isPrimitive() && !( oParameter instanceof String ) ) || classParameter.isAssignableFrom( oParameter.getClass() ) ) ) method.invoke( oReturn, oParameter );
                    else method.invoke( oReturn, unmarshalObject( classParameter, oParameter ) );
                }
            }

            // Properties without a matching setter, or absent from the JSON, keep their defaults.
            return oReturn;
        } catch ( Exception e ) {
            throw new IAUnmarshalException( IAErrorCode.JSON_UNMARSHAL_INVALID_DATA, e );
        }
	}

}
