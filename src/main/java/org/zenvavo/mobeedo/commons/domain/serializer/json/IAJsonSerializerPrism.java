/*
 * Writes polygons and prisms as JSON objects and reads them back as IAIDPrism. marshalObject emits
 * a vertices array, delegating each vertex to the shared jsonSerializer. For prisms it adds
 * optional bottom and top values formatted by getDoubleValue. unmarshalObject accepts a JSON
 * string or JSONObject, sets bottom and top when present, and appends the vertices in array order.
 */
package org.zenvavo.mobeedo.commons.domain.serializer.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPolygonInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPrismInterface;
import org.zenvavo.remoting.exception.IAUnmarshalException;

/**
 * Serializer for prism, polygons.
 */
public class IAJsonSerializerPrism extends IAAbstractWGS86Serializer {

    public final static String KEY_VERTICES = "vertices";
    public final static String KEY_BOTTOM = "bottom";
    public final static String KEY_TOP = "top";

    /**
     * Constructor.
     */
    public IAJsonSerializerPrism() {

        // Polygons are listed alongside prisms; a plain polygon is written without bottom or top.
        arrayClasses = new Class[]{IAPrismInterface.class, IAPolygonInterface.class};
    }

    /**
     * {@inheritDoc}
     */
    public String marshalObject(Object oData) throws NullPointerException {

        IAPolygonInterface iaPolygon = (IAPolygonInterface) oData;
        StringBuilder strBuffer = new StringBuilder(nBufferSize);

        strBuffer.append('{');
        // serialize polygon vertices if the polygon is valid
        if (iaPolygon.getVertexSize() >= 3) {

            // With fewer than three vertices only the braces are written, so even a prism with
            // bottom and top set marshals to {}.
            strBuffer.append("\"");
            strBuffer.append(KEY_VERTICES);
            strBuffer.append("\":[");

            Iterator<IAPosition2dInterface> iter = iaPolygon.iterateVertices();
            // The loop calls next() before hasNext(), which works only because the guard above
            // ensures at least three vertices. Commas go between elements, with none after the
            // last.
            for (;;) {

                strBuffer.append(jsonSerializer.marshalObject(iter.next()));
                if (iter.hasNext()==true) {

                    strBuffer.append(',');

                } else {

                    break;
                }
            }
            strBuffer.append(']');

            // if it's a prism, lets serialize bottom and top
            if (oData instanceof IAPrismInterface) {

                IAPrismInterface iaPrism= (IAPrismInterface) oData;

                // Bottom and top are each optional and are written only inside the vertex branch.
                // A triangle prism with only a bottom gives {"vertices":[v1,v2,v3],"bottom":…}.
                if (iaPrism.hasBottom() == true) {

                    strBuffer.append(",\"");
                    strBuffer.append(KEY_BOTTOM);
                    strBuffer.append("\":");
                    strBuffer.append(getDoubleValue(iaPrism.getBottom()));
                }
                if (iaPrism.hasTop()==true) {

                    strBuffer.append(",\"");
                    strBuffer.append(KEY_TOP);
                    strBuffer.append("\":");
                    strBuffer.append(getDoubleValue(iaPrism.getTop()));
                }
            }
        }
        strBuffer.append('}');

        return strBuffer.toString();
    }

    /**
     * {@inheritDoc}
     */
    public Object unmarshalObject(Class<?> classReturnType, Object oData) throws IAUnmarshalException {

        JSONObject jsonObject;
        IAIDPrism iaPrism;
        JSONArray jsonArray;

        try {

            if (oData instanceof String) {

                jsonObject = new JSONObject((String) oData);

            } else {

                jsonObject = (JSONObject) oData;
            }
            // The result is always an IAIDPrism, even when the JSON came from a plain polygon, and
            // any missing key is simply left unset.
            iaPrism = new IAIDPrism();
            if (jsonObject.has(KEY_BOTTOM)) {

                iaPrism.setBottom(jsonObject.getDouble(KEY_BOTTOM));
            }
            if (jsonObject.has(KEY_TOP)) {

                iaPrism.setTop(jsonObject.getDouble(KEY_TOP));
            }
            if (jsonObject.has(KEY_VERTICES)) {

                jsonArray = jsonObject.getJSONArray(KEY_VERTICES);
                // Vertices are rebuilt in array order with IAPosition2dInterface as the target
                // type. No minimum count is checked when reading, so an array of one or two
                // entries is accepted here.
                for (int i = 0; i < jsonArray.length(); i++) {

                    iaPrism.addVertex((IAPosition2dInterface) jsonSerializer.unmarshalObject(IAPosition2dInterface.class, jsonArray.get(i)));
                }
            }

        } catch (Exception e) {

            // JSON parse errors, wrong value types and failures thrown by the nested vertex
            // serializer are all wrapped here.
            throw new IAUnmarshalException("Invalid data.", e);
        }

        return iaPrism;
    }
}
