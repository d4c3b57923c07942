package org.zenvavo.remoting.serializer;

import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
The interface for de-/serializers handling basic (JSON) data types, which are usually arrays of primitive Java types or String values.
<p>
This includes the JSON primitives string, number, boolean, as well as JSON structures such as array (serialized as JSONArray) and object (serialized as JSONObject).
<p>
This interface serves as the basic layer for any de-/serializer encapsulating a library or implementing an own de-/serialization algorithm.
*/
public interface IASerializerInterface {

    /**
     * The initial buffer size of JSON data passed to the de-/serializers.
     * <p>
     * Technically this is the initialization size of all StringBuilder objects used by the de-/serializers.
    */
    int BUFFER_SIZE = 2048;

    /**
    Returns the classes on which this de-/serializer can perform on.
    @return All JSON and Java classes this de-/serializer can perform on.
    */
    Class<?>[] getClasses();

    /**
    Returns whether this serializer is able to de-/serialize the given object class.
    <p>
    This enables the de-/serializer to discard the given classType from de-/serialization.
    @param classType The java class of the in- or output objects
    @return Whether the class is in the list of serializable classes.
    @see #getClasses
    */
    boolean canSerialize( Class<?> classType );

    /**
    Serializes a java object to a JSON string structure or data format.
    <p>
    Please consider JSON to be case sensitive, however, the standard bean implementation replaces all capital letters with lowercase letters when serializing object keys.
    @param oData A reference to the data to be serialized to a JSON string.
    @return JSON-formatted string.
    */
    String marshalObject( Object oData );

    /**
    Unserializes a JSON string or JSON-compliant data format to a java object.
    <p>
    The de-/serializer does parse a JSON data format and unserializes the elements to data object of the given object class. JSON strings will be unserialized to strings as well.
    <p>
    Please consider JSON to be case sensitive, however, the standard bean implementation looks up the JSON keys by the lowercased setter names.
    <p>
    @param classReturnType Factory class of the return data object the de/-serializer method creates. This parameter can be used to return data of a custom Java objects or an object of a very similar (derived) class type.
    @param oData A JSON data type.
    @return A reference to a Java object of a JSON data format. Every JSON value can be a Java primitive, Java collection, or Java array.
    @throws IAUnmarshalException On any unspecified de-/serialization exception.  */
    Object unmarshalObject( Class<?> classReturnType, Object oData ) throws IAUnmarshalException;

}
