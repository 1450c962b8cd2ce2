/*
 * Abstracts checking for and opening a URI in a desktop browser.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.external;

import java.io.IOException;
import java.net.URI;

public interface BrowserAccessor {
    boolean isSupported();

    void browse(URI uri) throws IOException;
}
