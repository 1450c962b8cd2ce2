/*
 * Holds a code verifier string by passing it, with CodeVerifier.class, to StringBasedCode.
 */
package com.bm.xchange.toolkit.net.oauth.util.crypto;

public class SimpleCodeVerifier extends StringBasedCode<CodeVerifier> implements CodeVerifier {

	private String codeVerifier;
	
	public SimpleCodeVerifier(String codeVerifier) {
		super(codeVerifier, CodeVerifier.class);
	}

}
