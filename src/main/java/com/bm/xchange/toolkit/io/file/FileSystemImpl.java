/*
 * Carries out each FileSystem operation by passing it to java.nio.file.Files. Properties are
 * loaded through a buffered reader and stored through a buffered writer, both in the caller's
 * charset.
 */
package com.bm.xchange.toolkit.io.file;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Implementation of {@link FileSystem} over {@link Files}.
 */
public class FileSystemImpl implements FileSystem {

    @Override
    public boolean isRegularFile(Path file) {
        return Files.isRegularFile(file);
    }

    @Override
    public Properties readPropertiesFile(Path file, Charset charset) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, charset)) {
            properties.load(reader);
        }
        return properties;
    }

    @Override
    public void writePropertiesFile(Path file, Charset charset, Properties properties) throws IOException {
        // With default options the writer creates the file or truncates an existing one. A null
        // comment still leaves the date line that Properties.store always writes.
        try (Writer writer = Files.newBufferedWriter(file, charset)) {
            properties.store(writer, null);
        }
    }

    @Override
    public Path getOrCreateDirectory(Path directory) throws IOException {
        // An existing directory is returned unchanged. A path that exists as a non-directory
        // throws FileAlreadyExistsException.
        return Files.createDirectories(directory);
    }

    @Override
    public boolean deleteIfExists(Path file) throws IOException {
        // A non-empty directory throws DirectoryNotEmptyException instead of returning false.
        return Files.deleteIfExists(file);
    }
}
