/*
 * Watchdog service that polls every six seconds whether StockService appears among the running
 * services, and starts it when it is absent. Each onStartCommand replaces the polling thread, then
 * puts this service in the foreground: directly below API 18, or on newer versions by binding
 * HelpService and using it once connected. The main thread and the keeper thread share the running
 * flag. The loop ends after its first restart, so watching resumes only on a later onStartCommand.
 */
package com.melvirex.yangguangdao.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.nhtzj.common.log.LogUtils;

import java.util.List;

/**
 * 守护性质的服务
 */
public class ThreadKeeperCoreService extends Service {

    private String TAG = "ThreadKeeperCoreService";
    /**
     * Volatile because the main thread and the keeper thread both write it and the loop reads it.
     */
    private volatile boolean running = true;
    private boolean stockServiceAlive = false;
    private boolean timeTickServiceAlive = false;

    private Thread keeperThread;
    private ServiceConnection helpConnection;
    /**
     * 用于判断stockService是否运行
     */
    private final String stockServiceClassName = StockService.class.getName();

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(">>>ThreadKeeperCoreService create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // Interrupting the old thread wakes it from sleep into the catch block, which returns, so
        // at most one polling loop runs per instance.
        if (keeperThread != null) {
            keeperThread.interrupt();
        }

        // 每隔6秒检查一次服务是否在运行，未运行则重新启动
        keeperThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        keeperThread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                    stockServiceAlive = isServiceRunning(stockServiceClassName);
                    timeTickServiceAlive = isServiceRunning(stockServiceClassName);

                    LogUtils.e(TAG, "StockService ->" + stockServiceAlive + "  TimeTickService->" + timeTickServiceAlive);

                    // After one restart the flag is cleared, so the loop exits on its next check
                    // instead of launching StockService again every six seconds.
                    if (!stockServiceAlive && !timeTickServiceAlive) {
                        Intent intent = new Intent(ThreadKeeperCoreService.this, StockService.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        startService(intent);
                        running = false;
                    }
                }
            }
        });
        keeperThread.start();

        startKeeperForeground();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts the watchdog.
        return START_STICKY;
    }


    private void startKeeperForeground() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(1204, getNotification());
        } else {
            if (helpConnection == null) {
                helpConnection = new KeeperServiceConnection();
            }
            bindService(new Intent(this, HelpService.class), helpConnection,
                    Service.BIND_AUTO_CREATE);
        }

    }

    /**
     * Built with the bare constructor, so it carries no icon or text; on API 17 and above its
     * priority is the lowest.
     */
    private Notification getNotification() {
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        if (Build.VERSION.SDK_INT > 16) {
            notification.priority = Notification.PRIORITY_MIN;
        }
        return notification;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "ThreadKeeperCoreService Destroy");
        running = false;
        if (keeperThread != null) {
            keeperThread.interrupt();
        }

        // Passing true removes the foreground notification as well as the foreground state.
        stopForeground(true);

        super.onDestroy();
    }

    /**
     * Matching uses contains on the class name, so any running service whose class name includes
     * the given string counts, e.g. a class named StockServiceHelper would match StockService.
     */
    public boolean isServiceRunning(String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().contains(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private class KeeperServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "ForegroundService: onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "ForegroundService: onServiceConnected");
            // The cast relies on HelpService.onBind returning a HelpServiceBinder.
            HelpService.HelpServiceBinder binder = (HelpService.HelpServiceBinder) service;
            Service helpService = binder.getService();
            // Both services enter the foreground with the same id 1204; the helper then leaves the
            // foreground with true, which removes the notification under that id, while this
            // service keeps its own foreground state.
            startForeground(1204, getNotification());
            helpService.startForeground(1204, getNotification());
            helpService.stopForeground(true);
            // Clearing the connection after unbinding makes a later startKeeperForeground create
            // and bind a fresh one.
            unbindService(helpConnection);
            helpConnection = null;
        }
    }
}
