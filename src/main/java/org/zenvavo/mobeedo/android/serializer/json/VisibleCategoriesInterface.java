/*
 * A single query asking whether the category with a given id should be shown.
 */
package org.zenvavo.mobeedo.android.serializer.json;

public interface VisibleCategoriesInterface {
	public boolean isCategoryVisible(String categoryId);
}
