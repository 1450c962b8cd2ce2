/*
 * Holds a state string, passing it with State.class to StringBasedCode.
 */
package com.bm.xchange.toolkit.net.oauth.util.crypto;

public class SimpleState extends StringBasedCode<State> implements State {

	protected SimpleState(String value) {
		super(value, State.class);
	}

}
