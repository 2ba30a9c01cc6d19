/*
 * Keeps a server-aligned clock as a lazily created singleton. setServerTime stores the gap between
 * the given time and SystemClock.elapsedRealtime. currentTimeMillis adds that gap back to the
 * current elapsedRealtime, so later readings follow the monotonic clock and ignore changes to the
 * device wall clock. Until setServerTime is first called, the system wall clock is returned.
 */
package com.melvirex.yangguangdao.d.time;

import android.os.SystemClock;

/**
 * 用于获取服务器时间
 */
public class ServerClock {

    private static ServerClock instance;

    private long offsetMillis;

    private boolean hasOffset;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        if (instance == null) {
            synchronized (ServerClock.class) {
                if (instance == null) {
                    instance = new ServerClock();
                }
            }
        }
        return instance;
    }

    /**
     * 1970-01-01即unix时间纪元开始
     *
     * @return milliseconds 返回unix时间
     */
    public synchronized long currentTimeMillis() {
        long ms = 0;
        if (!hasOffset) {
            ms = System.currentTimeMillis();
        } else {
            ms = offsetMillis + SystemClock.elapsedRealtime();
        }
        return ms;

    }


    /**
     * @param nowMs 当前时间 单位ms
     * @return 返回当前时间 单位ms
     */
    public synchronized long setServerTime(long nowMs) {
        // Example: nowMs 1,000,000 at elapsedRealtime 400 gives an offset of 999,600; 50 ms later
        // currentTimeMillis returns 1,000,050.
        offsetMillis = nowMs - SystemClock.elapsedRealtime();
        hasOffset = true;
        return nowMs;
    }


}
