package org.zenvavo.mobeedo.android.util;

/**
 * A generic pair class to have two values share a reference. If one does not
 * only need one Object, but more to pass as reference, this tuple can be used 
 * in short, lite way.
 */
public class Pair<L, R> {
	private final L first;
	private final R second;

	public R getSecond() {
    	return second;
    }

	public L getFirst() {
    	return first;
    }
	
	
	public Pair(L left, R right) {
    	this.first = left;
    	this.second = right;
    }

	public static <A, B> Pair<A, B> create(A left, B right) {
    	return new Pair<A, B>(left, right);
    }


	/**
	 * Final, so subclasses cannot make equals asymmetric. Elements are compared null-safely. Type
	 * arguments are not checked, so equal values match across generic types.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof Pair)) return false;
		final Pair other = (Pair) o;
		return
			equal(getFirst(), other.getFirst()) && 
			equal(getSecond(), other.getSecond());
	}

	
	/**
	 * Two nulls are equal. Otherwise o1's equals decides.
	 */
	public static final boolean equal(Object o1, Object o2) {
		if (o1 == null) {
			return o2 == null;
		}
		return o1.equals(o2);
	}

	/**
	 * Consistent with equals, with null counting as 0. Example: hashes 3 and 2 give 3 + 57 * 2 =
	 * 117. Swapping the elements usually changes the result.
	 */
	@Override
	public int hashCode() {
		int hLeft = getFirst() == null ? 0 : getFirst().hashCode();
		int hRight = getSecond() == null ? 0 : getSecond().hashCode();
		return hLeft + (57 * hRight);
	}
}
