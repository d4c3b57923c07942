/*
 * Performs one-time setup of the shared Settings singleton and the category data. Each step is
 * guarded by its own initialized check, so repeated calls do nothing. The client and service entry
 * points run the same two steps in the same order, settings before categories.
 */
package org.zenvavo.mobeedo.android.tools;

import android.content.Context;
import android.content.res.Resources;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.providers.ClientCategoryProvider;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Tools;

/**
 * Initializer for the Mobeedo Client
 */
public class Initializer {

	/**
	 * Initializes the settings and the categories for the client
	 */
	public static void initializeClient(Context context) {
		initializeSettings(context);
		initializeCategories(context);
	}
	
	/**
	 * Initializes the settings and the categories for the service
	 */
	public static void initializeService(Context context) {
		initializeSettings(context);
		initializeCategories(context);
	}
	
	/**
	 * Initializes the settings
	 * @param context
	 */
	public static void initializeSettings(Context context) {
		if (!Settings.isInitialized()) {
			// The context and the default web service base are set before Settings.instance() is
			// used here to store the user agent.
			Settings.setContext(context);
			Settings.setDefaultWebServiceUrlBase("http://services.example/ws/1.3");
			Settings settings = Settings.instance();
			settings.setUserAgent(Tools.getUserAgentString(context, "Mobeedo Client Android"));
		}
	}
	
	/**
	 * Initializes the categories
	 * @param context
	 */
	public static void initializeCategories(Context context) {
		if (!CategoryDAO.isInitialized()) {
			Resources resources = context.getResources();

			// The category provider is installed before the Category drawables are set. The five
			// obtrusiveness drawables are passed in the order off, silent, vibrate, beep, vibrate
			// plus beep, and two more drawables go into Category's static fields.
			CategoryDAO.initialize(new ClientCategoryProvider(context));
			Category.setObtrusivenessDrawables(resources.getDrawable(R.drawable.settings_cat_choices_off), 
					resources.getDrawable(R.drawable.settings_cat_choices_silent), 
					resources.getDrawable(R.drawable.settings_cat_choices_vibra),
					resources.getDrawable(R.drawable.settings_cat_choices_beep),
					resources.getDrawable(R.drawable.settings_cat_choices_vibrabeep));
			Category.CATEGORY_GALLERY_BACKGROUND = resources.getDrawable(R.drawable.sym_bg);
			Category.CATEGORY_POI_NEEDLE = resources.getDrawable(R.drawable.poi_needle);
		}
	}
	
}
