/*
 * Defines a PKCE code verifier as a character sequence with a static check and factory: of runs
 * isValid and wraps only accepted strings in a SimpleCodeVerifier, throwing
 * IllegalArgumentException otherwise.
 */
package com.bm.xchange.toolkit.net.oauth.util.crypto;

/**
 * PKCE code verifier value.
 */
public interface CodeVerifier extends CharSequence, Comparable<CodeVerifier> {

    /**
     *    Allowed characters:
     *
     *    unreserved = ALPHA / DIGIT / "-" / "." / "_" / "~"
     *    ALPHA = %x41-5A / %x61-7A
     *    DIGIT = %x30-39
     */
    static boolean isValid(String value) {
        // Null or empty input is rejected before the loop. The loop returns false at the first
        // character outside letters, digits, '-', '.', '_' or '~', so "ab+c" fails at '+'.
        boolean result = value != null && !value.isEmpty();
        if (result) {
            final int len = value.length();
            for(int idx = 0 ; idx < len; idx++) {
                result =
                        (value.charAt(idx) >= 0x41 && value.charAt(idx) <= 0x5A
                            || value.charAt(idx) >= 0x61 && value.charAt(idx) <= 0x7A
                            || value.charAt(idx) >= 0x30 && value.charAt(idx) <= 0x39
                            || value.charAt(idx) == 0x2D
                            || value.charAt(idx) == 0x2E
                            || value.charAt(idx) == 0x5F
                            || value.charAt(idx) == 0x7E);
                if(!result) {
                    return false;
                }
            }
        }
        return result;
    }

    static CodeVerifier of(String value) {
        if(!isValid(value)) {
            throw new IllegalArgumentException("Invalid code verifier value: " + value);
        }
        return new SimpleCodeVerifier(value);
    }

    @Override
    String toString();
}
