package com.bm.xchange.toolkit.io.file;

import java.time.Clock;

/**
 * Shared file and time components, built once. See OAuthClientClasses.
 */
public interface FileClasses {

    final FileSystem fileSystem = new FileSystemImpl();
    final Clock clock = Clock.systemUTC();
}
