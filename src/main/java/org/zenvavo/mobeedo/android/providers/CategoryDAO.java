/*
 * Wraps one CategoryProvider as a process-wide singleton and forwards each category query to it
 * unchanged. initialize must run before instance(), which otherwise throws IllegalStateException.
 * Only the first initialize call takes effect, and it also builds the shared
 * CategoryWebserviceFilter. That filter's constructor computes a level-2 filter from the provider
 * and writes it to Settings. getCategoryFilter and updateFilter go through that filter object, so
 * they read and write the filter stored in Settings rather than state held on this class.
 */
package org.zenvavo.mobeedo.android.providers;

import java.util.HashSet;
import java.util.List;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.util.Pair;

/**
 * CategoryDAO provides an abstraction on top of the different CategoryProvider
 * subclasses.
 * 
 * The filter that limits the categories that are retrieved from the Mobeedo web
 * service is also maintained here.
 */
public class CategoryDAO {
	private static final String TAG = CategoryDAO.class.getSimpleName();

	private static CategoryDAO instance = null;
	/**
	 * Static, yet reached only through instance methods; it is created together with instance, so
	 * both use the same provider.
	 */
	private static CategoryWebserviceFilter filter = null;
	private CategoryProvider provider = null;

	private CategoryDAO(CategoryProvider provider) {
		this.provider = provider;
	}

	/**
	 * Initializes the CategoryDAO only once.
	 */
	public synchronized static void initialize(CategoryProvider provider) {
		// Later calls, even with a different provider, are ignored, so the first provider stays in
		// use for the whole process.
		if (instance == null) {
			instance = new CategoryDAO(provider);
			filter = new CategoryWebserviceFilter(provider);
		}
	}

	public synchronized static CategoryDAO instance() {
		if (instance == null) {
			throw new IllegalStateException("CategoryDAO needs to be initialized first.");
		}
		return instance;
	}

	public synchronized static boolean isInitialized() {
		return instance != null;
	}

	public Category getCategory(String id) {
		return provider.getCategory(id);
	}

	public Category getParentCategory(String id) {
		return provider.getParentCategory(id);
	}

	public List<Category> getCategories() {
		return provider.getCategories();
	}

	public List<Category> getCategories(int level) {
		return provider.getCategories(level);
	}

	public Pair<String[], int[]> getCategoryIDs(int level) {
		return provider.getCategoryIDs(level);
	}

	public List<Category> getRootCategories() {
		return provider.getRootCategories();
	}

	public List<Category> getImmediateSubCategories(String parentId) {
		return provider.getImmediateSubCategories(parentId);
	}

	public List<Category> getSubCategories(String parentId, int desiredLevel) {
		return provider.getSubCategories(parentId, desiredLevel);
	}

	public List<Category> getActiveCategories() {
		return provider.getActiveCategories();
	}

	public List<Category> getActiveCategories(int level) {
		return provider.getActiveCategories(level);
	}

	public HashSet<String> getActiveCategoryIDs() {
		return provider.getActiveCategoryIDs();
	}

	public Category getHighestRankingActiveCategory(final String[] categories) {
		return provider.getHighestRankingActiveCategory(categories);
	}

	public Category getMostObtrusiveCategory(final String[] categories) {
		return provider.getMostObtrusiveCategory(categories);
	}

	public int getRootCategoryCount() {
		return provider.getRootCategoryCount();
	}

	public int getCategoryCount() {
		return provider.getCategoryCount();
	}

	public int getCategoryCount(int level) {
		return provider.getCategoryCount(level);
	}

	/**
	 * Static so the level can be computed without an initialized instance; the level is the number
	 * of dots in the id plus one.
	 */
	public static int getCategoryLevel(String categoryId) {
		return CategoryProvider.getCategoryLevel(categoryId);
	}

	/**
	 * Returns an empty array rather than null when Settings holds no filter.
	 */
	public String[] getCategoryFilter() {
		return filter.getFilter();
	}

	/**
	 * The filter reads both arrays index by index, so obtrusiveness must be at least as long as
	 * categoryIds. The result is saved to Settings at once, and an empty filter is saved when
	 * every category has positive obtrusiveness.
	 */
	public void updateFilter(String[] categoryIds, int[] obtrusiveness) {
		filter.updateFilter(categoryIds, obtrusiveness);
	}
}
