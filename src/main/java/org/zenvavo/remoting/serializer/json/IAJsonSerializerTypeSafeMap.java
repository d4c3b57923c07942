/*
 * Unmarshals a JSON object into an insertion-ordered map whose keys and values can be converted by
 * configured serializers. Setters look up key and value serializers by class through the shared
 * JSON serializer, and they must run before unmarshalling to take effect. Entries without a
 * configured serializer keep their parsed JSON form.
 */
package org.zenvavo.remoting.serializer.json;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IASerializerInterface;

public class IAJsonSerializerTypeSafeMap extends IAJsonSerializerMap {

    /**
     * Both key fields stay null until a setter runs. A null key serializer leaves keys as strings.
     */
    protected Class<?> keyClass = null;
    protected IASerializerInterface keySerializer = null;

    /**
     * Sets the key class; its serializer is used unless a key serializer is
     * already set.
     * 
     * @param keyClass
     */
    public void setDefaultKeyClass(Class<?> keyClass) {
        this.keyClass = keyClass;
        // Order matters: a serializer set with setDefaultKeySerializer beforehand is kept, but
        // calling that setter afterwards replaces the one looked up here.
        if (keySerializer == null) {
            keySerializer = ((IAJsonSerializer) jsonSerializer).getSerializer(keyClass);
        }
    }

    public void setDefaultKeySerializer(IASerializerInterface aKeySerializer) {
        this.keySerializer = aKeySerializer;
    }

    protected Class<?> valueClass = null;
    protected IASerializerInterface valueSerializer = null;

    /**
     * Sets the value class; its serializer is used unless a value serializer
     * is already set.
     * 
     * @param valueClass
     */
    public void setDefaultValueClass(Class<?> valueClass) {
        this.valueClass = valueClass;
        // Follows the same ordering rule as the key setter: a value serializer set earlier is
        // kept.
        if (valueSerializer == null) {
            valueSerializer = ((IAJsonSerializer) jsonSerializer).getSerializer(valueClass);
        }
    }

    public void setDefaultValueSerializer(IASerializerInterface aValueSerializer) {
        this.valueSerializer = aValueSerializer;
    }

    @Override
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {
        try {
            JSONObject jsonObject;
            // The data may be raw JSON text or an already parsed JSONObject. Any other type fails
            // the cast and is wrapped in the catch below.
            if (oData instanceof String) {
                jsonObject = new JSONObject((String) oData);
            } else {
                jsonObject = (JSONObject) oData;
            }
            LinkedHashMap<Object, Object> mapReturn = new LinkedHashMap<Object, Object>();

            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                Object o = (String) iter.next();
                Object oValue = jsonObject.get((String) o);

                if (keySerializer != null) {
                    // JSON keys are always strings, so with keyClass Integer a key "42" is
                    // converted to the Integer 42.
                    o = keySerializer.unmarshalObject(keyClass, o);
                }

                if (valueSerializer != null) {
                    oValue = valueSerializer.unmarshalObject(valueClass, oValue);
                }
                // If two keys convert to the same object, for example "1" and "01" to Integer 1,
                // the later entry overwrites the earlier one.
                mapReturn.put(o, oValue);
            }
            return mapReturn;
        } catch (Exception e) {
            // Parse errors, cast failures and serializer exceptions all surface as one unmarshal
            // exception that keeps the cause.
            throw new IAUnmarshalException("Invalid data.", e);
        }
    }
}
