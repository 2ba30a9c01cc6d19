package com.melvirex.yangguangdao.market;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.setting.SettingActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static com.melvirex.yangguangdao.AppDriver.click;
import static com.melvirex.yangguangdao.AppDriver.view;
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
    public void aliasFollowsLoginAndLogoutAndPushesShowAndOpen() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Market.loggedIn("13600300070");
        AppDriver.idle(300);
        long id = Market.user("13600300070").id;
        assertTrue(Market.user("13600300070").aliasDeletedAt > 0);
        assertEquals(String.valueOf(id), lastAlias(app));

        app.sendBroadcast(push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"title\":\"行情提醒\",\"url\":\"http://wap.tradeapp.example/n/1.html\"}")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "贵州茅台涨停"));
        // A message without a page shows nothing.
        app.sendBroadcast(push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "{}").putExtra(JPushInterface.EXTRA_MESSAGE, "空"));
        AppDriver.idle(300);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("贵州茅台涨停", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        WebActivity page = (WebActivity) AppDriver.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals("http://wap.tradeapp.example/n/1.html", page.getIntent().getStringExtra("url"));

        app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"stockId\":16409}"));
        AppDriver.idle(300);
        assertEquals(16409, shadowOf(app).getNextStartedActivity().getLongExtra("id", 0));
        app.sendBroadcast(push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"\"}"));
        AppDriver.idle(300);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(view(main, R.id.nav_item_me));
        AdapterView<?> entries = view(main, R.id.ngv_entrance);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (AppDriver.withText(entries.getChildAt(i), "设置") != null) entries.performItemClick(entries.getChildAt(i), i, i);
        }
        SettingActivity settings = Market.next(SettingActivity.class);
        click(view(settings, R.id.btn_logout));
        WatchListTest.confirm();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        AppDriver.idle(300);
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
