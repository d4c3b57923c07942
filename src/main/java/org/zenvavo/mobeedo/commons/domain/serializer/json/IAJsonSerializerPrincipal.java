/*
 * Converts principal objects to and from JSON text. marshalObject builds the JSON by hand in a
 * StringBuilder, writing id, name, an optional policy, created and modified in that fixed order,
 * and the policy value itself comes from the shared jsonSerializer. unmarshalObject reads either a
 * JSON string or an already parsed JSONObject into a new IAPrincipal. It sets only the fields
 * whose keys are present and wraps every failure in IAUnmarshalException. ID and dates are written
 * as quoted strings but can be read back from either strings or numbers.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.identity.IAPrincipal;
import org.zenvavo.mobeedo.commons.domain.identity.IAPrincipalInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IAAbstractSerializer;

/**
 * Serializer for {@link IAPrincipal}.
 */
public class IAJsonSerializerPrincipal extends IAAbstractSerializer {

    public final static String KEY_ID = "id";
    public final static String KEY_NAME = "name";
    public final static String KEY_POLICY = "policy";
    public final static String KEY_CREATED = "created";
    public final static String KEY_MODIFIED = "modified";

    /**
     * Constructor.
     *
     * @throws NullPointerException
     */
    public IAJsonSerializerPrincipal() throws NullPointerException {

        super();
        // Both the concrete class and its interface are listed, and marshalObject works only
        // through IAPrincipalInterface, so any implementation of that interface can be written.
        arrayClasses = new Class[]{IAPrincipal.class, IAPrincipalInterface.class};
    }

    /**
     * {@inheritDoc}
     */
    public String marshalObject(Object oData) {

        // oData must implement IAPrincipalInterface: anything else throws ClassCastException here,
        // and null throws NullPointerException at the first getter.
        IAPrincipalInterface iaPrincipal = (IAPrincipalInterface) oData;
        StringBuilder strBuffer = new StringBuilder(nBufferSize);

        strBuffer.append("{\"");
        strBuffer.append(KEY_ID);
        strBuffer.append("\":\"");
        // ID and the two dates go inside quotes, so a principal with ID 42, name Bob and no policy
        // gives {"id":"42","name":"Bob","created":"…","modified":"…"}.
        strBuffer.append(iaPrincipal.getID());
        strBuffer.append("\",\"");
        strBuffer.append(KEY_NAME);
        strBuffer.append("\":");
        // Unlike the other fields, the name goes through JSONObject.quote, which adds the
        // surrounding quotes itself and escapes quotes and backslashes inside the name.
        strBuffer.append(JSONObject.quote(iaPrincipal.getName()));
        // A null policy drops the key entirely. Otherwise the nested serializer's output is
        // inserted raw, so it must already be a complete JSON value.
        if (iaPrincipal.getPolicy() != null) {
            strBuffer.append(",\"");
            strBuffer.append(KEY_POLICY);
            strBuffer.append("\":");
            strBuffer.append(jsonSerializer.marshalObject(iaPrincipal.getPolicy()));
        }
        strBuffer.append(",\"");
        strBuffer.append(KEY_CREATED);
        strBuffer.append("\":\"");
        strBuffer.append(iaPrincipal.getCreationDate());
        strBuffer.append("\",\"");
        strBuffer.append(KEY_MODIFIED);
        strBuffer.append("\":\"");
        strBuffer.append(iaPrincipal.getModifiedDate());
        strBuffer.append("\"}");

        return strBuffer.toString();
    }

    /**
     * {@inheritDoc}
     */
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {

        JSONObject jsonObject;
        IAPrincipal iaPrincipal;
        Object oValue;

        try {

            if (oData instanceof String) {

                jsonObject = new JSONObject((String) oData);

            } else {

                // Any oData that is neither a String nor a JSONObject fails this cast, and the
                // catch below turns that into IAUnmarshalException.
                jsonObject = (JSONObject) oData;
            }
            iaPrincipal = new IAPrincipal();
            if (jsonObject.has(KEY_ID)) {

                oValue = ((JSONObject) jsonObject).get(KEY_ID);
                // The exact String check picks the parse path. "42" becomes 42 via Long.valueOf,
                // while a JSON number such as 42.9 goes through Number.longValue and is truncated
                // to 42. A non-numeric string, or a JSON null, ends in an exception that the catch
                // wraps.
                if (oValue.getClass() == String.class) {

                    iaPrincipal.setID(Long.valueOf((String) oValue));

                } else {

                    iaPrincipal.setID(((Number) oValue).longValue());
                }
            }
            if (jsonObject.has(KEY_NAME)) {

                iaPrincipal.setName(jsonObject.getString(KEY_NAME));
            }
            // A policy key holding JSON null is treated like a missing one and leaves the default
            // policy. A present value must be an array, which is handed to the shared serializer
            // with String[] as the target type.
            if (jsonObject.has(KEY_POLICY) && !jsonObject.isNull(KEY_POLICY)) {

                iaPrincipal.setPolicy((String[]) (String[]) jsonSerializer.unmarshalObject(String[].class, jsonObject.getJSONArray(KEY_POLICY)));
            }
            if (jsonObject.has(KEY_CREATED)) {

                oValue = ((JSONObject) jsonObject).get(KEY_CREATED);
                if (oValue.getClass() == String.class) {

                    iaPrincipal.setCreationDate(Long.valueOf((String) oValue));

                } else {

                    iaPrincipal.setCreationDate(((Number) oValue).longValue());
                }
            }
            if (jsonObject.has(KEY_MODIFIED)) {

                oValue = ((JSONObject) jsonObject).get(KEY_MODIFIED);
                if (oValue.getClass() == String.class) {

                    iaPrincipal.setModifiedDate(Long.valueOf((String) oValue));

                } else {

                    iaPrincipal.setModifiedDate(((Number) oValue).longValue());
                }
            }

        } catch (Exception e) {

            throw new IAUnmarshalException("Invalid data.", e);
        }

        return iaPrincipal;
    }

}
