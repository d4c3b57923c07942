/*
 * Holds the category hierarchy in memory and answers lookups, counts and selections over it.
 * Subclasses fill it by calling addCategory from createDefaultCategories, which the constructor
 * invokes. Category ids are dot-separated paths, so a category's level and parent id are derived
 * from the id text, with "0" as the parent of top-level ids. Categories are stored in one bucket
 * per parent id, and queries either scan all buckets or recurse from a parent downward. An unknown
 * id resolves to its nearest known ancestor, which getCategory and the ranking and obtrusiveness
 * pickers rely on.
 */
package org.zenvavo.mobeedo.android.providers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.util.Pair;
import org.zenvavo.mobeedo.android.util.Tools;

public abstract class CategoryProvider {
	protected static final String CATEGORY_SERVER = "http://192.168.0.101/";
	protected static final String STORAGE_DIRECTORY = "mobeedo/properties";
	protected static final String VERSION_FILE = "versions.properties";
	protected static final String TMP_VERSION_FILE = "tmp_versions.properties";
	/**
	 * Parent key under which top-level categories are filed; getCategoryLevel gives it level 1,
	 * the same as a top-level id.
	 */
	protected static final String CATEGORY_NONE = "0";
	protected static final String VERSION_NONE = "0";

	protected Context context = null;
	/**
	 * Only ever raised by addCategory; nothing here lowers it.
	 */
	private int maxCategoryLevel = 0;
	/**
	 * Keyed by category name, not id, so two categories sharing a name keep only the later
	 * version.
	 */
	private HashMap<String, String> categoryVersions = null;

	/*
	 * The structure of the map is:
	 * 
	 * parentID -> (childID -> child)
	 * 
	 * A unique category lookup would be across:
	 * 
	 * for all map K in categoryTree: V = categoryTree.get(K) V.get(key)
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Category>> categoryTree = null;

	protected CategoryProvider(Context context) {
		this.context = context;
		categoryTree = new LinkedHashMap<String, LinkedHashMap<String, Category>>();
		categoryVersions = new HashMap<String, String>();
		// The maps must exist before this call because the subclass implementation adds categories
		// into them. As with any overridable call from a constructor, it runs before the
		// subclass's own field initializers and constructor body.
		createDefaultCategories();
	}

	/**
	 * Each CategoryProvider subclass needs to implement its own logic
	 * about creating the categories.
	 */
	protected abstract void createDefaultCategories();

	protected void addCategory(final Category category, final String version) {
		categoryVersions.put(category.getName(), version);
		// Example: id "2.5.1" is filed under parent "2.5", and "3" under "0". Re-adding an
		// existing id replaces the entry in place, keeping its position in iteration order.
		final String parentID = getParentId(category.getId());
		if (categoryTree.containsKey(parentID)) {
			final LinkedHashMap<String, Category> subTree = categoryTree.get(parentID);
			subTree.put(category.getId(), category);
		} else {
			final LinkedHashMap<String, Category> subTree = new LinkedHashMap<String, Category>();
			subTree.put(category.getId(), category);
			categoryTree.put(parentID, subTree);
		}
		updateMaxCategoryLevel(category);
	}

	/**
	 * Raises the maximum category level if the passed in category lies
	 * deeper than any seen before.
	 */
	private void updateMaxCategoryLevel(final Category category) {
		final int level = getCategoryLevel(category.getId());
		if (level > maxCategoryLevel) {
			maxCategoryLevel = level;
		}
	}

	public int getCategoryCount() {
		int count = 0;
		// Sums bucket sizes, so it counts every stored category at all levels.
		for (final Map.Entry<String, LinkedHashMap<String, Category>> entry : categoryTree.entrySet()) {
			final LinkedHashMap<String, Category> categories = entry.getValue();
			count += categories.size();
		}
		return count;
	}

	public int getCategoryCount(final int level) {
		// Relies on getSubCategories, so it counts categories up to and including the given level,
		// not just those on it; -1 counts all.
		return getSubCategories(CATEGORY_NONE, level).size();
	}

	public int getRootCategoryCount() {
		final List<Category> rootCategories = getRootCategories();
		return rootCategories.size();
	}

	/**
	 * Looks up a category by its id. If no such category is known, the
	 * closest known ancestor category is returned instead.
	 */
	public Category getCategory(final String id) {
		Category category = null;
		// A null id returns null before any search, since HasId would call equals on it.
		if (id == null) {
			category = null;
		} else {
			// Linear scan over every bucket; the first matching id wins.
			category = getCategoryByPredicate(new HasId(), id);
			if (category == null) {
				category = getFallbackCategory(id);
			}
		}
		return category;
	}

	public Category getParentCategory(final String id) {
		Category category = null;
		if (id == null) {
			category = null;
		} else {
			// Starts the walk at the parent, so the category itself is never returned, only its
			// nearest known ancestor, or null when none is known.
			category = getFallbackCategory(id);
		}
		return category;
	}

	/**
   * Walks up the category 'tree' until it finds a category that it has
   * information on. This is primarily used for a category that may not
   * be defined yet in the local CategoryDAO instance.
   */
  private Category getFallbackCategory(final String id) {
  	// Each step detaches the last dotted part: for "1.2.3" it tries "1.2" and then "1". The loop
  	// ends on a match or when Tools.getDetachedString returns null.
  	String parentID = Tools.getDetachedString(id, '.');
  	Category category = null;
  	while (parentID != null) {
  		category = getCategoryByPredicate(new HasId(), parentID);
  		if (category != null) {
  			break;
  		}
  		parentID = Tools.getDetachedString(parentID, '.');
  	}
  	return category;
  }

	public Category getHighestRankingActiveCategory(final String[] categories) {
		Category rankingCategory = null;
		// Starting at 0 means a category with a negative ranking is never chosen.
		int rankingRanking = 0;

		// Null entries are skipped, and an unknown id counts as its nearest known ancestor.
		for (final String categoryID : categories) {
			if (categoryID != null) {
				final Category nCategory = getCategory(categoryID);
				if (nCategory != null) {
					// Categories with zero obtrusiveness are ignored here, though negative values
					// pass this test.
					if (nCategory.getObtrusiveness() != 0) {
						final int nRanking = nCategory.getRanking();
						// The >= test lets a later category win a tie, so with rankings 3 and 3
						// the last one in the array is returned. The result is null when nothing
						// qualifies.
						if (nRanking >= rankingRanking) {
							rankingCategory = nCategory;
							rankingRanking = nCategory.getRanking();
						}
					}
				}
			}
		}
		return rankingCategory;
	}

	protected Category getMostObtrusiveCategory(final String[] categories) {
		Category mostObtrusive = null;
		// Starting at 0 with >= means any category with obtrusiveness 0 or more qualifies and the
		// last of equal values wins. Negative values are skipped.
		int mostObtrusiveness = 0;
		for (final String categoryID : categories) {
			if (categoryID != null) {
				final Category nCategory = getCategory(categoryID);
				if (nCategory != null) {
					if (nCategory.getObtrusiveness() >= mostObtrusiveness) {
						mostObtrusive = nCategory;
						mostObtrusiveness = nCategory.getObtrusiveness();
					}
				}
			}
		}
		return mostObtrusive;
	}

	public List<Category> getActiveCategories() {
		// Selects every category whose obtrusiveness differs from 0, across all levels, in bucket
		// order.
		return getCategoriesByPredicate(new HasNotObtrusiveness(), 0);
	}

	public List<Category> getActiveCategories(int level) {
		final ArrayList<Category> categories = new ArrayList<Category>();
		final List<Category> allCategories = getCategories(level);
		for (final Category category : allCategories) {
			// Only strictly positive obtrusiveness counts here, and only categories up to the
			// given level are considered.
			if (category.getObtrusiveness() > 0) {
				categories.add(category);
			}
		}
		return categories;
	}

	public HashSet<String> getActiveCategoryIDs() {
		final HashSet<String> activeCategoryIDs = new HashSet<String>();
		final List<Category> activeCategories = getActiveCategories();

		final int size = activeCategories.size();
		for (int n = 0; n < size; n++) {
			final Category category = activeCategories.get(n);
			activeCategoryIDs.add(category.getId());
		}
		return activeCategoryIDs;
	}

	public List<Category> getCategories() {
		final List<Category> categories = new ArrayList<Category>();
		// Results come grouped by parent, in the order the parents were first filed, not
		// depth-first.
		for (final String parentID : categoryTree.keySet()) {
			categories.addAll(getImmediateSubCategories(parentID));
		}
		return categories;
	}

	/**
	 * Returns categories up to a certain level. If level is set to
	 * -1 then all available categories are returned.
	 */
	public List<Category> getCategories(final int level) {
		// Depth-first from the "0" root, with each parent followed by its descendants.
		final List<Category> categories = getSubCategories(CATEGORY_NONE, level);
		return categories;
	}

	public Pair<String[], int[]> getCategoryIDs(final int level) {
		final ArrayList<String> categoryIDs = new ArrayList<String>();
		final ArrayList<Integer> obtrusiveness = new ArrayList<Integer>();

		final List<Category> categories = getCategories();
		final int size = categories.size();
		for (int n = 0; n < size; n++) {
			final Category category = categories.get(n);
			// -1 keeps every category. Otherwise level 2, for example, keeps "1" and "1.4" but
			// drops "1.4.2" (level 3). Both lists grow together, so index i in the returned arrays
			// describes the same category.
			if (level == -1 || getCategoryLevel(category.getId()) <= level) {
				categoryIDs.add(category.getId());
				obtrusiveness.add(category.getObtrusiveness());
			}
		}
		final int[] ob = Tools.convertIntArrayToPrimitive(obtrusiveness);
		final String[] ci = new String[categoryIDs.size()];
		categoryIDs.toArray(ci);

		return Pair.create(ci, ob);
	}

	public List<Category> getRootCategories() {
		return getImmediateSubCategories(CATEGORY_NONE);
	}

	public List<Category> getImmediateSubCategories(final String parentId) {
		final List<Category> immediateSubCategories = new ArrayList<Category>();
		// An unknown parent or a leaf gives a new empty list, never null.
		if (categoryTree.containsKey(parentId)) {
			final LinkedHashMap<String, Category> entry = categoryTree.get(parentId);
			for (final Map.Entry<String, Category> element : entry.entrySet()) {
				immediateSubCategories.add(element.getValue());
			}
			return immediateSubCategories;
		} else {
			return immediateSubCategories;
		}
	}

	public List<Category> getSubCategories(final String parentId, final int desiredLevel) {
		final List<Category> subCategories = new ArrayList<Category>();
		// A parent's children are listed only while the parent's level is below desiredLevel.
		// Example with desiredLevel 2: "0" (level 1) yields roots like "1", and "1" (level 1)
		// yields "1.4". "1.4" (level 2) stops the descent, so levels 1 and 2 are returned.
		if (desiredLevel == -1 || getCategoryLevel(parentId) < desiredLevel) {
			final List<Category> immediateSubCategories = getImmediateSubCategories(parentId);
			final int size = immediateSubCategories.size();
			for (int n = 0; n < size; n++) {
				final Category nSubCategory = immediateSubCategories.get(n);
				subCategories.add(nSubCategory);
				// Each child is followed right away by its own descendants, which gives a
				// pre-order list.
				final List<Category> additionalCategories = getSubCategories(nSubCategory.getId(), desiredLevel);
				subCategories.addAll(additionalCategories);
			}
		}
		return subCategories;
	}

	/**
	 * Lets one scan routine serve different tests. Each implementation casts arg, so the caller
	 * must pass the type that test expects.
	 */
	private interface CategoryPredicate {
		public abstract boolean test(final Category category, final Object arg);
	}

	/**
	 * Casts arg to String and calls equals on it, so a null arg throws.
	 */
	private static class HasId implements CategoryPredicate {
		@Override
		public boolean test(final Category category, final Object arg) {
			final String id = (String) arg;
			return id.equals(category.getId());
		}
	}

	private static class HasNotObtrusiveness implements CategoryPredicate {
		@Override
		public boolean test(final Category category, final Object arg) {
			final int obtrusiveness = (Integer) arg;
			// True when the category's obtrusiveness differs from the Integer passed in.
			return !(obtrusiveness == category.getObtrusiveness());
		}
	}

	/**
	 * Runs a predicate across all categories and returns the first
	 * category that matches.
	 */
	private Category getCategoryByPredicate(final CategoryPredicate criterion, final Object arg) {
		Category result = null;
		for (final Map.Entry<String, LinkedHashMap<String, Category>> element : categoryTree.entrySet()) {
			final LinkedHashMap<String, Category> map = element.getValue();
			// Stops at the first bucket with a match. addCategory always files an id under the
			// parent derived from it, so an id appears in at most one bucket.
			result = searchCategoryMapSingle(map, criterion, arg);
			if (result != null) {
				break;
			}
		}
		return result;
	}

	private Category searchCategoryMapSingle(final LinkedHashMap<String, Category> map, final CategoryPredicate criterion, final Object arg) {
		for (final Map.Entry<String, Category> nEntry : map.entrySet()) {
			final Category nCategory = nEntry.getValue();
			if (criterion.test(nCategory, arg)) {
				return nCategory;
			}
		}
		return null;
	}

	private List<Category> getCategoriesByPredicate(final CategoryPredicate criterion, final Object arg) {
		List<Category> result = new ArrayList<Category>();
		for (final Map.Entry<String, LinkedHashMap<String, Category>> element : categoryTree.entrySet()) {
			final LinkedHashMap<String, Category> map = element.getValue();
			// Collects matches from every bucket in bucket order.
			result.addAll(searchCategoryMap(map, criterion, arg));
		}
		return result;
	}

	private List<Category> searchCategoryMap(final LinkedHashMap<String, Category> map, final CategoryPredicate criterion, final Object arg) {
		final List<Category> result = new ArrayList<Category>();
		for (final Map.Entry<String, Category> nEntry : map.entrySet()) {
			final Category nCategory = nEntry.getValue();
			if (criterion.test(nCategory, arg)) {
				result.add(nCategory);
			}
		}
		return result;
	}

	public int getMaxCategoryLevel() {
		return maxCategoryLevel;
	}

	public static int getCategoryLevel(final String categoryId) {
		// Level is dots plus one: "4" is 1 and "4.2.7" is 3. A null id throws
		// NullPointerException.
		final char[] chars = categoryId.toCharArray();
		int count = 1;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '.') {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the parent category id for an id that is passed in.
	 */
	public static String getParentId(final String categoryId) {
		String parentId = Tools.getDetachedString(categoryId, '.');
		// Ids with no parent part, such as top-level ids, map to CATEGORY_NONE so they share the
		// root bucket.
		if (parentId == null) {
			parentId = CATEGORY_NONE;
		}
		return parentId;
	}
}
