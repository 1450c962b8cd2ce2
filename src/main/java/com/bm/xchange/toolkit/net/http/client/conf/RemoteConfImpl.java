/*
 * Holds a scheme and host fixed at construction. A null for either throws NullPointerException in
 * the constructor, so the getters never return null.
 */
package com.bm.xchange.toolkit.net.http.client.conf;

import java.util.Objects;

/**
 * Implementation of {@link RemoteConf}.
 */
public class RemoteConfImpl implements RemoteConf {
    private final String scheme;
    private final String host;

    public RemoteConfImpl(String scheme, String host) {
        this.scheme = Objects.requireNonNull(scheme);
        this.host = Objects.requireNonNull(host);
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public String getHost() {
        return host;
    }
}
