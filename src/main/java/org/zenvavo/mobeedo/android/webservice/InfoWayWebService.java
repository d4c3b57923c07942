/*
 * Loads ways and regroups them by path. Each way record carries an InfoPath array under "iw.path",
 * and the result lists each distinct path once, linked to every way that uses it, with each way
 * linked back to its paths. The constructor registers a LatLng serializer that the path serializer
 * uses for nested values, a mapping of "iw.path" to InfoPath arrays, and the Access and ACL
 * decoders. Unlike the POI service, only the path list is returned, with no record count. Requests
 * use the ticket from the shared AuthenticationWebService.
 */
package org.zenvavo.mobeedo.android.webservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoWay;
import org.zenvavo.mobeedo.android.serializer.json.IAJsonSerializerAccess;
import org.zenvavo.mobeedo.android.serializer.json.IAJsonSerializerInfoPath;
import org.zenvavo.mobeedo.android.serializer.json.IAJsonSerializerLatLng;
import org.zenvavo.mobeedo.android.serializer.json.VisibleCategoriesInterface;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.client.api.services.IAInfoWayService;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap4Keys;

public class InfoWayWebService extends IAInfoWayService {

  private AuthenticationWebService authWebService;

  public InfoWayWebService(AuthenticationWebService authWebService,
      VisibleCategoriesInterface visibleCategoriesInterface) {
    super(Settings.instance().getWebServiceURL(), Settings.instance()
        .getUserAgent(), 10000, 5);
    this.authWebService = authWebService;
    addInfoPathSerializer();
    addAccessSerializer();
  }

  private void addInfoPathSerializer() {
    IAJsonSerializerLatLng jsonSerializerLatLng = new IAJsonSerializerLatLng();
    jsonSerializer.addSerializer(jsonSerializerLatLng);

    IAJsonSerializerInfoPath jsonSerializerInfoPath = new IAJsonSerializerInfoPath();
    // The InfoPath serializer hands nested values to the LatLng serializer, which is also
    // registered on its own just above.
    jsonSerializerInfoPath.setRecursiveSerializer(jsonSerializerLatLng);
    jsonSerializer.addSerializer(jsonSerializerInfoPath);

    // The cast requires the serializer registered for LinkedHashMap to be the four-keys variant,
    // the same one addAccessSerializer later gets and adds again.
    IAJsonSerializerTypeSafeMap4Keys jsonSerializerTypeSafeMap = (IAJsonSerializerTypeSafeMap4Keys) jsonSerializer
        .getSerializer(LinkedHashMap.class);
    jsonSerializerTypeSafeMap.putValueClass(
        "iw.path", InfoPath[].class);

    jsonSerializer.addSerializer(jsonSerializerTypeSafeMap);

  }

  private void addAccessSerializer() {
    IAJsonSerializerAccess jsonSerializerAccess = new IAJsonSerializerAccess();
    jsonSerializer.addSerializer(jsonSerializerAccess);

    // Serializers for Access are added before getSerializer(Access.class) is called below, so the
    // ACL value decoder can be found.
    IAJsonSerializerTypeSafeMap4Keys jsonSerializerTypeSafeMap = (IAJsonSerializerTypeSafeMap4Keys) jsonSerializer
        .getSerializer(LinkedHashMap.class);
    jsonSerializerTypeSafeMap.putValueClass(
        "sys.access", Access.class);
    IAJsonSerializerTypeSafeMap jsonSerializerACL = new IAJsonSerializerTypeSafeMap();

    // "sys.acl" values decode as maps with Long keys and Access values, while "sys.access" decodes
    // as a single Access.
    jsonSerializerACL.setDefaultKeySerializer(jsonSerializer
        .getSerializer(Long.class));
    jsonSerializerACL.setDefaultValueSerializer(jsonSerializer
        .getSerializer(Access.class));
    jsonSerializerTypeSafeMap.putValueSerializer(
        "sys.acl", jsonSerializerACL);
    jsonSerializer.addSerializer(jsonSerializerTypeSafeMap);
  }

  /**
   * Load Paths byFilter
   */

  @SuppressWarnings("unchecked")
  synchronized public List<InfoPath> getInfoPathsByFilter(
      Map<String, Object> filter, String[] requestedKeys) {

    // This method is synchronized per instance. Like the POI service, it treats a null response
    // as no data.
    Map<String, Object>[] datas = getInfoWayByFilter(authWebService.getTicket(),
        filter, requestedKeys);
    LinkedHashMap<Long, InfoPath> pathMap = new LinkedHashMap<Long, InfoPath>();
    // Invalid records are still counted in length but are skipped by the validity check below.
    int length = datas == null ? 0 : datas.length;
    for (int n = 0; n < length; n++) {
      Map<String, Object> data = datas[n];
      if (Tools.isValidInfoObjectData(data)) {
        fillPathMap(pathMap, data);
      }
    }
    // The list order is the order in which each path id first appeared across all records.
    return new ArrayList<InfoPath>(pathMap.values());
  }

  private void fillPathMap(LinkedHashMap<Long, InfoPath> pathMap,
      Map<String, Object> data) {
    // Each valid record must hold an InfoPath array under "iw.path"; a missing entry makes the
    // length read below throw NullPointerException.
    InfoPath[] pathArray = (InfoPath[]) data
        .get("iw.path");
    int length = pathArray.length;
    // One InfoWay is built per record, while "iw.path" is still present in the record map.
    InfoWay way = new InfoWay(data);
    for (int n = 0; n < length; n++) {
      long pathID = pathArray[n].getId();
      InfoPath path;
      // The first path object stored for an id is reused. For example, way A with paths 3 and 4
      // and way B with path 3 give path 3 linked to A and B, and path 4 linked to A.
      if (pathMap.containsKey(pathID)) {
        path = pathMap.get(pathID);
      } else {
        path = pathArray[n];
      }
      path.addWay(way);
      way.addPath(path);
      pathMap.put(pathID, path);
      // Removing "iw.path" changes the response record itself, so later readers of that map no
      // longer see the path array.
      data.remove("iw.path");
    }
  }
}
