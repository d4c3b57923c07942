/*
 * Turns any Collection into a JSON array, and a JSON array back into a collection instance.
 * Marshalling hands each element to the inherited jsonSerializer and joins the pieces with commas.
 * Unmarshalling creates the target collection by reflection and calls its public add(Object) for
 * each element. JSON nulls are dropped, and the other values are added as the raw org.json
 * objects, without conversion.
 */
package org.zenvavo.remoting.serializer.json;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for <code>Collection</code> classes. Since <code>Collection</code> classes represent
 * a collection of objects this class will convert them into JSON arrays.
 *
 */
public class IAJsonSerializerCollection extends IAAbstractSerializer {

    /**
     * Constructor
     */
    public IAJsonSerializerCollection() {
        // Three classes are listed: Collection, ArrayList and Vector.
        this.arrayClasses = new Class[]{Collection.class, ArrayList.class, Vector.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#marshalObject(java.lang.Object)
     */
    @Override
    public String marshalObject(Object oData) {
        Collection<?> collectionData;
        StringBuilder strBuffer;

        collectionData = (Collection<?>) oData;
        // An empty collection returns [] directly. The loop below calls iter.next() before any
        // hasNext check, so it needs at least one element.
        if (!collectionData.isEmpty()) {
            strBuffer = new StringBuilder(nBufferSize);
            strBuffer.append('[');
            for (Iterator<?> iter = collectionData.iterator(); ; ) {
                // Element text comes from the inherited jsonSerializer. For example, [1, "x"]
                // becomes "[" plus the text for 1, a comma, the text for "x", and "]".
                strBuffer.append(jsonSerializer.marshalObject(iter.next()));
                if (iter.hasNext()) {
                    strBuffer.append(',');
                } else {
                    break;
                }
            }
            strBuffer.append(']');
            return strBuffer.toString();
        }
        return "[]";
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            Object oReturn;
            JSONArray jsonArray;

            if (oData instanceof String) {
                jsonArray = new JSONArray((String) oData);
            } else {
                jsonArray = (JSONArray) oData;
            }
            // An interface such as Collection gets an ArrayList. A concrete class needs a public
            // no-argument constructor. An abstract class fails in newInstance, and that is
            // rewrapped below.
            if (classReturnType.isInterface()) {
                oReturn = ArrayList.class.newInstance();
            } else {
                oReturn = classReturnType.newInstance();
            }
            // After erasure, generic add(E) is add(Object), so this lookup works for any
            // collection type with a public add. Vector and ArrayList both qualify.
            Method method = oReturn.getClass().getMethod("add", Object.class);

            for (int i = 0; i < jsonArray.length(); i++) {
                Object oEntry = jsonArray.get(i);

                // JSON null entries are skipped, so [1,null,2] produces a collection of two
                // elements.
                if (oEntry != JSONObject.NULL) {
                    method.invoke(oReturn, oEntry);
                }
            }
            return oReturn;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
