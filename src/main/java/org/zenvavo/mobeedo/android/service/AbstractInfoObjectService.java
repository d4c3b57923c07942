/*
 * Base for the area, way and POI info services, holding the hosting service for callbacks, the
 * authentication web service and the shared CategoryDAO. Subclasses supply destroy,
 * onSettingsChanged and getTag, and use getActiveCategory to drop categories that are unknown or
 * switched off.
 */
package org.zenvavo.mobeedo.android.service;

import java.util.ArrayList;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;

public abstract class AbstractInfoObjectService {

    protected AuthenticationWebService authWebService;

    protected AbstractMobeedoService service;

    protected CategoryDAO categoryDAO;

    public abstract void destroy();

    public abstract void onSettingsChanged();

    public AbstractInfoObjectService(AbstractMobeedoService service,
            AuthenticationWebService authWebService) {
        super();
        this.authWebService = authWebService;
        this.service = service;
        this.categoryDAO = CategoryDAO.instance();
    }

    /**
     * Keeps an id only if the DAO knows its category and that category's obtrusiveness is above
     * zero, in input order. For example, [a, b, c] where b is unknown and c has obtrusiveness 0
     * gives [a]. An empty input gives an empty array.
     */
    protected String[] getActiveCategory(String[] categories) {
        ArrayList<String> activeCategories = new ArrayList<String>();
        int length = categories.length;
        for (int n = 0; n < length; n++) {
            Category category = categoryDAO.getCategory(categories[n]);
            if (category == null || category.getObtrusiveness() <= 0) {
                continue;
            }
            activeCategories.add(categories[n]);
        }
        String[] result = new String[activeCategories.size()];
        activeCategories.toArray(result);
        return result;
    }

    public abstract String getTag();
}
