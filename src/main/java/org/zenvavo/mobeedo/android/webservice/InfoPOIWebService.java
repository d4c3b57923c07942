/*
 * Loads points of interest and regroups them by point. Each POI record holds an InfoPoint array
 * under "ip.pos". The result lists each distinct point once, linked to every POI that references
 * it, and each POI is linked back to its points. The constructor registers serializers for those
 * arrays and for the Access and ACL fields. The call returns the point list together with the raw
 * record count and uses the ticket from the shared AuthenticationWebService.
 */
package org.zenvavo.mobeedo.android.webservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.mobeedo.android.model.InfoPOI;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.serializer.json.IAJsonSerializerAccess;
import org.zenvavo.mobeedo.android.serializer.json.IAJsonSerializerInfoPoint;
import org.zenvavo.mobeedo.android.util.Pair;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.client.api.services.IAInfoPOIService;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap4Keys;

public class InfoPOIWebService extends IAInfoPOIService {

  private AuthenticationWebService authWebService;

  public InfoPOIWebService(AuthenticationWebService authWebService) {
    super(Settings.instance().getWebServiceURL(), Settings.instance()
        .getUserAgent(), 10000, 5);
    this.authWebService = authWebService;
    addInfoPointSerializer();
    addAccessSerializer();
  }

  private void addInfoPointSerializer() {
    IAJsonSerializerInfoPoint jsonSerializerInfoPoint = new IAJsonSerializerInfoPoint();
    jsonSerializer.addSerializer(jsonSerializerInfoPoint);

    // The same LinkedHashMap serializer is fetched here and again in addAccessSerializer, so the
    // "ip.pos" mapping and the access mappings are registered on it in turn.
    IAJsonSerializerTypeSafeMap4Keys jsonSerializerTypeSafeMap = (IAJsonSerializerTypeSafeMap4Keys) jsonSerializer
        .getSerializer(LinkedHashMap.class);
    jsonSerializerTypeSafeMap.putValueClass(
        "ip.pos", InfoPoint[].class);

    jsonSerializer.addSerializer(jsonSerializerTypeSafeMap);

  }

  private void addAccessSerializer() {
    IAJsonSerializerAccess jsonSerializerAccess = new IAJsonSerializerAccess();
    jsonSerializer.addSerializer(jsonSerializerAccess);

    IAJsonSerializerTypeSafeMap4Keys jsonSerializerTypeSafeMap = (IAJsonSerializerTypeSafeMap4Keys) jsonSerializer
        .getSerializer(LinkedHashMap.class);
    jsonSerializerTypeSafeMap.putValueClass(
        "sys.access", Access.class);
    IAJsonSerializerTypeSafeMap jsonSerializerACL = new IAJsonSerializerTypeSafeMap();

    jsonSerializerACL.setDefaultKeySerializer(jsonSerializer
        .getSerializer(Long.class));
    jsonSerializerACL.setDefaultValueSerializer(jsonSerializer
        .getSerializer(Access.class));
    jsonSerializerTypeSafeMap.putValueSerializer(
        "sys.acl", jsonSerializerACL);
    jsonSerializer.addSerializer(jsonSerializerTypeSafeMap);
  }

  /**
   * Load points by Filter
   */

  @SuppressWarnings({ "unchecked" })
  synchronized public Pair<List<InfoPoint>, Integer> getInfoPOIsByFilter(
      Map<String, Object> filter, String[] requestedKeys) {

    Map<String, Object>[] datas = getInfoPOIByFilter(authWebService.getTicket(),
        filter, requestedKeys);
    LinkedHashMap<Long, InfoPoint> pointMap = new LinkedHashMap<Long, InfoPoint>();
    // A null response counts as zero records and yields an empty list.
    int length = datas != null ? datas.length : 0;
    for (int n = 0; n < length; n++) {
      Map<String, Object> data = datas[n];
      if (Tools.isValidInfoObjectData(data)) {
        fillPointMap(pointMap, data);
      }
    }
    List<InfoPoint> pointList = new ArrayList<InfoPoint>(pointMap.values());
    // The count is the number of raw records, including invalid ones, not the list size. For
    // example, 3 records with one invalid and shared points might give 2 points and a count of 3.
    return Pair.create(pointList, new Integer(length));
  }

  private void fillPointMap(LinkedHashMap<Long, InfoPoint> pointMap,
      Map<String, Object> data) {

    // Each valid record must hold an InfoPoint array under "ip.pos"; a missing entry makes the
    // length read below throw NullPointerException.
    InfoPoint[] pointArray = (InfoPoint[]) data
        .get("ip.pos");
    int length = pointArray.length;
    // One InfoPOI is built per record, before "ip.pos" is removed from the record map.
    InfoPOI poi = new InfoPOI(data);
    for (int n = 0; n < length; n++) {
      long pointID = pointArray[n].getId();
      InfoPoint point;
      // The first point object seen for an id is kept, and later copies are discarded. For
      // example, POI A with points 7 and 9 and POI B with point 7 give point 7 linked to A and B,
      // and point 9 linked to A.
      if (pointMap.containsKey(pointID)) {
        point = pointMap.get(pointID);
      } else {
        point = pointArray[n];
      }
      point.addPOI(poi);
      poi.addPoint(point);
      // Putting an existing key back into a LinkedHashMap keeps its original position, so the list
      // order follows each point's first appearance.
      pointMap.put(pointID, point);
      // The point array is stripped from the response record itself, so the caller's data map no
      // longer holds "ip.pos" afterwards.
      data.remove("ip.pos");
    }
  }
}
