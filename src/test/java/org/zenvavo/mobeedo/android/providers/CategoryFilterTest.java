/*
 * Sets obtrusiveness levels on categories through SelectableCategoryListAdapter and checks that
 * each level reaches the sub-categories CategoryDAO holds. It then builds the web-service category
 * filter from the shown categories' ids and levels. The process is reset and the client
 * initialised first, because CategoryDAO is reached as a shared instance.
 */
package org.zenvavo.mobeedo.android.providers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.mobeedo.android.MobeedoHost;
import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.adapters.SelectableCategoryListAdapter;
import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.tools.Initializer;

/** Obtrusiveness chosen per category reaches its sub-categories and the web service's category filter. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFilterTest {

	@Test
	public void filterNamesTheActiveCategoriesAndSubtrees() {
		MobeedoHost.newProcess();
		Initializer.initializeClient(RuntimeEnvironment.getApplication());
		CategoryDAO dao = CategoryDAO.instance();
		// The adapter works on positions in this list, so each category is addressed by its index
		// in it.
		List<Category> shown = dao.getCategories(2);
		SelectableCategoryListAdapter adapter = new SelectableCategoryListAdapter(RuntimeEnvironment.getApplication(), R.layout.iconlist_doubleitem, shown);
		assertEquals(0, dao.getCategoryFilter().length);

		// Setting 100 to 4 reaches 100.100 and its child 100.100.10. Setting 100.200 to 0
		// afterwards overrides only that subtree, so 100.200.10 ends at 0.
		adapter.setCategoryObtrusiveness(shown.indexOf(dao.getCategory("100")), 4);
		adapter.setCategoryObtrusiveness(shown.indexOf(dao.getCategory("100.200")), 0);
		assertEquals(4, dao.getCategory("100.100").getObtrusiveness());
		assertEquals(4, dao.getCategory("100.100.10").getObtrusiveness());
		assertEquals(0, dao.getCategory("100.200.10").getObtrusiveness());
		// After every category is zeroed, 400 and 100 go to 1, then 100.300 goes back to 0. The
		// filter should therefore cover every child of 100 except 100.300, followed by 400.
		adapter.setAllCategoriesObtrusiveness(0);
		adapter.setCategoryObtrusiveness(shown.indexOf(dao.getCategory("400")), 1);
		adapter.setCategoryObtrusiveness(shown.indexOf(dao.getCategory("100")), 1);
		adapter.setCategoryObtrusiveness(shown.indexOf(dao.getCategory("100.300")), 0);
		// updateFilter takes parallel arrays of ids and levels in the shown list's order.
		String[] ids = new String[shown.size()];
		int[] obtrusiveness = new int[shown.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = shown.get(i).getId();
			obtrusiveness[i] = shown.get(i).getObtrusiveness();
		}
		dao.updateFilter(ids, obtrusiveness);
		// Each active category appears as "+id" followed by "+id.*" for its subtree. 100.300 is
		// absent because its level is 0.
		assertEquals(Arrays.asList("+100", "+100.100", "+100.100.*", "+100.200", "+100.200.*", "+100.400", "+100.400.*", "+100.500",
				"+100.500.*", "+100.600", "+100.600.*", "+100.700", "+100.700.*", "+400", "+400.*"), Arrays.asList(dao.getCategoryFilter()));
	}
}
