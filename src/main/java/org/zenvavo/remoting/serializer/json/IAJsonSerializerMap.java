/*
 * Serializes Map instances to JSON objects and parses JSON objects into maps. Marshalling quotes
 * each key's toString() and serializes each value through the inherited jsonSerializer. Any
 * failure along the way becomes IAMarshalException. Unmarshalling accepts JSON text or a
 * JSONObject. It copies every member into a LinkedHashMap as raw org.json values.
 */
package org.zenvavo.remoting.serializer.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAMarshalException;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for <code>Map</code> classes. Since <code>Map</code> classes represent
 * a collection of key/value pairs this class will convert them into JSON objects.
 *
 */
public class IAJsonSerializerMap extends IAAbstractSerializer {

    /**
     * Constructor
     */
    public IAJsonSerializerMap() {
        // LinkedHashMap, HashMap and the Map interface are all listed.
        this.arrayClasses = new Class[]{LinkedHashMap.class, HashMap.class, Map.class};
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#marshalObject(java.lang.Object)
     */
    @Override
    public String marshalObject(Object oData) throws IAMarshalException {
        Map<?, ?> mapData;

        mapData = (Map<?, ?>) oData;
        try {
            {
                StringBuilder strBuffer;

                // An empty map returns {} directly. The key loop below calls next() before any
                // hasNext check, so it needs a non-empty map.
                if (!mapData.isEmpty()) {
                    Set<?> setKeys = mapData.keySet();

                    strBuffer = new StringBuilder(nBufferSize);
                    strBuffer.append('{');
                    for (Iterator<?> iter = setKeys.iterator(); ; ) {
                        Object objKey = iter.next();

                        // Keys become strings via toString. Two distinct keys with equal toString
                        // text produce duplicate member names. A null key throws
                        // NullPointerException, which the catch reports.
                        strBuffer.append(JSONObject.quote(objKey.toString()));
                        strBuffer.append(':');
                        // Each value is looked up again by key and serialized by jsonSerializer.
                        // For example, a map {"a"=1} becomes {"a":<text for 1>}.
                        strBuffer.append(jsonSerializer.marshalObject(mapData.get(objKey)));
                        if (iter.hasNext()) {
                            strBuffer.append(',');
                        } else {
                            break;
                        }
                    }
                    strBuffer.append('}');
                    return strBuffer.toString();
                }
            }
            return "{}";
        } catch (Exception e) {
            // Errors from key handling or from nested value serialization all surface here, with
            // the map's class name.
            throw new IAMarshalException("Invalid data. (class=" + oData.getClass().getName() + ")", e);
        }
    }

    /* (non-Javadoc)
     * @see org.zenvavo.remoting.serializer.IAAbstractSerializer#unmarshalObject(Class, java.lang.Object)
     */
    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            LinkedHashMap<String, Object> mapReturn;
            JSONObject jsonObject;

            if (oData instanceof String) {
                jsonObject = new JSONObject((String) oData);
            } else {
                jsonObject = (JSONObject) oData;
            }
            // The result is a LinkedHashMap whatever classReturnType asks for. Its entry order is
            // the order in which jsonObject.keys() yields the members.
            mapReturn = new LinkedHashMap<String, Object>();
            for (Iterator<?> iter = jsonObject.keys(); iter.hasNext(); ) {
                String strKey;

                strKey = (String) iter.next();
                // JSON null members are stored as JSONObject.NULL, not as Java null.
                mapReturn.put(strKey, jsonObject.get(strKey));
            }
            return mapReturn;
        } catch (Exception e) {
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
