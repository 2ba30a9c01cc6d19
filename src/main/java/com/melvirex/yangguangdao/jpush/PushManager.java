/*
 * Starts JPush and sets or clears the device alias through PushService. setAlias works in two
 * steps: it first asks the server to drop the old alias, and only after that request succeeds does
 * it queue the new one. deleteAlias queues a removal directly. Every queued action takes the next
 * actionSequence number, starting at 0.
 */
package com.melvirex.yangguangdao.jpush;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;

public class PushManager {
    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }


    private PushService.PushListener pushListener;
    private int actionSequence;

    public void initPush(Application application) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(application);

        // Registers an anonymous listener with no overrides; the field keeps a reference to it.
        pushListener = new PushService.PushListener() {};
        PushService.getInstance().addPushListener(pushListener);
    }

    public void setAlias(Context context, final String alias) {
        // The new alias is sent only from onSuccess, so the server delete request must succeed
        // first.
        HttpHelper.postStringWithAuth(context, ApiUrls.MarketApi.jPushDeleteAlias, new StringCallback(false) {
            @Override
            public void onSuccess(String data) throws Exception {
                sendAliasAction(context, alias);
            }
        });
    }

    private void sendAliasAction(Context context, String alias) {
        PushService.PushAction action = new PushService.PushAction();
        action.action = 2;
        action.alias = alias;
        action.sendImmediately = true;
        PushService.getInstance().sendAction(context, actionSequence++, action);
    }

    public void deleteAlias(Context context) {
        PushService.PushAction action = new PushService.PushAction();
        action.action = 3;
        action.sendImmediately = true;
        PushService.getInstance().sendAction(context, actionSequence++, action);
    }
}
