package com.melvirex.yangguangdao.storage;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    /** Closes each stream that is not null; a failure to close one is ignored. */
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
