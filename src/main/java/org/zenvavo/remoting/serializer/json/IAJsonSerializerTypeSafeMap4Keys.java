/*
 * Extends the type-safe map so that individual JSON keys can have their own value type. A value is
 * converted with a serializer registered for its key if there is one. Otherwise it uses a class
 * registered for that key, resolved through the shared JSON serializer. Otherwise it falls back to
 * the default value serializer, or stays raw. Keys are converted as in the parent, and JSON nulls
 * become null values.
 */
package org.zenvavo.remoting.serializer.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IASerializerInterface;

/**
 * Map serializer whose values can be unmarshalled per key, either with a
 * serializer or a class registered for that key. Other values use the default
 * value serializer.
 */
public class IAJsonSerializerTypeSafeMap4Keys extends IAJsonSerializerTypeSafeMap {
    /**
     * Both per-key maps are indexed by the raw JSON key string, not by the converted key.
     */
    protected Map<String, Class<?>> mapValueClasses = null;

    public void setValueClasses(Map<String, Class<?>> mapValueClasses) {
        this.mapValueClasses = mapValueClasses;
    }

    /**
     * Creates the map on first use and returns the class previously registered for the key, or
     * null.
     */
    public Class<?> putValueClass(String strKey, Class<?> classValue) {
        if (mapValueClasses == null) {
            mapValueClasses = new LinkedHashMap<String, Class<?>>();
        }
        return mapValueClasses.put(strKey, classValue);
    }

    protected Map<String, IASerializerInterface> mapValueSerializer = null;

    public void setValueSerializer(Map<String, IASerializerInterface> mapValueSerializer) {
        this.mapValueSerializer = mapValueSerializer;
    }

    /**
     * Creates the map on first use and returns the serializer previously registered for the key,
     * or null.
     */
    public IASerializerInterface putValueSerializer(String strKey, IASerializerInterface aValueSerializer) {
        if (mapValueSerializer == null) {
            mapValueSerializer = new LinkedHashMap<String, IASerializerInterface>();
        }
        return mapValueSerializer.put(strKey, aValueSerializer);
    }

    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            JSONObject jsonObject;
            if (oData instanceof String) {
                jsonObject = new JSONObject((String) oData);
            } else {
                jsonObject = (JSONObject) oData;
            }
            LinkedHashMap<Object, Object> mapReturn = new LinkedHashMap<Object, Object>();

            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String strKey = iter.next();
                Object o = strKey;
                Object oValue = jsonObject.get(strKey);

                if (keySerializer != null) {
                    // The key serializer receives the original string, so the per-key lookups
                    // below still use strKey.
                    o = keySerializer.unmarshalObject(keyClass, strKey);
                }

                // A JSON null is stored as null without consulting any serializer, so no lookup
                // can fail on it.
                if (oValue == JSONObject.NULL) {
                    mapReturn.put(o, null);
                } else {
                    if (mapValueSerializer != null) {
                        IASerializerInterface iaSerializer = mapValueSerializer.get(strKey);
                        if (iaSerializer != null) {
                            // The serializer's first declared class is the target type, so a Long
                            // serializer registered for "id" yields a Long.
                            mapReturn.put(o, iaSerializer.unmarshalObject(iaSerializer.getClasses()[0], oValue));
                            // Skips the per-key class and the default fallback, giving a per-key
                            // serializer the highest precedence.
                            continue;
                        }
                    }
                    if (mapValueClasses != null) {
                        Class<?> entryClass = mapValueClasses.get(strKey);
                        if (entryClass != null) {
                            // Dispatches through the shared JSON serializer, which picks a
                            // serializer for entryClass.
                            mapReturn.put(o, jsonSerializer.unmarshalObject(entryClass, oValue));
                            continue;
                        }
                    }

                    // default
                    if (valueSerializer != null) {
                        // If nothing matches and there is no default serializer, the raw value is
                        // kept, as the parent class does.
                        mapReturn.put(o, valueSerializer.unmarshalObject(valueClass, oValue));
                    } else {
                        mapReturn.put(o, oValue);
                    }
                }
            }
            return mapReturn;
        } catch (Exception e) {
            // Any failure, including a per-key serializer's exception, is wrapped with its cause.
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
