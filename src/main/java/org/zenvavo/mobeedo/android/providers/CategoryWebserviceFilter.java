package org.zenvavo.mobeedo.android.providers;

import java.util.ArrayList;

import org.zenvavo.mobeedo.android.util.Pair;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Triple;

/**
 * A helper class for CategoryDAO that manages the creation of the appropriate
 * filtering parameter for the web service.
 * 
 * The web service takes an array of category IDs (see CategoryProvider for
 * more information on these). This class reduces that array to a small set
 * of IDs and wildcard entries and stores it in the settings.
 */
class CategoryWebserviceFilter {
	private static final String TAG = CategoryWebserviceFilter.class.getSimpleName();

	private int activeCategories = 0;
	private String[] categoryIDs;
	private int[] obtrusiveness;
	private int[] levels;
	private int maxCategoryLevel;
	private ArrayList<String> categoryIDsForWebService;
	CategoryProvider provider;

	public CategoryWebserviceFilter(final CategoryProvider provider) {
		this.provider = provider;
		this.categoryIDsForWebService = new ArrayList<String>();
		// Considers categories down to level 2 and writes the result to Settings during
		// construction.
		updateFilter(2);
	}

	protected String[] getFilter() {
		final Settings settings = Settings.instance();
		String[] ids = settings.getCategoryFilter();
		if (ids == null) {
			ids = new String[0];
		}
		return ids;
	}

	public void updateFilter(final int level) {
		final Pair<String[], int[]> pair = provider.getCategoryIDs(level);
		updateFilter(pair.getFirst(), pair.getSecond());
	}

	/**
	 * The arrays are parallel, so obtrusiveness must be at least as long as categoryIDs. Both are
	 * kept by reference, not copied.
	 */
	public void updateFilter(final String[] categoryIDs, final int[] obtrusiveness) {
		// Record the category IDs and corresponding 'obtrusiveness'.
		this.categoryIDs = categoryIDs;
		this.obtrusiveness = obtrusiveness;

		// Reset here because getMaxCategoryLevel fills levels and counts active categories as side
		// effects.
		this.activeCategories = 0;
		this.levels = new int[categoryIDs.length];

		// Must run before the check below. With no categories, activeCategories equals the length,
		// so an empty filter is stored.
		this.maxCategoryLevel = getMaxCategoryLevel();

		/*
		 * If not every category is active, a reduced set of IDs is built
		 * starting from the first-level categories and stored.
		 * 
		 * Otherwise, an empty filter is stored.
		 */
		if (activeCategories < categoryIDs.length) {
			final ArrayList<Triple<String, Integer, Integer>> firstClassCategories = getCategoriesForLevel(1);
			final int size = firstClassCategories.size();
			for (int n = 0; n < size; n++) {
				final Triple<String, Integer, Integer> pair = firstClassCategories.get(n);
				addCategoryWebserviceFilter(pair.getFirst(), pair.getSecond());
			}
			saveToSettings();
		} else {
			clearSettings();
		}
		// Cleared after saving so the next update starts from an empty list.
		categoryIDsForWebService.clear();
	}

	/**
	 * Get maximum category level and record 'levels' of all categories.
	 */
	private int getMaxCategoryLevel() {
		// Never below 1, even for empty input.
		int max = 1;
		final int size = categoryIDs.length;
		for (int i = 0; i < size; i++) {
			levels[i] = CategoryDAO.getCategoryLevel(categoryIDs[i]);
			if (obtrusiveness[i] > 0) {
				activeCategories++;
			}
			if (levels[i] > max) {
				max = levels[i];
			}
		}
		return max;
	}

	/**
	 * Returns the list of categories on the given level.
	 */
	private ArrayList<Triple<String, Integer, Integer>> getCategoriesForLevel(final int level) {
		final ArrayList<Triple<String, Integer, Integer>> list = new ArrayList<Triple<String, Integer, Integer>>();
		final int size = categoryIDs.length;
		for (int i = 0; i < size; i++) {
			if (levels[i] == level) {
				list.add(Triple.create(categoryIDs[i], obtrusiveness[i], levels[i]));
			}
		}
		return list;
	}

	/**
	 * Returns the child categories of the parent category by ID.
	 */
	private ArrayList<Triple<String, Integer, Integer>> getChildCategories(final String parentID) {
		final ArrayList<Triple<String, Integer, Integer>> list = new ArrayList<Triple<String, Integer, Integer>>();
		
		// The trailing '.' keeps "1" from matching "10". The prefix matches all descendants, not
		// just direct children.
		final StringBuilder b = new StringBuilder(parentID);
		b.append('.');
		final String preString = b.toString();

		final int lnge = categoryIDs.length;
		for (int i = 0; i < lnge; i++) {
			if (categoryIDs[i].startsWith(preString)) {
				list.add(Triple.create(categoryIDs[i], obtrusiveness[i], levels[i]));
			}
		}
		return list;
	}

	/**
	 * An active category emits "+id", and an active leaf also emits "+id.*". Inactive categories
	 * emit nothing themselves, but their children are still visited.
	 */
	private void addCategoryWebserviceFilter(final String categoryID, final int obtrusiveness) {
		if (obtrusiveness > 0) {
			categoryIDsForWebService.add("+" + categoryID);
		}
		final ArrayList<Triple<String, Integer, Integer>> childCategories = getChildCategories(categoryID);

		// If a category has children, perform some analysis.
		if (childCategories.size() > 0) {
			reduceCategoryWebserviceFilter(categoryID, childCategories);
		} else {
			if (obtrusiveness > 0) {
				categoryIDsForWebService.add("+" + categoryID + ".*");
			}
		}
	}

	/**
	 * Reduces the category web service filter.
	 * 
	 * Assumes that parentID has children.
	 */
	private void reduceCategoryWebserviceFilter(final String parentID, final ArrayList<Triple<String, Integer, Integer>> childCategories) {
		// If every descendant the provider knows below parentID is active, one "+parentID.*"
		// stands for all of them. For example, active "2.1", "2.2" and "2.1.1" under "2" collapse
		// to "+2.*". Otherwise only the direct children are visited.
		if (getActiveChildrenCount(childCategories) >= provider.getSubCategories(parentID, maxCategoryLevel).size()) {
			categoryIDsForWebService.add("+" + parentID + ".*");
		} else {
			filterIndirectChildren(parentID, childCategories);

			final int size = childCategories.size();
			for (int n = 0; n < size; n++) {
				final Triple<String, Integer, Integer> nChild = childCategories.get(n);
				addCategoryWebserviceFilter(nChild.getFirst(), nChild.getSecond());
			}
		}
	}

	private int getActiveChildrenCount(final ArrayList<Triple<String, Integer, Integer>> children) {
		int count = 0;
		for (int n = 0, lnge = children.size(); n < lnge; n++) {
			final Triple<String, Integer, Integer> nTriple = children.get(n);
			if (nTriple.getSecond() > 0) {
				count++;
			}
		}
		return count;
	}

	private void filterIndirectChildren(final String parentID, final ArrayList<Triple<String, Integer, Integer>> children) {
		final int nextLevel = CategoryDAO.getCategoryLevel(parentID) + 1;
		// Iterates backwards so that removals do not shift entries not yet visited.
		for (int i = children.size() - 1; i >= 0; i--) {
			final Triple<String, Integer, Integer> nChild = children.get(i);
			if (nChild.getThird() != nextLevel) {
				children.remove(i);
			}
		}
	}

	private void saveToSettings() {
		final Settings settings = Settings.instance();
		final String[] temp = new String[categoryIDsForWebService.size()];
		categoryIDsForWebService.toArray(temp);
		settings.setCategoryFilter(temp);
		settings.save();
	}

	private void clearSettings() {
		final Settings settings = Settings.instance();
		final String[] temp = new String[0];
		settings.setCategoryFilter(temp);
		settings.save();
	}
}
