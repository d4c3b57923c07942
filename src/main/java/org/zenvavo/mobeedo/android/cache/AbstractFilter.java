package org.zenvavo.mobeedo.android.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for filter implementations used by a CellCache implementation. 
 */
public abstract class AbstractFilter<T> {

    
    /**
     * Returns a new list holding, in input order, the items for which check is true. A null input
     * gives an empty list.
     */
    public List<T> filter(List<T> in) {
    	List<T> filtered = new ArrayList<T>();
        if (in != null) {
            int max = in.size();
            for (int i = 0; i < max; i++) {
                T item = in.get(i);
                if (check(item)) {
                    // insert addition filters in the internal check-method
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    /**
     * Decides whether one item is kept by filter.
     */
    public abstract boolean check(T item);
}
