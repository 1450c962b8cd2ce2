/*
 * Contract for saving, loading and deleting string maps at a file path.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

public interface TokenDataStore {
    /**
     * Returns an empty Map if no data.
     */
    Map<String, String> getData(Path file) throws IOException;

    void putData(Map<String, String> data, Path file) throws IOException;

    void deleteData(Path file) throws IOException;
}
