package com.bm.xchange.toolkit.net.oauth.util.crypto;

public interface State extends CharSequence, Comparable<State>{

	/**
	 * Checks every character of the value. Allowed are:
     *     <p>
     *      0x21='!' <br />
     *      0x23-0x5B <br />
     *      0x5D-0x7E <br />
     *     </p>
     * @param value the state value to be parsed
     * @return true if given value is non-empty and contains only allowed characters.
	 */
	static boolean isValid(String value) {
		// Accepts visible ASCII 0x21-0x7E except '"' and '\'. Null, empty, space and non-ASCII
		// input are rejected.
		boolean result = value != null && !value.isEmpty();
		if (result) {
			final int len = value.length();
			for(int idx = 0 ; idx < len; idx++) {
				result =
						(value.charAt(idx) >= 0x23 && value.charAt(idx) <= 0x5B
						|| value.charAt(idx) >= 0x5D && value.charAt(idx) <= 0x7E
						|| value.charAt(idx) == 0x21);
				if(!result) {
					return false;
				}
			}
		}
		return result;
	}
	
	/**
	 * An invalid value throws IllegalArgumentException with the value in the message.
	 */
	static State of(String value) {
		if(isValid(value)) {
			return new SimpleState(value);
		}
		throw new IllegalArgumentException("Invalid state value: "+value);
	}
	
	public String toString();
}
