package org.zenvavo.mobeedo.android.service;

import java.util.List;

import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

/**
 * Subclasses return the InfoPoints inside a bounding box for a zoom level and share the
 * active-category helper of the base class.
 */
public abstract class AbstractInfoPOIService extends AbstractInfoObjectService {

    public AbstractInfoPOIService(AbstractMobeedoService service, AuthenticationWebService authWebService) {
        super(service, authWebService);
    }

    /**
     * Retrieve a list of InfoPoints for the given box.
     *
     * @param boundingBox the box to retrieve data for
     * @param zoom the current zoom level
     */
    public abstract List<InfoPoint> getInfoPOIs(IABoundingBox boundingBox, int zoom);

}
