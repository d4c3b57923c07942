/*
 * Fixed-capacity ring buffer that stamps each added item with the time it was added and iterates
 * from newest to oldest. Iteration can optionally stop at the first item older than the validity
 * period. Once the buffer is full, each add overwrites the oldest slot. add and hasNext
 * synchronize on the buffer.
 */
package org.zenvavo.mobeedo.android.cache;

import java.util.Iterator;

public class TimedRingBuffer<T> {
    private int capacity;
    private long validity;
    private T[] items;
    private long[] addTimes;
    private int firstIndex;
    private int count;

    @SuppressWarnings("unchecked")
    public TimedRingBuffer(int capacity, long validity) {
        this.capacity = capacity;
        this.validity = validity;
        this.items = (T[]) new Object[capacity];
        this.addTimes = new long[capacity];
        this.firstIndex = -1;
        this.count = 0;
    }

    public synchronized void add(T item) {
        // firstIndex points at the newest item, and starting at -1 makes the first add land in
        // slot 0. With capacity 3, adding A, B, C, D uses slots 0, 1, 2, 0, leaving D at
        // firstIndex 0 and count 3.
        this.firstIndex = (this.firstIndex + 1) % capacity;
        this.items[firstIndex] = item;
        this.addTimes[firstIndex] = System.currentTimeMillis();
        if (count < capacity) {
            count++;
        }
    }

    public boolean isEmpty() {
        return (count == 0);
    }

    public Iterator<T> iterator(final boolean includeExpiredCells) {
        return new Iterator<T>() {
            // i sits one past the slot to read next. hasNext checks the time of the slot before i,
            // and next steps back onto it, so in the example above the walk visits D, C, B.
            int i = (firstIndex + 1) % capacity;
            int visited = 0;

            public boolean hasNext() {
                synchronized (TimedRingBuffer.this) {
                    if (visited < count) {
                        if (includeExpiredCells
                            || System.currentTimeMillis() - addTimes[((i > 0) ? i - 1 : capacity - 1)] < validity) {
                            return true;
                        } else {
                            // Items are visited newest first, so lowering count also hides every
                            // older slot from later iterators.
                            count = visited; // cutoff the ring behind the last valid element
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }

            public T next() {
                visited++;
                i = ((i > 0) ? i - 1 : capacity - 1);
                return items[i];
            }

            public void remove() {
                /* ignore */
            }
        };
    }

    /**
     * Only valid times are cleared. Items are not actually deleted, but may be overwritten by later adds.
     */
    public void clear() {
        count = 0;
        int max = addTimes.length;
        for (int i = 0; i < max; i++) {
            addTimes[i] = 0;
        }
    }
}
