// Stand-in for the JPush push client (cn.jpush.android): receives operation results. The app
// registers its subclass for JPushInterface.ACTION_RECEIVE_MESSAGE with its package as category.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** The stand-in only delivers alias results. */
    @Override
    public void onReceive(Context context, Intent intent) {
        onAliasOperatorResult(context, new JPushMessage());
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
