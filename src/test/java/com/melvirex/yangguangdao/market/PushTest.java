package com.melvirex.yangguangdao.market;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class PushTest {

    /**
     * The log-in binds the push alias to the user (the server first drops the old one), the
     * log-out removes it; a pushed message shows a notification that opens its page, and a tapped
     * notification opens its stock or the main screen.
     */
    @Test
    public void aliasFollowsLoginAndLogoutAndPushesShowAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Market.loggedIn("13600300070");
        // The alias is updated 2 s after the log-in.
        idle(2500);
        long id = Market.user("13600300070").id;
        assertTrue(Market.user("13600300070").aliasDeletedAt > 0);
        assertEquals(String.valueOf(id), lastAlias(app));

        app.sendBroadcast(push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"title\":\"行情提醒\",\"url\":\"http://wap.tradeapp.example/n/1.html\"}")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "贵州茅台涨停"));
        // A message without a page shows nothing.
        app.sendBroadcast(push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "{}").putExtra(JPushInterface.EXTRA_MESSAGE, "空"));
        idle(300);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("贵州茅台涨停", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.get(0).contentIntent.send();
        assertEquals("http://wap.tradeapp.example/n/1.html", next(WebActivity.class).getIntent().getStringExtra("url"));

        app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"stockId\":16409}"));
        assertEquals(16409, next(DealActivity.class).getIntent().getLongExtra("id", 0));
        app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"\"}"));
        Activity settings = entrance(next(MainActivity.class), "设置");
        click(view(settings, R.id.btn_logout));
        confirm();
        idle(2500);
        assertNull(lastAlias(app));
    }

    private static Intent push(Application app, String action, String extra) {
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /** The alias of the push client's latest alias result: set, or null once deleted. */
    private static String lastAlias(Application app) {
        String alias = "none";
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(i.getAction())) alias = i.getStringExtra("alias");
        }
        return alias;
    }
}
