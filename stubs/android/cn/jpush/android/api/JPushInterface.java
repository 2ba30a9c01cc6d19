// Stand-in for the JPush push client (cn.jpush.android): connects to nothing. Alias calls are
// answered at once with success, delivered to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Action of the broadcast that carries operation results to JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    /** The stand-in writes no logs, so the mode changes nothing. */
    public static void setDebugMode(boolean debug) {
    }

    /** There is no push cloud to register with. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sendAliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        sendAliasResult(context, sequence, null);
    }

    /** Broadcasts a successful result to the receiver registered for ACTION_RECEIVE_MESSAGE. */
    private static void sendAliasResult(Context context, int sequence, String alias) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(JPushMessage.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessage.EXTRA_ALIAS, alias)
                .putExtra(JPushMessage.EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }
}
