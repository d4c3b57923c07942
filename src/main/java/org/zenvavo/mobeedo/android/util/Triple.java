package org.zenvavo.mobeedo.android.util;

/**
 * A generic tuple of three values, the three-element sibling of {@link Pair}.
 */
public class Triple<A, B, C> {
	private final A first;
	private final B second;
	private final C third;

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	public Triple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
		return new Triple<A, B, C>(first, second, third);
	}
}
