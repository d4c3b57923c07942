package org.zenvavo.remoting.serializer;

import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.json.IAJsonSerializer;

/**
 * A superclass for more complex de-/serializers.
<p>
The IAAbstractSerializer provides basic functionality to manage the classes that a de-/serializer can perform on. If you want to write your own de-/serializer for specialized arrays, collections or other complex objects, you can extend the IAAbstractSerializer class and implement desired methods.
<p>
The class does provide a standard implementation for the serializable classes. You only need to implement the methods {@code marshalObject()} and {@code unmarshalObject()} and set member variable {@code arrayClasses} in the constructor to specify which classes your de-/serializer can handle.
<p>
A de-/serializer can have a 'jsonSerializer' reference variable. A custom de-/serializer of complex objects such as arrays or collections can use this reference variable to de-/serialize it's entries whenever the entries are complex objects again. For instance, a collection de-/serializer could use this reference variable in order to de-/serialize each of it's entries.
*/
public abstract class IAAbstractSerializer implements
    IASerializerInterface
{
    /**
    The size of the StringBuilder buffer in characters.
    <p>
    Used by recursive de-/serializers in order to set an adequate StringBuilder buffer size.
    @see #setBufferSize
    */
    protected int nBufferSize = BUFFER_SIZE;

    /**
    A reference variable to the de-/serializers' classes.
    <p>
    Used by getter and setter method in order to store the classes on which the de-/serializer can perform on.
    @see #getClasses
    @see #setClasses
    @see #canSerialize
    */
    protected Class<?>[] arrayClasses = null;

    /**
    A reference to a recursive serializer that can be used to de-/serialize the entries of complex objects.
    <p>
    Used by recursive de-/serializers to de-/serialize the entries of complex objects. If it is empty, a recursive de-/serializer cannot de-/serialize it's entries.
    @see #setRecursiveSerializer
    */
    protected IASerializerInterface jsonSerializer = null;

    /**
    Returns whether this serializer is able to de-/serialize the given object class.
    @param classType The class of the in- or output objects
    @return Whether the class is in the list of serializable classes.
    */
    @Override
    public boolean canSerialize( Class<?> classType ) {
        // arrayClasses must be set, usually in the subclass constructor, because a null array
        // throws NullPointerException here. Matching is by assignability, so registering Object[]
        // also accepts String[] or Integer[].
        for( Class<?> item : arrayClasses ) {
            if( item.isAssignableFrom( classType ) ) return true;
        }

        return false;
    }

    /**
    Returns the StringBuilder buffer size.
    <p>
    The StringBuilder buffer size can be modified by the recursive de-/serializer or the user.
    @return The StringBuilder buffer size in characters.
    @see #setBufferSize
    */
    public int getBufferSize() {
        return nBufferSize;
    }

    /**
    Sets the StringBuilder buffer size.
    <p>
    This public method is used by the recursive de-/serializer to set an adequate StringBuilder buffer size. It can also be used externally.
    <p>
    Obviously a bigger buffer size can lead to better performance if the buffer would normally (if the de-/serializer chooses too small values) need to be increased during de-/serialization. However, this comes to the cost of higher memory consumption. Therefore, for embedded systems with only limited memory, the buffer size should be chosen wisely.
    @param nBufferSize The StringBuilder buffer size which shall be used.
    */
    public void setBufferSize( int nBufferSize ) {
        // No range check is made. A negative value makes subclasses that pass it to new
        // StringBuilder throw NegativeArraySizeException.
        this.nBufferSize = nBufferSize;
    }

    /**
    Returns the classes on which this de-/serializer can perform on.
    @return An array of classes the de-/serializer can perform on, or {@code null} if none were set.
    @see #canSerialize
    @see #setClasses
    */
    @Override
    public Class<?>[] getClasses() {
        // Returns the live array, not a copy. Changing its entries changes what canSerialize
        // accepts.
        return arrayClasses;
    }

    /**
    Sets the classes on which this de-/serializer can perform on.
    <p>
    This method can be useful if you have a generic and flexible de-/serializer which is able to serialize different types of objects.
    <p>
    For instance, you could create a complex primitive serializer, which is able to handle all primitive Java types all using the same serialization algorithm.
    @param arrayClasses An array of classes the de-/serialize class can perform on.
    @see #getClasses
    @see #canSerialize
    */
    public void setClasses( Class<?>[] arrayClasses ) {
        // A manager that already registered this serializer keeps its old class mapping; only
        // later registrations see the new classes.
        this.arrayClasses = arrayClasses;
    }

    /**
    Provides the de-/serializer with a reference to a recursive de-/serializer.
    <p>
    Nevertheless in order to keep things clean and simple a user usually does not need to call this method himself. It shall be used by recursive and intelligent managing de-/serializers like the {@link IAJsonSerializer IAJsonSerializer} itself.
    <p>
    The IAJsonSerializer itself can be used to de-/serialize complex objects such as Java collections. If you use the IAJsonSerializer instance as a jsonSerializer reference, this used to ensure that all entries of the collection can be de-/serialized easily again.
    @param jsonSerializer A reference to a recursive de-/serializer.
    @see #setContainerSerializer
    */
    public void setRecursiveSerializer( IASerializerInterface jsonSerializer ) {
        // Container subclasses call jsonSerializer for each entry, so they fail with
        // NullPointerException if this was never set.
        this.jsonSerializer = jsonSerializer;
    }

    /**
    Adds the current serializer to a IAJsonSerializer instance.
    <p>
    Adds this serializer to a de-/serializer instance. Nevertheless in order to keep things clean and simple a user usually does not need to call this method himself. It shall be used by recursive and intelligent managing de-/serializers like the {@link IAJsonSerializer IAJsonSerializer} itself.

    @param jsonSerializer The IAJsonSerializer instance this de-/serializer is added to.
    @see #setRecursiveSerializer
    */
    public void setContainerSerializer( IAJsonSerializer jsonSerializer ) {
        // Registers this serializer under the classes it reports now, so arrayClasses must already
        // be set. It does not set the recursive serializer.
        jsonSerializer.addSerializer( this );
    }

    /**
     * Redeclared abstract so that every concrete subclass supplies both directions.
     */
    @Override
    abstract public String marshalObject( Object oData );

    @Override
    abstract public Object unmarshalObject( Class<?> classReturnType, Object oData ) throws IAUnmarshalException;

}
