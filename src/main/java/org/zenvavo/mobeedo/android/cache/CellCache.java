/*
 * Caches arrays of items per geographic cell in a TimedRingBuffer. A lookup first scans the
 * buffered cells, newest first, for one containing the point, and asks the subclass's
 * getCellFromDataSource only on a miss. A fetched cell is added to the buffer, where it stays
 * usable until it expires or newer cells overwrite it. getItems and getCell share this search:
 * getItems returns the cell's items as a list, while getCell wraps them in a new cell that keeps
 * the original vertices. An optional AbstractFilter narrows the items in either case.
 */
package org.zenvavo.mobeedo.android.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.zenvavo.mobeedo.commons.domain.cell.IACell;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;

/**
 * Cell based cache. Caches items per cell. A newly fetched cell is only valid for a limited
 * amount of time and a limited number of cells is held in a ring buffer based cache. 
 */
public abstract class CellCache<T> {

    private static final String MYTAG = CellCache.class.getSimpleName();
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000), compared against differences of
     * System.currentTimeMillis inside the buffer.
     */
    public static final long DEFAULT_CELL_VALIDITY = 5 * 60 * 1000;
    public static final int DEFAULT_CACHE_SIZE = 20;
    private TimedRingBuffer<IACellInterface<T[]>> cells;

    public CellCache() {
        cells = new TimedRingBuffer<IACellInterface<T[]>>(DEFAULT_CACHE_SIZE, DEFAULT_CELL_VALIDITY);
    }

    public CellCache(int size, long validity) {
        cells = new TimedRingBuffer<IACellInterface<T[]>>(size, validity);
    }

    /**
     * With allowExpired true, expired cells are still searched; otherwise the iterator stops at
     * the first expired one. contains takes longitude before latitude. Returns null only when the
     * cache misses and the data source returns no cell.
     */
    public List<T> getItems(double lat, double lng, AbstractFilter<T> filter, boolean allowExpired) {
        Iterator<IACellInterface<T[]>> iter = cells.iterator(allowExpired);
        while (iter.hasNext()) {
            IACellInterface<T[]> cell = iter.next();
            if (cell.contains(lng, lat)) {
                return getCellItems(cell, filter);
            }
        }

        IACellInterface<T[]> cell = getCellFromDataSource(lat, lng);
        if (cell == null) {
            return null;
        } else {
            // A cell is buffered only after a successful fetch, so a point with no cell is fetched
            // again on every call.
            cells.add(cell);
            return getCellItems(cell, filter);
        }
    }

    /**
     * Without a filter the result is Arrays.asList over the cell's array, a fixed-size view backed
     * by that array, so callers cannot add or remove items. With a filter it is a new ArrayList.
     * Null data yields an empty list.
     */
    protected List<T> getCellItems(IACellInterface<T[]> cell, AbstractFilter<T> filter) {
        List<T> list = new ArrayList<T>();
        if (cell.getData() != null) {

            if (filter != null) {
                list = filter.filter(Arrays.asList(cell.getData()));

            } else {
                list = Arrays.asList(cell.getData());
            }

        }
        return list;
    }

    public void clear() {
        this.cells.clear();
    }

    public IACellInterface<List<T>> getCell(double lat, double lng, AbstractFilter<T> filter, boolean allowExpired) {
        Iterator<IACellInterface<T[]>> iter = cells.iterator(allowExpired);
        while (iter.hasNext()) {
            IACellInterface<T[]> cell = iter.next();
            if (cell.contains(lng, lat)) {
                return filter(cell, filter);
            }
        }

        IACellInterface<T[]> cell = getCellFromDataSource(lat, lng);
        if (cell == null) {
            return null;
        } else {
            cells.add(cell);
            return filter(cell, filter);
        }
    }

    /**
     * Builds a new IACell holding the filtered list and the source cell's vertices in index order,
     * leaving the buffered cell unchanged. Null data gives an empty list.
     */
    protected IACellInterface<List<T>> filter(IACellInterface<T[]> cell, AbstractFilter<T> filter) {
        List<T> list;
        T[] arr = cell.getData();
        if (arr != null) {
            if (filter != null) {
                list = filter.filter(Arrays.asList(arr));
            } else {
                list = Arrays.asList(arr);
            }
        } else {
            list = new ArrayList<T>();
        }

        IACell<List<T>> filterdCell = new IACell<List<T>>();
        filterdCell.setData(list);
        int max = cell.getVertexSize();
        for (int i = 0; i < max; i++) {
            filterdCell.addVertex(cell.getVertex(i));
        }
        return filterdCell;
    }

    /**
     * Called on every cache miss; returning null signals that no cell is available for the point.
     */
    protected abstract IACellInterface<T[]> getCellFromDataSource(double lat, double lng);
}
