/*
 * Persists token data as a Java properties file in UTF-8 through the FileSystem abstraction. A
 * path that is not a regular file reads as an empty map. Writes first make sure the parent
 * directory exists. Deleting an absent file is not an error.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.store;

import com.bm.xchange.toolkit.io.file.FileSystem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

public class PlainTextFileTokenDataStoreImpl
        implements TokenDataStore {
    private final FileSystem fileSystem;

    public PlainTextFileTokenDataStoreImpl(FileSystem fileSystem) {
        this.fileSystem = Objects.requireNonNull(fileSystem);
    }


    @Override
    public Map<String, String> getData(Path file) throws IOException {
        if (!fileSystem.isRegularFile(file)) {
            // An empty map is what TokenStoreImpl uses to mean that no refresh token is stored.
            return Collections.emptyMap();
        }
        Properties properties = fileSystem.readPropertiesFile(file, StandardCharsets.UTF_8);
        // The loaded Properties object itself is returned as the map, without copying.
        return (Map) properties;
    }

    @Override
    public void putData(Map<String, String> data, Path file) throws IOException {
        // toAbsolutePath ensures a parent exists even for a bare file name such as "token". That
        // parent is the working directory.
        fileSystem.getOrCreateDirectory(file.toAbsolutePath().getParent());
        Properties properties = new Properties();
        properties.putAll(data);
        fileSystem.writePropertiesFile(file, StandardCharsets.UTF_8, properties);
    }

    @Override
    public void deleteData(Path file) throws IOException {
        fileSystem.deleteIfExists(file);
    }
}
