package com.bm.xchange.toolkit.net.http;

import com.bm.xchange.toolkit.net.http.encoding.URCoder;
import com.bm.xchange.toolkit.net.http.encoding.URCoderImpl;

/**
 * Shared HTTP components, built once. See OAuthClientClasses.
 */
public interface HttpCoreClasses {

    final URCoder urCoder = new URCoderImpl();
}
