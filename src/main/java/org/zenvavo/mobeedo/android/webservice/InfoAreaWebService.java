/*
 * Fetches info areas matching a filter and returns them in a cell that also carries the server's
 * time and vertex list. Each raw record map is turned into an InfoArea, and invalid records are
 * dropped. The constructor registers serializers so that "sys.access" values decode as Access, and
 * "sys.acl" values decode as maps with Long keys and Access values. Every request uses the ticket
 * from the shared AuthenticationWebService.
 */
package org.zenvavo.mobeedo.android.webservice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.serializer.json.IAJsonSerializerAccess;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.client.api.services.IAInfoAreaService;
import org.zenvavo.mobeedo.commons.domain.cell.IACell;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap4Keys;

public class InfoAreaWebService extends IAInfoAreaService {

  private AuthenticationWebService authWebService;

  public InfoAreaWebService(AuthenticationWebService authWebService) {
    super(Settings.instance().getWebServiceURL(), Settings.instance()
        .getUserAgent(), 10000, 5);
    this.authWebService = authWebService;
    addAccessSerializer();
  }

  private void addAccessSerializer() {
    IAJsonSerializerAccess jsonSerializerAccess = new IAJsonSerializerAccess();
    jsonSerializer.addSerializer(jsonSerializerAccess);

    // The serializer registered for LinkedHashMap must be an IAJsonSerializerTypeSafeMap4Keys; any
    // other type makes this cast throw during construction.
    IAJsonSerializerTypeSafeMap4Keys jsonSerializerTypeSafeMap = (IAJsonSerializerTypeSafeMap4Keys) jsonSerializer
        .getSerializer(LinkedHashMap.class);
    jsonSerializerTypeSafeMap.putValueClass(
        "sys.access", Access.class);
    IAJsonSerializerTypeSafeMap jsonSerializerACL = new IAJsonSerializerTypeSafeMap();

    // Order matters here: getSerializer(Access.class) just below only finds a serializer because
    // the Access serializer was added at the top of this method.
    jsonSerializerACL.setDefaultKeySerializer(jsonSerializer
        .getSerializer(Long.class));
    jsonSerializerACL.setDefaultValueSerializer(jsonSerializer
        .getSerializer(Access.class));
    jsonSerializerTypeSafeMap.putValueSerializer(
        "sys.acl", jsonSerializerACL);
    jsonSerializer.addSerializer(jsonSerializerTypeSafeMap);
  }

  /**
   * Load Area byFilter
   */

  @SuppressWarnings("unchecked")
  synchronized public IACell<InfoArea[]> getInfoAreasByFilter(
      Map<String, Object> filter, String[] requestedKeys) {

    // Pass the current GMT time with the filter
    filter.put("ia.time",
        Calendar.getInstance(TimeZone.getTimeZone("GMT+0")).getTimeInMillis());

    // The caller's filter map was changed above to add "ia.time", so it must be mutable, and it
    // still holds that entry after this returns.
    IACellInterface<Map<String, Object>[]> dataCell = getCellByFilter(
        authWebService.getTicket(), filter, requestedKeys);
    IACell<InfoArea[]> areaCell = new IACell<InfoArea[]>();
    areaCell.setTime(dataCell.getTime());
    // Copy vertices
    int size = dataCell.getVertexSize();
    // Vertices are copied one by one from the response cell to the new cell, keeping their index
    // order.
    for (int n = 0; n < size; n++) {
      areaCell.addVertex(dataCell.getVertex(n));
    }

    Map<String, Object>[] datas = dataCell.getData();
    // If the response has no data array, the returned cell carries only the time and vertices, and
    // its data is left unset.
    if (datas != null) {
      int length = datas.length;
      ArrayList<InfoArea> areas = new ArrayList<InfoArea>(length);
      for (int n = 0; n < length; n++) {
        Map<String, Object> data = datas[n];
        // Records that fail validation are skipped, so the array can be shorter than the response.
        // For example, 5 records with 2 invalid give 3 areas.
        if (Tools.isValidInfoObjectData(data)) {
          areas.add(new InfoArea(data));
        }
      }
      areaCell.setData(areas.toArray(new InfoArea[areas.size()]));
      return areaCell;
    }
    return areaCell;
  }

}
