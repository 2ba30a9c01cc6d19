/*
 * Receives JPush broadcasts and acts on each by its action. Custom messages become a local
 * notification that opens WebActivity. A tapped notification opens DealActivity, WebActivity or
 * MainActivity depending on its JSON extras, and the remaining actions are only logged. onReceive
 * stores the context in mContext first, because showNotification uses it to fetch the
 * NotificationManager. The url, title and stockId fields carry values parsed from a tapped
 * notification's extras to the launch decision in the same call.
 */
package com.melvirex.yangguangdao.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.util.AppContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushMessageReceiver extends BroadcastReceiver {
    /**
     * Fetched lazily on the first notification, then reused by this receiver instance.
     */
    public NotificationManager notificationManager;
    private String url, title;
    private Context mContext;
    private long stockId;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            Log.d("JPush", "[MyReceiver] 附加消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            try {
                // optString returns an empty string and optLong returns 0 when a key is absent, so
                // a notification without these keys falls through to the main screen below.
                JSONObject o = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                url = o.optString("url");
                title = o.optString("title");
                stockId = o.optLong("stockId", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A non-zero stockId takes priority; otherwise a missing or empty url opens the main screen and
            // any other url opens the web page.
            if (0 != stockId) {
                DealActivity.launchNewTask(context, stockId);
            } else if (url == null || url.equals("")) {
                openMainActivity(context);
            } else {
                WebActivity.startWithClearTask(context, url, title);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Builds a debug dump of the extras. The notification id is read as an int and the
        // connection flag as a boolean because they are not strings. The JSON extra is expanded
        // into one line per inner key, or skipped with a log message when empty. Every other key
        // is read with getString.
        StringBuilder sb = new StringBuilder();
        for (String key :bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleMessage(Context context, Bundle bundle) {
        // Only messages whose extras JSON has at least one key produce a notification. The JSON
        // supplies the title and url, while the message body becomes the ticker and content text.
        // Unparsable extras are logged and dropped.
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject json = null;
        try {
            json = new JSONObject(extra);
            if (json == null || json.length() <= 0) {
                return;
            }
            showNotification(context, json.optString("title"), bundle.getString(JPushInterface.EXTRA_MESSAGE),
                    json.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNotification(Context context, String title, String ticker, String url) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        }

        // Title and url ride on this Intent for WebActivity, while the visible notification title
        // is always the app name. FLAG_ACTIVITY_NEW_TASK is needed because the activity starts
        // from outside any activity.
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        // The notification id doubles as the request code, so each notification keeps its own
        // PendingIntent with its own url and title.
        int notifyId = (int) System.currentTimeMillis();
        // The int cast keeps only the low 32 bits of the millisecond clock, which still differ
        // between notifications posted in different milliseconds.
        PendingIntent intent2 = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        // The vibrate pattern alternates off and on durations in ms: start at once, then four 100
        // ms buzzes separated by 100 ms pauses. Tapping the notification dismisses it.
        builder.setContentTitle(AppContext.getContext().getResources().getString(R.string.app_name))
                .setContentText(ticker)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(intent2)
                .setTicker(ticker)
                .setVibrate(new long[]{0, 100, 100, 100, 100, 100, 100, 100})
                .setAutoCancel(true);

        Notification notification;
        // Notification.Builder.build() exists only from Jelly Bean on, so older releases use
        // getNotification() instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }

        notificationManager.notify(notifyId, notification);
    }

    public static void openMainActivity(Context context) {
        // NEW_TASK lets this start from a receiver context. CLEAR_TOP removes any activities
        // stacked above an existing MainActivity so that it comes to the front.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
