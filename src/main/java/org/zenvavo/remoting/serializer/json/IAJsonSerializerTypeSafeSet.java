/*
 * Marshals a Set as a JSON array by serializing each element through the shared JSON serializer.
 * Unmarshalling parses the array into an insertion-ordered set and converts each entry with the
 * serializer found for the configured value class. JSON nulls become null entries. Without a
 * configured class, entries stay as parsed.
 */
package org.zenvavo.remoting.serializer.json;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;
import org.zenvavo.remoting.serializer.IASerializerInterface;

/**
 * Serializer for sets whose entries can be unmarshalled with a configured
 * value class.
 */
public class IAJsonSerializerTypeSafeSet extends IAAbstractSerializer {

    public IAJsonSerializerTypeSafeSet() {
        arrayClasses = new Class<?>[] { LinkedHashSet.class, HashSet.class, Set.class };
    }

    /**
     * Both fields stay null until setValueClass runs, so entries are added unconverted.
     */
    protected Class<?> valueClass;
    protected IASerializerInterface valueSerializer;

    /**
     * Sets the entry class; its serializer is used to unmarshal the entries.
     * Without a serializer the entries are added as parsed.
     * 
     * @param clazz
     */
    public void setValueClass(Class<?> clazz) {
        valueClass = clazz;
        // Each call replaces the serializer, and the shared JSON serializer must already be set
        // for the lookup.
        valueSerializer = ((IAJsonSerializer) jsonSerializer).getSerializer(clazz);
    }

    @Override
    public String marshalObject(Object oData) {
        Set<?> setData = (Set<?>) oData;
        // The empty case returns early, which lets the loop call next before hasNext and always
        // find at least one element.
        if (!setData.isEmpty()) {
            StringBuilder strBuffer = new StringBuilder(nBufferSize);
            strBuffer.append('[');
            Iterator<?> iter = setData.iterator();
            while (true) {
                Object o = (Object) iter.next();
                // Each element goes through the full dispatcher, so mixed element types each get
                // their own serializer.
                strBuffer.append(jsonSerializer.marshalObject(o));
                if (iter.hasNext()) {
                    strBuffer.append(',');
                } else {
                    break;
                }
            }
            strBuffer.append(']');
            return strBuffer.toString();
        } else {
            return "[]";
        }
    }

    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {

        try {
            JSONArray jsonArray;
            if (oData instanceof String) {
                jsonArray = new JSONArray((String) oData);
            } else {
                jsonArray = (JSONArray) oData;
            }

            // The result is always a LinkedHashSet, whatever type is requested, and it keeps array
            // order. Entries that convert to equal values collapse: with a value serializer that
            // turns both "1" and 1 into Integer 1, the array ["1",1] gives a single entry.
            LinkedHashSet<Object> setReturn = new LinkedHashSet<Object>();
            for (int i = 0; i < jsonArray.length(); i++) {

                Object oEntry = jsonArray.get(i);
                // Several JSON nulls add only one null entry.
                if (oEntry == JSONObject.NULL) {
                    setReturn.add(null);
                } else {
                    if (valueSerializer == null) {
                        setReturn.add(oEntry);
                    } else {
                        setReturn.add(valueSerializer.unmarshalObject(valueClass, oEntry));
                    }
                }
            }

            return setReturn;
        } catch (Exception e) {
            // Parse errors, cast failures and serializer exceptions are wrapped with their cause.
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }

}
