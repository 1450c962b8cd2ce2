package com.bm.xchange.toolkit.net.oauth.util.crypto;

import java.util.Objects;

/**
 * A code that is a string value. Codes of one type are equal and ordered by their values.
 *
 * @param <T> the type of code, such as {@link State}
 */
public abstract class StringBasedCode<T extends CharSequence> implements CharSequence, Comparable<T> {

	private final String value;
	private final Class<T> type;

	protected StringBasedCode(String value, Class<T> type) {
		this.value = Objects.requireNonNull(value);
		this.type = Objects.requireNonNull(type);
	}

	@Override
	public int length() {
		return value.length();
	}

	@Override
	public char charAt(int index) {
		return value.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return value.subSequence(start, end);
	}

	@Override
	public int compareTo(T other) {
		return value.compareTo(other.toString());
	}

	@Override
	public boolean equals(Object obj) {
		return type.isInstance(obj) && value.equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
