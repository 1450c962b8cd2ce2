/*
 * Names the two PKCE code challenge methods and maps each to and from its wire string, which
 * toString returns.
 */
package com.bm.xchange.toolkit.net.oauth.util.crypto;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum CodeChallengeMethod {

	PLAIN("plain"),
	SHA_256("S256"),
	;

	String value;

	CodeChallengeMethod(String value){
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	private static final Map<String, CodeChallengeMethod> STRING_MAP = Stream.of(CodeChallengeMethod.values())
			.collect(Collectors.toMap(Object::toString, Function.identity()));

	/**
	 * Looks the string up in STRING_MAP, so an unknown value gives an empty Optional.
	 */
	public static Optional<CodeChallengeMethod> fromString(String val){
		return Optional.ofNullable(STRING_MAP.get(val));
	}

}
