/* Stand-in for the maker's I/O helper (com.calbetra.util.IOUtil). */
package com.calbetra.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {

    private IOUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
