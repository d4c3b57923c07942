/*
 * Reads and writes info-area records, their polygons and the links between them through the app's
 * content resolver, mapping cursor rows to InfoArea and InfoPolygon objects and back to
 * ContentValues. Writers insert area data from web-service maps, polygons from prism interfaces,
 * and relation rows pairing the two IDs. Readers either list all areas or fetch the polygons whose
 * bounding boxes meet a box given in micro-degrees. Category and locale lists and polygon vertex
 * coordinates are stored as single strings through Tools.arrayToString and read back with
 * Tools.toStringArray, so both sides must keep using that pair.
 */
package org.zenvavo.mobeedo.android.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoPolygon;
import org.zenvavo.mobeedo.android.providers.InfoAreaProvider.TableInfoAreaData;
import org.zenvavo.mobeedo.android.providers.InfoAreaProvider.TablePolygons;
import org.zenvavo.mobeedo.android.providers.InfoAreaProvider.TableRelationInfoAreaDataPolygons;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBoxInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;

public class InfoAreaDAO
{
    private static final String MYTAG = InfoAreaDAO.class.getSimpleName();

    private Context context;

    public InfoAreaDAO(Context context)
    {
        this.context = context;
    }

    public List<InfoArea> getInfoAreas()
    {
        // Queries the whole data table sorted by description; the age and private columns are not
        // read into InfoArea.
        Cursor c = context.getContentResolver().query(TableInfoAreaData.CONTENT_URI, null, null, null, TableInfoAreaData.DESCRIPTION + " ASC");
        ArrayList<InfoArea> ias = new ArrayList<InfoArea>();
        // A null cursor yields an empty list rather than an exception.
        if (c != null)
        {
            int max = c.getCount();
            // Column indices are looked up once and reused for every row.
            int idxIAID = c.getColumnIndex(TableInfoAreaData.ID);
            int idxIADesc = c.getColumnIndex(TableInfoAreaData.DESCRIPTION);
            int idxIACats = c.getColumnIndex(TableInfoAreaData.CATEGORY_IDS);
            int idxIALocs = c.getColumnIndex(TableInfoAreaData.LOCALES);
            int idxIAUrl = c.getColumnIndex(TableInfoAreaData.URL);
            int idxIASpeedFrom = c.getColumnIndex(TableInfoAreaData.SPEED_FROM);
            int idxIASpeedTo = c.getColumnIndex(TableInfoAreaData.SPEED_TO);

            for (int i = 0; i < max; i++)
            {
                c.moveToPosition(i);
                InfoArea infoArea = new InfoArea();
                infoArea.setId(c.getLong(idxIAID));
                infoArea.setDescription(c.getString(idxIADesc));
                // Categories and locales are stored as one joined string and split back into
                // arrays here.
                infoArea.setCategories(Tools.toStringArray(c.getString(idxIACats)));
                infoArea.setLocales(Tools.toStringArray(c.getString(idxIALocs)));
                infoArea.setSpeedFrom(c.getInt(idxIASpeedFrom));
                infoArea.setSpeedTo(c.getInt(idxIASpeedTo));
                infoArea.setUrl(c.getString(idxIAUrl));
                ias.add(infoArea);
            }
            c.close();
            return ias;
        }
        return ias;
    }

    public List<InfoPolygon> getAreaInfosByBox(int north, int east, int south, int west)
    {
        String[] selectionArgs = {String.valueOf(north), String.valueOf(east), String.valueOf(south), String.valueOf(west)};
        // The four bounds go as selection args to the areainfo URI, where the provider checks that
        // they are integers and builds the box query itself; no selection string is passed.
        Cursor c = context.getContentResolver().query(InfoAreaProvider.AreaInfo.CONTENT_URI, null, null, selectionArgs, null);
        int max = c.getCount();
        // An empty result returns a fresh empty list without looking up any column index.
        if (max == 0)
        {
            c.close();
            return new ArrayList<InfoPolygon>();
        }
        int idxPolyID = c.getColumnIndex(TablePolygons.ID);
        int idxPolyLats = c.getColumnIndex(TablePolygons.LATS);
        int idxPolyLngs = c.getColumnIndex(TablePolygons.LNGS);
        int idxIAID = c.getColumnIndex(TableInfoAreaData.ID);
        int idxIADesc = c.getColumnIndex(TableInfoAreaData.DESCRIPTION);
        int idxIACats = c.getColumnIndex(TableInfoAreaData.CATEGORY_IDS);
        int idxIALocs = c.getColumnIndex(TableInfoAreaData.LOCALES);
        int idxIAUrl = c.getColumnIndex(TableInfoAreaData.URL);
        int idxIASpeedFrom = c.getColumnIndex(TableInfoAreaData.SPEED_FROM);
        int idxIASpeedTo = c.getColumnIndex(TableInfoAreaData.SPEED_TO);
        ArrayList<InfoPolygon> areaInfos = new ArrayList<InfoPolygon>(max);

        // Holds the polygon being filled; the join repeats the polygon columns once for each
        // linked area, so several rows can belong to one polygon.
        InfoPolygon areaInfo = null;
        for (int i = 0; i < max; i++)
        {
            c.moveToPosition(i);
            long polygonID = c.getLong(idxPolyID);
            InfoArea infoArea = new InfoArea();
            infoArea.setId(c.getLong(idxIAID));
            infoArea.setDescription(c.getString(idxIADesc));
            infoArea.setCategories(Tools.toStringArray(c.getString(idxIACats)));
            infoArea.setLocales(Tools.toStringArray(c.getString(idxIALocs)));
            infoArea.setSpeedFrom(c.getInt(idxIASpeedFrom));
            infoArea.setSpeedTo(c.getInt(idxIASpeedTo));
            infoArea.setUrl(c.getString(idxIAUrl));
            // Consecutive rows with the same polygon ID add their areas to one InfoPolygon; a
            // changed ID closes the current one into the list and starts a new one. For rows with
            // polygon IDs 7, 7, 9 this gives two InfoPolygons, the first holding two areas.
            if (areaInfo == null)
            {
                areaInfo = new InfoPolygon(getPrism(c, polygonID, idxPolyLats, idxPolyLngs));

            } else
            {
                if (areaInfo.getPrism().getID() != polygonID)
                {
                    areaInfos.add(areaInfo);
                    areaInfo = new InfoPolygon(getPrism(c, polygonID, idxPolyLats, idxPolyLngs));
                }
            }
            areaInfo.addInfoArea(infoArea);
        }
        // Adds the last polygon, which no ID change closed; it is non-null here whenever max is
        // above zero.
        if (areaInfo != null)
        {
            areaInfos.add(areaInfo);
        }
        c.close();
        return areaInfos;
    }

    /**
     * Rebuilds a prism from the lat and lng strings written by polygonToValues. The vertex count
     * comes from the lat array, and each pair is passed to addVertex longitude first.
     */
    private IAIDPrism getPrism(Cursor c, long id, int idxLats, int idxLngs)
    {
        IAIDPrism prism = new IAIDPrism();
        prism.setID(id);
        String[] lats = Tools.toStringArray(c.getString(idxLats));
        String[] lngs = Tools.toStringArray(c.getString(idxLngs));
        int maxVertices = lats.length;
        for (int j = 0; j < maxVertices; j++)
        {
            prism.addVertex(Double.valueOf(lngs[j]), Double.valueOf(lats[j]));
        }
        return prism;
    }

    /**
     * Encodes a prism as a polygons row: its ID, its bounding box in micro-degrees and its
     * vertices as two parallel coordinate strings.
     */
    private static ContentValues polygonToValues(IAIDPrismInterface prism)
    {
        ContentValues vs = new ContentValues();
        vs.put(TablePolygons.ID, prism.getID());
        IABoundingBoxInterface box = prism.getBoundingBox();
        // Degrees times 1E6, truncated toward zero by the int cast, matching the CHECK ranges of
        // the table; for example 48.1371549 becomes 48137154 and -0.5 becomes -500000.
        vs.put(TablePolygons.NORTH, (int) (box.getNorth() * 1E6));
        vs.put(TablePolygons.EAST, (int) (box.getEast() * 1E6));
        vs.put(TablePolygons.SOUTH, (int) (box.getSouth() * 1E6));
        vs.put(TablePolygons.WEST, (int) (box.getWest() * 1E6));
        int max = prism.getVertexSize();
        String[] lats = new String[max];
        String[] lngs = new String[max];
        for (int i = 0; i < max; i++)
        {
            IAPosition2dInterface v = prism.getVertex(i);
            // Index i of both arrays belongs to the same vertex, which getPrism relies on when it
            // reads them back.
            lats[i] = String.valueOf(v.getLatitude());
            lngs[i] = String.valueOf(v.getLongitude());
        }
        vs.put(TablePolygons.LATS, Tools.arrayToString(lats));
        vs.put(TablePolygons.LNGS, Tools.arrayToString(lngs));
        return vs;
    }

    private static ContentValues relationToValues(long polygonID, long dataID)
    {
        ContentValues vs = new ContentValues();
        vs.put(TableRelationInfoAreaDataPolygons.POLYGON_ID, polygonID);
        vs.put(TableRelationInfoAreaDataPolygons.DATA_ID, dataID);
        return vs;
    }

    /**
     * The provider's delete ignores the URI, so this clears the data, polygon and relation tables
     * together.
     */
    public void deleteAll()
    {
        context.getContentResolver().delete(TableInfoAreaData.CONTENT_URI, null, null);
    }

    /**
     * Expects "sys.id" as a Long, as the web service's maps carry it, the category and locale keys
     * as String[], and the speed and age keys as Integer; other types throw ClassCastException. An
     * absent Integer key is written as SQL NULL, which overrides the column default. Returns null
     * if the row is rejected, for example for a duplicate ID or a missing description.
     */
    public Uri insert(Map<String, Object> map)
    {
        ContentValues cvs = new ContentValues();
        cvs.put(TableInfoAreaData.ID, (Long) map.get("sys.id"));
        cvs.put(TableInfoAreaData.CATEGORY_IDS, Tools.arrayToString((String[]) map.get("ia.category")));
        cvs.put(TableInfoAreaData.DESCRIPTION, (String) map.get("ia.description"));
        cvs.put(TableInfoAreaData.LOCALES, Tools.arrayToString((String[]) map.get("ia.locale")));
        cvs.put(TableInfoAreaData.URL, (String) map.get("ia.url"));
        cvs.put(TableInfoAreaData.SPEED_FROM, (Integer) map.get("ia.speed.from"));
        cvs.put(TableInfoAreaData.SPEED_TO, (Integer) map.get("ia.speed.to"));
        cvs.put(TableInfoAreaData.AGE_FROM, (Integer) map.get("ia.age.from"));
        cvs.put(TableInfoAreaData.AGE_TO, (Integer) map.get("ia.age.to"));
        return context.getContentResolver().insert(TableInfoAreaData.CONTENT_URI, cvs);
    }

    /**
     * Returns null when the provider rejects the row.
     */
    public Uri insert(IAIDPrismInterface prismInterface)
    {
        return context.getContentResolver().insert(TablePolygons.CONTENT_URI, polygonToValues(prismInterface));
    }

    /**
     * The result URI is dropped, so a rejected pair, such as one already stored (the two IDs form
     * the primary key), is only logged by the provider.
     */
    public void insertRelation(long polygonID, long areaID)
    {
        context.getContentResolver().insert(TableRelationInfoAreaDataPolygons.CONTENT_URI, relationToValues(polygonID, areaID));
    }
}
