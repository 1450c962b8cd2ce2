package com.bm.xchange.toolkit.net.auth.oauth.client.external;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserAccessorImpl
        implements BrowserAccessor {
    /*
        Implements tricks missing from Java support for browser to fall back to linux variants
     */

    @Override
    public boolean isSupported() {
        return Desktop.isDesktopSupported();
    }

    @Override
    public void browse(URI uri) throws IOException {
        try {
            // If the browse action is unsupported, the Linux fallbacks are tried. The original
            // exception is rethrown if none of them succeeds.
            Desktop.getDesktop().browse(uri);
        } catch (UnsupportedOperationException e) {
            // Could be that protocol isn't supported; try something else

            if (!systemBrowse(uri)) {
                // failed - rethrow
                throw e;
            }

            // success! continue
        }
    }

    // for a Linux OS, we try with kde-open, gnome-open and xdg-open
    //   in case just the plain java.awt.Desktop call doesn't work
    // It's not guaranteed to work, but lets give it a try.
    private static boolean systemBrowse(URI uri) {
        // Only OS names matched by isLinux get fallbacks. Elsewhere this is always false.
        if (isLinux()) {
            // Tried in this order; the first success stops the search.
            if (systemBrowse("kde-open", uri))
                return true;
            if (systemBrowse("gnome-open", uri))
                return true;
            if (systemBrowse("xdg-open", uri))
                return true;
        }

        return false;
    }

    private static boolean systemBrowse(String cmd, URI uri) {
        try {
            // The array form passes the URI as one argument, with no shell word splitting.
            Process proc = Runtime.getRuntime().exec(new String[]{cmd, uri.toString()});
            if (proc == null) {
                return false;
            }
            try {
                // Checked at once, without waiting. exitValue throws IllegalThreadStateException
                // while the process is still running.
                int exitVal = proc.exitValue();
                if (exitVal == 0) {
                    return true;
                }
            } catch (IllegalThreadStateException ex) {
                // it's still running - we'll call this a success
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Is the current OS a Linux flavor?
     */
    public static boolean isLinux() {
        // Lower-cased so the substring checks ignore case. Solaris and SunOS names also count as
        // true.
        String osName = System.getProperty("os.name").toLowerCase();
        return (osName.contains("solaris") || osName.contains("sunos") || osName.contains("linux")
                || osName.contains("unix"));
    }
}
