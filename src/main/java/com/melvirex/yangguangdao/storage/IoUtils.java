package com.melvirex.yangguangdao.storage;

import java.io.Closeable;

public final class IoUtils {

    /** Closes each stream that is not null; a failure to close one is ignored. */
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            com.nhtzj.common.io.IoUtils.close(closeable);
        }
    }
}
