package com.bm.xchange.toolkit.io.file;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.Properties;

/**
 * File operations in use here.
 */
public interface FileSystem {

    boolean isRegularFile(Path file);

    Properties readPropertiesFile(Path file, Charset charset) throws IOException;

    /**
     * Writes the properties, replacing the file if it exists.
     */
    void writePropertiesFile(Path file, Charset charset, Properties properties) throws IOException;

    /**
     * Creates the directory and its missing parents; an existing directory is kept.
     */
    Path getOrCreateDirectory(Path directory) throws IOException;

    /**
     * @return true if the file was deleted, false if it did not exist
     */
    boolean deleteIfExists(Path file) throws IOException;
}
