/*
 * Base for services that return info paths and info ways for a map bounding box at a zoom level.
 */
package org.zenvavo.mobeedo.android.service;

import java.util.List;

import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoWay;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

public abstract class AbstractInfoWayService extends AbstractInfoObjectService {

    public AbstractInfoWayService(AbstractMobeedoService service, AuthenticationWebService authWebService) {
        super(service, authWebService);
    }

    /**
     * Subclasses return the items that fall inside the box.
     */
    public abstract List<InfoPath> getInfoPaths(IABoundingBox boundingBox, int zoom);

    public abstract List<InfoWay> getInfoWays(IABoundingBox boundingBox, int zoom);
}
