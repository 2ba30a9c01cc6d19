/*
 * Bound helper service whose binder returns this same service instance, so a client in the same
 * process can call Service methods such as startForeground on it directly.
 */
package com.melvirex.yangguangdao.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class HelpService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("HelpService", "HelpService: onBind()");
        return new HelpServiceBinder();
    }

    public class HelpServiceBinder extends Binder {
        public HelpService getService() {
            return HelpService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("HelpService", "HelpService: onDestroy()");
    }
}
