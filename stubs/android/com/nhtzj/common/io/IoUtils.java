// Stand-in for the private helper library com.nhtzj.common: quiet closing of streams.
package com.nhtzj.common.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes the stream if it is not null; a failure to close is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
