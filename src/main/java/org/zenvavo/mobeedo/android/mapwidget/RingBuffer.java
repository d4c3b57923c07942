package org.zenvavo.mobeedo.android.mapwidget;

import java.util.Iterator;

/**
 * Fixed-size buffer where adding to a full buffer overwrites the oldest item. firstIndex is the
 * newest slot, or -1 before the first add.
 */
public class RingBuffer<T> {
	private T[] items;
	private int capacity;
	private int firstIndex;
	private int count;

	@SuppressWarnings("unchecked")
	public RingBuffer(int capacity) {
		super();
		this.capacity = capacity;
		items = (T[]) new Object[capacity];
		firstIndex = -1;
		count = 0;
	}

	public void add(T newestItem) {
		// Capacity must be positive or the modulo fails. With capacity 3 the slots go 0, 1, 2,
		// then wrap to 0.
		firstIndex = (firstIndex + 1) % capacity;
		items[firstIndex] = newestItem;
		if (count < capacity)
			count++;
	}
	
	public boolean isEmpty() {
		return count == 0;
	}
	
	/**
	 * Test whether a certain String is contained in the ring buffer.
	 * @param item the String to search for (cannot be null)
	 * @return true if the String is found; false otherwise
	 */
	public boolean contains(String item) {
		// Walks backward from the newest item, wrapping from 0 to capacity - 1.
		for (int i = firstIndex, num = 0; num < count; num++, i = (i > 0 ? i - 1 : capacity - 1))
			if (item.equals(items[i]))
				return true;
		return false;
	}

	public Iterator<T> iteratorOldest() {
		return new Iterator<T>() {
			// Index of the oldest item
			int i = (firstIndex + 1 + capacity - count) % capacity;
			int returnedItems = 0;

			@Override
			public boolean hasNext() {
				return (returnedItems < count && firstIndex != -1);
			}

			@Override
			public T next() {
				returnedItems++;
				T item = items[i];
				i = (i + 1) % capacity;
				return item;
			}

			@Override
			public void remove() {
			}
		};
	}

	/**
	 * Only count is reset; the next add continues after firstIndex.
	 */
	public void clear() {
		count = 0;
	}
}
